/*
 * Binds one of the top three entries of a rice-roll ranking. The type passed to the constructor
 * picks the medal and avatar frame. The item also fills in the nickname, the rice-roll count, the
 * gender and level badges, and a button that hands the entry to the spike-list listener. A user
 * whose list_stealth is 1 is shown with a placeholder name and picture instead of their own.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.qzlemontea.R;
import com.valvivio.video.adapter.NewRiceRollContributorAdapter;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

/**
 * Description: 抢米榜-部分
 */


public class FrontRiceRollContributorAdapterItem implements AdapterItem<RankUserEntity> {

    private ImageView mRankingIv;
    private AppCompatImageView mAvatarFrame;
    private TextView mContributorTv;
    private TextView mContributeValue;
    private TextView mContributeTv;
    private TextView mUserLevelTv; //等级
    private MyUserPhoto mMyUserPhoto;
    private ImageView mUserVipLevelIv; //vip等级
    private ImageView mUserAuthorIv;  //主播等级
    private ImageView mUserNobleIv;//贵族等级
    private TextView mUserGenderTv;
    private TextView mSpikeTvBtn;//info列表


    private Object mType;
    private Context mContext;


    private OnSpikeListClickListener spikeListClickListener;


    public FrontRiceRollContributorAdapterItem(Context context, Object type) {
        mContext = context;
        mType = type;
    }

    @Override
    public int getLayoutResId() {

        return com.ccvideo.R.layout.item_rice_roll_contributor_front;

    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onBindViews(View root) {

        mAvatarFrame = root.findViewById(R.id.iv_avatar_frame);
        mRankingIv = root.findViewById(R.id.ranking_iv);
        mContributorTv = root.findViewById(R.id.contributor_tv);
        mUserGenderTv = root.findViewById(R.id.user_gender_tv);
        mContributeValue = root.findViewById(R.id.contribute_value);
        mMyUserPhoto = root.findViewById(R.id.contribute_photo);
        mUserLevelTv = root.findViewById(R.id.user_level_tv);
        mUserVipLevelIv = root.findViewById(R.id.user_vip_level_iv);
        mUserAuthorIv = root.findViewById(R.id.user_vip_author_iv);
        mUserNobleIv = root.findViewById(R.id.user_vip_noble_iv);
        mContributeTv = root.findViewById(R.id.contribute_tv);
        mSpikeTvBtn = root.findViewById(R.id.spikeItem);

    }

    @Override
    public void onUpdateViews(RankUserEntity model, int position) {

        // Compares by reference with NewRiceRollContributorAdapter's constants, so type must be
        // that same object. A type that matches none of the three leaves whatever medal and frame
        // the recycled view already showed.
        if (mType == NewRiceRollContributorAdapter.ITEM_TYPE_FIRST) {
            mRankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_first);
            mAvatarFrame.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_1);
        } else if (mType == NewRiceRollContributorAdapter.ITEM_TYPE_SECOND) {
            mRankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_second);
            mAvatarFrame.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_1);
        } else if (mType == NewRiceRollContributorAdapter.ITEM_TYPE_THIRD) {
            mRankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_third);
            mAvatarFrame.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_1);
        }

        mContributorTv.setText(model.getNickname());
        // The count appears twice: as the bare number here and inside the rice_rank_count format
        // string below.
        mContributeValue.setText(model.getRiceroll() + "");

        mContributeTv.setText(String.format(mContext.getString(com.ccvideo.R.string.rice_rank_count), model.getRiceroll()));

        mMyUserPhoto.setIsVip(model.getVip());

        //设置等级 性别
        UserUtil.setGender(mUserGenderTv, model.getGender());
        // After these helpers run, mUserLevelTv's text is replaced further down with the bare
        // level number.
        UserUtil.setUserLevel(mUserLevelTv, 1, model.getLevel());
        UserUtil.setUserLevel(mUserVipLevelIv, 2, model.getVip_level());
        // The author badge is hidden for every entry this item binds.
        mUserAuthorIv.setVisibility(View.GONE);//默认隐藏
        UserUtil.setUserLevelDrawable(mContext, 5, model.getNoble_level(), mUserNobleIv);
        mUserLevelTv.setText(model.getLevel() + "");


        // A stealth value of 1 overwrites the nickname set above and the photo with the
        // mystery-man resources, while the VIP flag, gender and levels still come from the real
        // entry. Any other value loads the user's own photo.
        if (model.getList_stealth() == 1) {
            mContributorTv.setText(com.ccvideo.R.string.mystery_man);
            mMyUserPhoto.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
        } else {
            UserUtil.showUserPhoto(mContext, model.getLogourl(), mMyUserPhoto);
        }

        // A new listener is made on each bind to capture this entry. spikeListClickListener must
        // be set before a tap because it is called without a null check.
        mSpikeTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spikeListClickListener.startSpikeList(model);
            }
        });
    }


    public void setOnSpikeListClickListener(OnSpikeListClickListener listClickListener) {
        spikeListClickListener = listClickListener;
    }


    public interface OnSpikeListClickListener {
        void startSpikeList(RankUserEntity userEntity);
    }
}
