/*
 * Fills one contributor row for the given rank entry: rank number, nickname, contribution value,
 * avatar, gender, level, VIP and noble badges. onBindViews stores the row's views in fields that
 * onUpdateViews writes on every bind. Entries whose list_stealth is 1 show the mystery-man name
 * and image instead of their own.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.NewRankUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

public class NewRiceRollContributorAdapterItem implements AdapterItem<NewRankUserEntity> {

    private TextView mRankingTv;
    private TextView mContributorTv;
    private TextView mContributeValue;
    private MyUserPhoto mMyUserPhoto;
    private TextView mUserLevelTv;
    private TextView mUserGenderTv;
    private Context mContext;
    private ImageView mUserVipLevelIv, mUserNobleIv, mUserAuthorIv;

    public NewRiceRollContributorAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rice_roll_contributor;
    }

    @Override
    public void onUpdateViews(NewRankUserEntity model, int position) {
        // Appending an empty string turns the numeric rank and riceroll into text, so rank 3 shows
        // as "3".
        mRankingTv.setText(model.getRank() + "");
        mContributorTv.setText(model.getNickname());
        mContributeValue.setText(model.getRiceroll() + "");
        mMyUserPhoto.setIsVip(model.getVip());
        UserUtil.setGender(mUserGenderTv, model.getGender());
        UserUtil.setUserLevel(mUserLevelTv, 1, model.getLevel());
        UserUtil.setUserLevel(mUserVipLevelIv, 2, model.getVip_level());
        // This overwrites any text setUserLevel put in the level view with the bare level number.
        mUserLevelTv.setText(model.getLevel() + "");
        // Only the value 1 hides the identity; any other value loads the user's photo.
        if (model.getList_stealth() == 1) {
            mContributorTv.setText(R.string.mystery_man);
            mMyUserPhoto.setImageResource(R.drawable.ic_mystery_man);
        } else {
            UserUtil.showUserPhoto(mContext, model.getLogourl(), mMyUserPhoto);
        }
        // The author badge is hidden on every bind regardless of the entry.
        mUserAuthorIv.setVisibility(View.GONE);
        // 5: 贵族等级
        UserUtil.setUserLevelDrawable(mContext, 5, model.getNoble_level(), mUserNobleIv);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onBindViews(View root) {
        // These lookups must run before onUpdateViews, which writes to every field stored here.
        mRankingTv = root.findViewById(com.qzlemontea.R.id.ranking_tv);
        mContributorTv = root.findViewById(com.qzlemontea.R.id.contributor_tv);
        mUserGenderTv = root.findViewById(com.qzlemontea.R.id.user_gender_tv);
        mContributeValue = root.findViewById(com.qzlemontea.R.id.contribute_value);
        mMyUserPhoto = root.findViewById(com.qzlemontea.R.id.contribute_photo);
        mUserLevelTv = root.findViewById(com.qzlemontea.R.id.user_level_tv);
        mUserVipLevelIv = root.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
        mUserAuthorIv = root.findViewById(com.qzlemontea.R.id.user_vip_author_iv);
        mUserNobleIv = root.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
    }
}
