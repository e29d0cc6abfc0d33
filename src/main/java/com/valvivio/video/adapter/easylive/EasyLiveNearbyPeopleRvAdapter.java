/*
 * Lists nearby users. Every view type gets the same row layout, and each getAdapterItem call
 * returns a new anonymous item whose fields cache views found in onBindView. onBindData must
 * follow onBindView on the same item, because it reads mGenderText and mTvLevel from those fields.
 * Each row shows an avatar, nickname, gender, a short distance and a level.
 */
package com.valvivio.video.adapter.easylive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qzlemontea.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;

/**
 * 易直播
 * 附近的人
 */
public class EasyLiveNearbyPeopleRvAdapter extends CommonBaseRvAdapter<NearByUsersEntity> {

    public EasyLiveNearbyPeopleRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<NearByUsersEntity> getAdapterItem(int viewType) {
        // viewType is ignored, so the adapter has a single row type.
        return new IAdapterViewItem<NearByUsersEntity>() {

            private TextView mGenderText;
            private View mllTagLive;
            private TextView mTvLiveState;
            private TextView mTvLevel;

            @Override
            public int getLayoutRes() {
                return com.ccvideo.R.layout.item_user_easylive;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<NearByUsersEntity> holder) {
                mGenderText = holder.findViewById(R.id.user_gender_tv);
                mllTagLive = holder.findViewById(com.ccvideo.R.id.ll_tag_live);
                mTvLiveState = holder.findViewById(com.ccvideo.R.id.iv_tag_live);
                mTvLevel = holder.findViewById(com.ccvideo.R.id.tv_level);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<NearByUsersEntity> holder, NearByUsersEntity entity, int position) {
                holder.loadImage(com.ccvideo.R.id.iv_video_thumb, entity.getLogourl());
                holder.setText(R.id.tv_nickname, entity.getNickname());
                //设置性别
                UserUtil.setGender(mGenderText, entity.getGender());

                // An empty distance string hides the location with INVISIBLE, which keeps its
                // space so the row layout does not shift.
                String shortDistance = StringUtil.getShortDistance(mContext, entity.getDistance());
                if (!TextUtils.isEmpty(shortDistance)) {
                    holder.setText(R.id.tv_location, shortDistance);
                    holder.setVisibility(R.id.tv_location, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_location, View.INVISIBLE);
                }
                // The level number is written as text first; the same view and level are then
                // passed to UserUtil.setUserLevelDrawable.
                mTvLevel.setText((String.valueOf(entity.getLevel())));
                //设置等级
                UserUtil.setUserLevelDrawable(mContext, 1, entity.getLevel(), mTvLevel);
            }
        };
    }
}
