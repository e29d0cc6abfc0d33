/*
 * Renders one recommended VideoEntity card inside the nested discovery grid, chosen when an
 * entry's pinned value is 3. onBindView caches views into instance fields that onBindData reads,
 * so it must run first on the same instance. The card shows a thumbnail, watch count, shortened
 * nickname, a live or playback tag, pay and V icons, and the distance in the title view.
 */
package com.valvivio.video.adapter.easylive;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.StringUtil;

/**
 * 易直播
 * 推荐部分
 */
public class EasyLiveRecommendAdapterItem implements IAdapterViewItem<VideoEntity> {

    private ImageView mIvThumb;
    private View mllTagLive;
    private TextView mTvLiveState;
    private TextView mTvTitle;
    private TextView mTvAnchorName;
    private TextView mTvWatchCount;
    private ImageView mIvLivePay;
    private ImageView mIvGuanV;
    private View bottom;

    @Override
    public int getLayoutRes() {
        return R.layout.item_live_or_video_easylive;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<VideoEntity> holder) {
        mIvThumb = holder.findViewById(R.id.iv_video_thumb);
        mIvLivePay = holder.findViewById(R.id.iv_live_pay);
        mTvLiveState = holder.findViewById(R.id.iv_tag_live);
        mTvTitle = holder.findViewById(R.id.tv_video_title);
        mTvAnchorName = holder.findViewById(R.id.tv_anchor_name);
        mTvWatchCount = holder.findViewById(R.id.tv_video_watch_count);
        mIvGuanV = holder.findViewById(R.id.iv_guanV);
        mllTagLive = holder.findViewById(R.id.ll_tag_live);
        bottom = holder.findViewById(com.hbb20.R.id.bottom);
        // The title stays visible because onBindData writes the distance into it.
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<VideoEntity> holder, VideoEntity entity, int position) {
        // The thumbnail is skipped when the holder has no context; the placeholder depends on
        // FlavorUtils.isSupportYouShouFunction().
        if (holder.getContext() != null) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(),R.mipmap.ys_default_profile);
            } else {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(),R.drawable.ic_default_bg);
            }
        }
        mTvWatchCount.setText(entity.getWatch_count() + "");
        String nickname = entity.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            // A 12-character name keeps its first 9 characters followed by "..."; a name shorter
            // than 10 characters is unchanged.
            if (nickname.length() >= 10) {
                nickname = nickname.substring(0, 9) + "...";
            }
        }
        mTvAnchorName.setText(nickname);
        // Only a living value of exactly 1 counts as live, and any other value shows the playback
        // tag; the pay icon depends only on permission 7.
        if (1 == entity.getLiving()) {
            mTvLiveState.setText(holder.getContext().getResources().getString(R.string.live));
            if (entity.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        } else {
            mTvLiveState.setText(holder.getContext().getResources().getString(R.string.playback));
            if (entity.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        }

        // Only a vip value equal to 1 shows the V icon.
        if (1 == entity.getVip()) {
            mIvGuanV.setVisibility(View.VISIBLE);
        } else {
            mIvGuanV.setVisibility(View.GONE);
        }
        // The distance is prefixed with a space, so an empty short distance still leaves the title
        // as a single space.
        String distance = " " + StringUtil.getShortDistance(holder.getContext(), entity.getDistance());
        mTvTitle.setText(distance);
    }
}
