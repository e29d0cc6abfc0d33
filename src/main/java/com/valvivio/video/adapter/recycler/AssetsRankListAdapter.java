package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.AssetsRankTopItem;
import com.valvivio.video.adapter.item.SisterAssetsRankTopItem;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * 财富/魅力榜：第一行为前三名（pinned 7 的条目），之后每行从第四名起，第 p 行显示第 p+2 个条目。
 */
public class AssetsRankListAdapter extends CommonRcvAdapter<RankUserEntity> {

    /**
     * 按引用比较，getItemViewType 必须返回这些对象本身
     */
    private static final Object ITEM_TYPE_TOP_3 = 7;
    private static final Object ITEM_TYPE_COMMON = 1;

    private final Context mContext;
    private final List<RankUserEntity> mRankUserEntities;
    private AssetsRankTopItem.OnTop3ClickListener mOnTop3ClickListener;

    public AssetsRankListAdapter(Context context, List<RankUserEntity> rankUserEntities) {
        super(rankUserEntities);
        mContext = context;
        mRankUserEntities = rankUserEntities;
    }

    public void setOnTop3ClickListener(AssetsRankTopItem.OnTop3ClickListener onTop3ClickListener) {
        mOnTop3ClickListener = onTop3ClickListener;
    }

    @Override
    public int getItemCount() {
        // 前三名合为一行
        int size = mRankUserEntities.size();
        if (size == 0) {
            return 0;
        }
        return size <= 3 ? 1 : size - 2;
    }

    @Override
    public Object getItemViewType(RankUserEntity rankUserEntity) {
        if (rankUserEntity.getPinned() == 7) {
            return ITEM_TYPE_TOP_3;
        }
        return ITEM_TYPE_COMMON;
    }

    @Override
    public AdapterItem<RankUserEntity> getItemView(Object type) {
        if (type == ITEM_TYPE_TOP_3) {
            SisterAssetsRankTopItem topItem = new SisterAssetsRankTopItem(mContext, mRankUserEntities);
            topItem.setOnTop3ClickListener(mOnTop3ClickListener);
            return topItem;
        }
        return new RankItem();
    }

    /**
     * 第四名起的一行
     */
    private class RankItem implements AdapterItem<RankUserEntity> {
        private TextView mRankingTv;
        private TextView mContributorTv;
        private TextView mContributeValue;
        private TextView mUserGenderTv;
        private TextView mUserLevelTv;
        private ImageView mUserVipLevelIv;
        private ImageView mUserAuthorIv;
        private ImageView mUserNobleIv;
        private MyUserPhoto mMyUserPhoto;
        private View mNormalLayout;
        private View mSpikeLayout;

        @Override
        public int getLayoutResId() {
            return com.ccvideo.R.layout.item_rice_roll_contributor;
        }

        @Override
        public void onBindViews(View root) {
            mRankingTv = root.findViewById(com.qzlemontea.R.id.ranking_tv);
            mContributorTv = root.findViewById(com.qzlemontea.R.id.contributor_tv);
            mContributeValue = root.findViewById(com.qzlemontea.R.id.contribute_value);
            mUserGenderTv = root.findViewById(com.qzlemontea.R.id.user_gender_tv);
            mUserLevelTv = root.findViewById(com.qzlemontea.R.id.user_level_tv);
            mUserVipLevelIv = root.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
            mUserAuthorIv = root.findViewById(com.qzlemontea.R.id.user_vip_author_iv);
            mUserNobleIv = root.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
            mMyUserPhoto = root.findViewById(com.qzlemontea.R.id.contribute_photo);
            mNormalLayout = root.findViewById(com.qzlemontea.R.id.normalList_ll);
            mSpikeLayout = root.findViewById(com.qzlemontea.R.id.spikeList_ll);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(RankUserEntity model, int position) {
            int index = position + 2;
            if (index >= mRankUserEntities.size()) {
                return;
            }
            RankUserEntity entity = mRankUserEntities.get(index);
            mNormalLayout.setVisibility(View.VISIBLE);
            mSpikeLayout.setVisibility(View.GONE);
            mRankingTv.setText(String.valueOf(entity.getRank()));
            // 收礼榜显示饭团，送礼榜显示易币
            if (!TextUtils.isEmpty(entity.getType()) && !entity.getType().contains("send")) {
                mContributeValue.setText(entity.getAccumriceroll() + mContext.getString(com.ccvideo.R.string.rice_roll));
            } else {
                mContributeValue.setText(entity.getCostecoin() + mContext.getString(com.ccvideo.R.string.default_coin_amount_get));
            }
            UserUtil.setGender(mUserGenderTv, entity.getGender());
            UserUtil.setUserLevel(mUserLevelTv, 1, entity.getLevel());
            mUserLevelTv.setText(String.valueOf(entity.getLevel()));
            UserUtil.setUserLevel(mUserVipLevelIv, 2, entity.getVip_level());
            mUserAuthorIv.setVisibility(View.GONE);
            UserUtil.setUserLevelDrawable(mContext, 5, entity.getNoble_level(), mUserNobleIv);
            mMyUserPhoto.setIsVip(entity.getVip());
            if (entity.getList_stealth() == 1) {
                mContributorTv.setText(com.ccvideo.R.string.mystery_man);
                mMyUserPhoto.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
            } else {
                mContributorTv.setText(entity.getNickname());
                UserUtil.showUserPhoto(mContext, entity.getLogourl(), mMyUserPhoto);
            }
        }
    }
}
