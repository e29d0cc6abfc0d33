/*
 * Binds one VideoEntity into a row of the item_live_or_video_new layout, choosing the thumbnail
 * placeholder by build flavor. onBindView must run first for a holder, since it stores the
 * looked-up child views in fields that onBindData later writes to. The pay, verified, private-chat
 * and recommendation views get a visibility in every branch, so a recycled row shows only the
 * current entity's state for them.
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
import com.valvivio.video.utils.FlavorUtils;

public class EasyLiveVideoGrideAdapterItem implements IAdapterViewItem<VideoEntity> {

    /**
     * Filled by onBindView and always pointing at the views of the holder bound most recently.
     */
    private ImageView mIvThumb, mIvLivePay, mIvSolo, mIvGuanV;
    private TextView mTvLiveState, mTvTitle, mTvTitle2, mTvAnchorName;
    private TextView mTvWatchCount, mTvCustom, mTvSolo;
    private int mType;
    private View bottom,mllTagLive;

    @Override
    public void onBindData(CommonBaseRVHolder<VideoEntity> holder, VideoEntity data, int position) {
        GlideUtil glideUtil =GlideUtil.INSTANCE;
        if (holder.getContext() != null) {
            // When isSupportYouShouFunction() returns true the placeholder is ys_default_profile,
            // otherwise ic_default_bg; both loads center-crop with a corner radius of 10. Nothing
            // loads when the holder has no context.
            if(FlavorUtils.isSupportYouShouFunction()){
                glideUtil.loadRoundedCornersAndCenterCrop(mIvThumb,10, data.getThumb(), R.mipmap.ys_default_profile);
            }else{
                glideUtil.loadRoundedCornersAndCenterCrop(mIvThumb,10, data.getThumb(), R.drawable.ic_default_bg);
            }

        }

        mTvTitle.setText(data.getTitle());
        mTvTitle2.setText(data.getTitle());
        // The empty-string append makes the count a string, so setText can't take it for a
        // resource id.
        mTvWatchCount.setText(data.getWatch_count() + "");

        String nickname = data.getNickname();
        // Truncation starts at 10 characters: a 15-character name becomes its first 9 characters
        // followed by "...", and a 9-character name is left alone. Null and empty names are set as
        // they are.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }

        mTvAnchorName.setText(nickname);

        // Only a living value of 1 gives the live label; everything else gives playback. The pay
        // icon depends on permission 7 in either case.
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

        // The verified badge needs vip to equal 1.
        if (1 == data.getVip()) {
            mIvGuanV.setVisibility(View.VISIBLE);
        } else {
            mIvGuanV.setVisibility(View.GONE);
        }

        // Both the entity flag and the application's solo switch must be on to show the
        // private-chat icon; if either is off, the icon and its text view are hidden.
        if (data.isIs_solo_waiting() && YZBApplication.getApp().isSoloActive()) {
            mIvSolo.setVisibility(View.VISIBLE);
        } else {
            mIvSolo.setVisibility(View.GONE);
            mTvSolo.setVisibility(View.GONE);
        }

        // Any recommend type other than "0", including null, shows a tag background: "2" hot, "3"
        // recommend, anything else custom. The tag becomes visible only with a non-empty recommend
        // name; for example type "3" with a null name stays hidden.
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
        // The casts bind the layout to these widget classes; a changed view type fails with
        // ClassCastException at this point.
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
        // The bottom id comes from the com.hbb20 library's R class.
        bottom = holder.findViewById(com.hbb20.R.id.bottom);
        mllTagLive = holder.findViewById(R.id.ll_tag_live);
        mTvSolo = (TextView) holder.findViewById(R.id.tv_private_chat);
        // The first title is forced visible on each view bind.
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_live_or_video_new;

    }
}
