package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qzlemontea.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 抢米榜第四名及以后的一行：名次、头像、昵称、性别与等级、贡献值；设置了抢榜监听时显示抢榜按钮。
 */
public class RiceRollContributorAdapterItem implements AdapterItem<RankUserEntity> {

    private TextView mRankingTv;
    private TextView mContributorTv;
    private TextView mContributeValue;
    private TextView mContributeTv;
    private MyUserPhoto mMyUserPhoto;
    private TextView mUserLevelTv;
    private TextView mUserGenderTv;
    private ImageView mUserVipLevelIv;
    private ImageView mUserAuthorIv;
    private ImageView mUserNobleIv;
    private View mNormalLayout;
    private View mSpikeLayout;
    private TextView mSpikeTv;
    private final Context mContext;

    private OnSpikeListClickListener spikeListClickListener;

    public RiceRollContributorAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return com.ccvideo.R.layout.item_rice_roll_contributor;
    }

    @Override
    public void onBindViews(View root) {
        mRankingTv = root.findViewById(R.id.ranking_tv);
        mContributorTv = root.findViewById(R.id.contributor_tv);
        mUserGenderTv = root.findViewById(R.id.user_gender_tv);
        mContributeValue = root.findViewById(R.id.contribute_value);
        mContributeTv = root.findViewById(R.id.contribute_tv);
        mMyUserPhoto = root.findViewById(R.id.contribute_photo);
        mUserLevelTv = root.findViewById(R.id.user_level_tv);
        mUserVipLevelIv = root.findViewById(R.id.user_vip_level_iv);
        mUserAuthorIv = root.findViewById(R.id.user_vip_author_iv);
        mUserNobleIv = root.findViewById(R.id.user_vip_noble_iv);
        mNormalLayout = root.findViewById(R.id.normalList_ll);
        mSpikeLayout = root.findViewById(R.id.spikeList_ll);
        mSpikeTv = root.findViewById(com.ccvideo.R.id.spikeTv);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final RankUserEntity model, int position) {
        mRankingTv.setText(String.valueOf(model.getRank()));
        mContributorTv.setText(model.getNickname());
        mContributeValue.setText(String.valueOf(model.getRiceroll()));
        mContributeTv.setText(String.format(mContext.getString(com.ccvideo.R.string.rice_rank_count), model.getRiceroll()));
        mMyUserPhoto.setIsVip(model.getVip());
        UserUtil.setGender(mUserGenderTv, model.getGender());
        UserUtil.setUserLevel(mUserLevelTv, 1, model.getLevel());
        UserUtil.setUserLevel(mUserVipLevelIv, 2, model.getVip_level());
        mUserLevelTv.setText(String.valueOf(model.getLevel()));
        mUserAuthorIv.setVisibility(View.GONE);
        UserUtil.setUserLevelDrawable(mContext, 5, model.getNoble_level(), mUserNobleIv);
        // 榜单隐身时显示神秘人
        if (model.getList_stealth() == 1) {
            mContributorTv.setText(com.ccvideo.R.string.mystery_man);
            mMyUserPhoto.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
        } else {
            UserUtil.showUserPhoto(mContext, model.getLogourl(), mMyUserPhoto);
        }
        boolean canSpike = spikeListClickListener != null;
        mNormalLayout.setVisibility(canSpike ? View.GONE : View.VISIBLE);
        mSpikeLayout.setVisibility(canSpike ? View.VISIBLE : View.GONE);
        mSpikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spikeListClickListener != null) {
                    spikeListClickListener.startSpikeList(model);
                }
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
