/*
 * Binds one VideoEntity into a row of the item_live_or_video_new layout for the base adapter.
 * onBindView looks up the holder's child views and keeps them in fields, and onBindData then fills
 * those fields from the entity, so onBindView must have run for the same holder first. The pay,
 * verified, private-chat and recommendation views get a visibility in every branch, so a reused
 * row never keeps one of those icons from the entity it showed before.
 */
package com.valvivio.video.adapter.easylive;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;

public class EasyLiveVideoAdapterItem implements IAdapterViewItem<VideoEntity> {

    /**
     * View references set by onBindView; they always point at the views of the holder bound most
     * recently.
     */
    private ImageView mIvThumb, mIvLivePay, mIvSolo, mIvGuanV;
    private TextView mTvLiveState, mTvTitle, mTvTitle2, mTvAnchorName;
    private TextView mTvWatchCount, mTvCustom, mTvSolo;
    private int mType;
    private View bottom, mllTagLive;

    @Override
    public void onBindData(CommonBaseRVHolder<VideoEntity> holder, VideoEntity data, int position) {
        if (holder.getContext() != null) {
            // The thumbnail loads center-cropped with a corner radius of 10 and ic_default_bg as
            // placeholder; the load is skipped when the holder has no context.
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, data.getThumb(), R.drawable.ic_default_bg);
        }

        // Both title views get the same text.
        mTvTitle.setText(data.getTitle());
        mTvTitle2.setText(data.getTitle());
        // Appending an empty string turns the count into text, so setText never reads a number as
        // a resource id.
        mTvWatchCount.setText(data.getWatch_count() + "");

        String nickname = data.getNickname();
        // Names of 10 or more characters keep their first 9 and gain "...": a 12-character name is
        // shown as 9 characters plus the ellipsis, while a 9-character name stays whole. Null and
        // empty names pass through unchanged.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }

        mTvAnchorName.setText(nickname);

        // A living value of exactly 1 labels the row as live and any other value as playback. In
        // both cases only permission 7 shows the pay icon.
        if (1 == data.getLiving()) {
            mTvLiveState.setText(holder.getContext().getResources().getString(R.string.live));
            if (data.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        } else {
            mTvLiveState.setText(holder.getContext().getResources().getString(R.string.playback));
            if (data.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        }

        // The vip badge shows only when vip is exactly 1.
        if (1 == data.getVip()) {
            mIvGuanV.setVisibility(View.VISIBLE);
        } else {
            mIvGuanV.setVisibility(View.GONE);
        }

        // The private-chat icon needs both the entity's solo-waiting flag and the app-wide solo
        // switch; otherwise the icon and its text are both hidden.
        if (data.isIs_solo_waiting() && YZBApplication.getApp().isSoloActive()) {
            mIvSolo.setVisibility(View.VISIBLE);
        } else {
            mIvSolo.setVisibility(View.GONE);
            mTvSolo.setVisibility(View.GONE);
        }

        // Recommend type "0" hides the tag. Types "2" and "3" pick the hot and recommend
        // backgrounds, and every other value, null included, picks the custom one. The tag then
        // shows only when a recommend name is present, so type "2" with an empty name sets the hot
        // background but stays hidden.
        if (!"0".equals(data.getRecommend_type())) {
            if ("2".equals(data.getRecommend_type())) {
                mTvCustom.setBackgroundResource(R.drawable.icon_tag_hot);
            } else if ("3".equals(data.getRecommend_type())) {
                mTvCustom.setBackgroundResource(R.drawable.icon_tag_recommand);
            } else {
                mTvCustom.setBackgroundResource(R.drawable.icon_tag_custom);
            }
            if (!TextUtils.isEmpty(data.getRecommend_name())) {
                mTvCustom.setVisibility(View.VISIBLE);
                mTvCustom.setText(data.getRecommend_name());
            } else {
                mTvCustom.setVisibility(View.GONE);
            }
        } else {
            mTvCustom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<VideoEntity> holder) {
        // Each lookup is cast to the widget class the fields expect, so a layout that changes a
        // view's class fails here with a ClassCastException.
        mIvThumb = (ImageView) holder.findViewById(R.id.iv_video_thumb);
        mIvLivePay = (ImageView) holder.findViewById(R.id.iv_live_pay);
        mTvLiveState = (TextView) holder.findViewById(R.id.iv_tag_live);
        mTvTitle = (TextView) holder.findViewById(R.id.tv_video_title);
        mTvTitle2 = (TextView) holder.findViewById(R.id.tv_video_title2);
        mTvAnchorName = (TextView) holder.findViewById(R.id.tv_anchor_name);
        mTvWatchCount = (TextView) holder.findViewById(R.id.tv_video_watch_count);
        mIvSolo = (ImageView) holder.findViewById(R.id.iv_private_chat);
        mTvCustom = (TextView) holder.findViewById(R.id.tv_custom);
        mIvGuanV = (ImageView) holder.findViewById(R.id.iv_guanV);
        // This id is read from the com.hbb20 library's R class, not the app's.
        bottom = holder.findViewById(com.hbb20.R.id.bottom);
        mllTagLive = holder.findViewById(R.id.ll_tag_live);
        mTvSolo = (TextView) holder.findViewById(R.id.tv_private_chat);
        // The first title is made visible again on every view bind.
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_live_or_video_new;

    }
}
