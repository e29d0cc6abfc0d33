/*
 * Binds video and live search results into rows. The layout is chosen by the isFromResult flag,
 * onBindView caches the row's views in fields, and onBindData fills them from a SearchVideoEntity.
 * The fields hold only the views from the latest onBindView, so the two calls must pair up for the
 * same row.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

public class SearchVideoAdapterItem implements IAdapterViewItem<Object> {
    private ImageView mIvThumb, mIvLivePay, mIvSolo,mIvGuanV;
    private TextView mTvLiveState;
    private TextView mTvTitle;
    private TextView mTvAnchorName;
    private TextView mTvWatchCount;
    private View mllTagLive;
    private TextView mTvCustom;
    private Context mContext;
    private boolean mIsFromResult;
    /**
     * Looked up only when mIsFromResult is true; otherwise it stays null, and onBindData never
     * reads it.
     */
    private AppCompatTextView tv_video_title2;

    public SearchVideoAdapterItem(Context context, boolean isFromResult) {
        mContext = context;
        mIsFromResult = isFromResult;
    }

    @Override
    public int getLayoutRes() {
        // mIsFromResult is fixed in the constructor, so one instance always returns the same
        // layout.
        if (mIsFromResult) {
            return R.layout.item_live_or_video_new;
        } else {
            return R.layout.item_live_or_video_new_for_search;
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mIvThumb =(ImageView) holder.findViewById(R.id.iv_video_thumb);
        mIvLivePay = (ImageView) holder.findViewById(R.id.iv_live_pay);
        mTvLiveState = (TextView) holder.findViewById(R.id.iv_tag_live);
        mTvTitle = (TextView) holder.findViewById(R.id.tv_video_title);
        mTvAnchorName = (TextView) holder.findViewById(R.id.tv_anchor_name);
        mTvWatchCount = (TextView) holder.findViewById(R.id.tv_video_watch_count);
        mIvSolo = (ImageView) holder.findViewById(R.id.iv_private_chat);
        mTvCustom = (TextView) holder.findViewById(R.id.tv_custom);
        mllTagLive = holder.findViewById(R.id.ll_tag_live);
        mIvGuanV = (ImageView) holder.findViewById(R.id.iv_guanV);
        if (mIsFromResult) {
            tv_video_title2 = (AppCompatTextView) holder.findViewById(R.id.tv_video_title2);
        }
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        final SearchVideoEntity entity = (SearchVideoEntity) bean;
        // The placeholder image depends on the flavor; both branches load the thumbnail
        // center-cropped with a corner value of 10.
        if (FlavorUtils.isSupportYouShouFunction()) {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(), R.mipmap.ys_default_profile);
        } else {
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(), R.drawable.ic_default_bg);
        }

        mTvTitle.setText(entity.getTitle());
        // Concatenating with an empty string turns the count into text before it is set.
        mTvWatchCount.setText(entity.getWatchCount() + "");
        // 搜索结果主播昵称达到10个字时截取
        String nickname = entity.getNickname();
        // Names of 10 or more characters keep their first 9 plus "...": a 12-character name shows
        // as 9 characters and "...", while a 9-character name is unchanged.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }
        mTvAnchorName.setText(nickname);
        // The state label reads live or playback. In both cases the pay icon is visible only when
        // getPermission returns 7.
        if (entity.isLiving()) {
            mTvLiveState.setText(mContext.getResources().getString(R.string.live));
            if (entity.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        } else {
            mTvLiveState.setText(mContext.getResources().getString(R.string.playback));
            if (entity.getPermission() == 7) {
                mIvLivePay.setVisibility(View.VISIBLE);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        }
        // The verified icon and the custom label are hidden on every bind, whatever the entity
        // holds.
        mIvGuanV.setVisibility(View.GONE);
        if (entity.isSoloWaiting()) {
            mIvSolo.setVisibility(View.VISIBLE);
        } else {
            mIvSolo.setVisibility(View.GONE);
        }
        mTvCustom.setVisibility(View.GONE);
    }
}
