/*
 * Shows PK video cards in one row layout. getAdapterItem ignores viewType and returns a new
 * anonymous item on each call. onBindView caches views into its fields and onBindData fills them,
 * so the two must run in that order on the same item. A card shows a thumbnail, watch count,
 * shortened nickname, a live or playback tag, a pay icon for permission 7, a certification icon
 * and a solo icon.
 */
package com.valvivio.video.adapter.easylive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.pk.easylive.PkVideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

/**
 * 易直播
 */
public class EasyLivePKAdapter extends CommonBaseRvAdapter<PkVideoEntity> {

    public EasyLivePKAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<PkVideoEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<PkVideoEntity>() {

            private ImageView mIvThumb;
            private View mllTagLive;
            private TextView mTvLiveState;
            private TextView mTvSolo;

            private TextView mTvTitle;
            private TextView mTvTitle2;
            private TextView mTvAnchorName;
            private TextView mTvWatchCount;
            private ImageView mIvSolo;
            private ImageView mIvLivePay;
            private ImageView mIvGuanV;
            private TextView mTvCustom;
            private View bottom;

            private int mType;

            @Override
            public int getLayoutRes() {
                return R.layout.item_live_or_video_new;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<PkVideoEntity> holder) {
                mIvThumb = holder.findViewById(R.id.iv_video_thumb);
                mIvLivePay = holder.findViewById(R.id.iv_live_pay);
                mTvLiveState = holder.findViewById(R.id.iv_tag_live);
                mTvTitle = holder.findViewById(R.id.tv_video_title);
                mTvTitle2 = holder.findViewById(R.id.tv_video_title2);
                mTvAnchorName = holder.findViewById(R.id.tv_anchor_name);
                mTvWatchCount = holder.findViewById(R.id.tv_video_watch_count);
                mIvSolo = holder.findViewById(R.id.iv_private_chat);
                mTvCustom = holder.findViewById(R.id.tv_custom);
                mIvGuanV = holder.findViewById(R.id.iv_guanV);
                bottom = holder.findViewById(com.hbb20.R.id.bottom);
                mllTagLive = holder.findViewById(R.id.ll_tag_live);
                mTvSolo = holder.findViewById(R.id.tv_private_chat);
                // Made visible here, but onBindData sets the title INVISIBLE on every bind, so it
                // only reserves space.
                mTvTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<PkVideoEntity> holder, PkVideoEntity entity, int position) {
                // Without a context the thumbnail load is skipped; the placeholder resource
                // depends on FlavorUtils.isSupportYouShouFunction().
                if (mContext != null) {
                    if (FlavorUtils.isSupportYouShouFunction()) {
                        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(),R.mipmap.ys_default_profile);
                    } else {
                        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, entity.getThumb(),R.drawable.ic_default_bg);
                    }
                }
                mTvTitle.setVisibility(View.INVISIBLE);
                // Appending an empty string turns the count into text.
                mTvWatchCount.setText(entity.getWatch_count() + "");
                String nickname = entity.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    // Names of 10 or more characters keep the first 9 plus an ellipsis, so
                    // "abcdefghij" becomes "abcdefghi..."; a 9-character name stays whole, and a
                    // null or empty name is set as it is.
                    if (nickname.length() >= 10) {
                        nickname = nickname.substring(0, 9) + "...";
                    }
                }
                mTvAnchorName.setText(nickname);
                // Only the tag text differs between live and playback; in both cases the pay icon
                // shows whenever permission equals 7.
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

                // Any certification above zero shows the V icon; zero or a negative value hides
                // it.
                if (entity.getCertification()>0) {
                    mIvGuanV.setVisibility(View.VISIBLE);
                } else {
                    mIvGuanV.setVisibility(View.GONE);
                }

                // The solo icon needs both the entry's waiting flag and the app's active solo
                // state. Otherwise the icon and the solo text are both hidden, and the text is
                // never made visible here.
                if (entity.isIs_solo_waiting() && YZBApplication.getApp().isSoloActive()) {
                    mIvSolo.setVisibility(View.VISIBLE);
                } else {
                    mIvSolo.setVisibility(View.GONE);
                    mTvSolo.setVisibility(View.GONE);
                }
            }
        };
    }
}
