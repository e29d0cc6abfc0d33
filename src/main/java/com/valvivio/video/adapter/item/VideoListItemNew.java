/*
 * Binds a VideoEntity into a live or replay card: thumbnail, title, watch count, shortened anchor
 * name, and PK, VIP, solo and recommendation markers. Which markers and text appear depends on the
 * entity's living flag and permission, on the FlavorUtils flavor checks, and on whether the item
 * was built for a category list. Because views are reused, each branch sets visibility explicitly.
 * The pay icon's original drawable is kept so it can be restored after a GIF was loaded into the
 * same view.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DimenUtil;
import com.valvivio.video.utils.FlavorUtils;

public class VideoListItemNew implements AdapterItem<VideoEntity> {
    private ImageView mIvThumb, mIvLivePay;
    private TextView mTvLiveState;
    private TextView mTvTitle, mTvTitle2, mTvAnchorName, mTvWatchCount;
    private ImageView mIvGuanV, mIvPk, mIvSolo;
    private TextView mTvCustom, mTvSolo;
    private View popularRedPackLabel;
    private View mllTagLive;//富融直播地方标签
    /**
     * The drawable the layout gives iv_live_pay, saved at bind time so the permission 7 branch can
     * restore it after Glide has shown a GIF in the same ImageView.
     */
    private Drawable mPayMarker;
    /**
     * Chooses tag styling in onUpdateViews: true builds a colored rounded background per recommend
     * type, and false uses fixed tag drawables.
     */
    private boolean mFromCategory;
    private View bottom;

    protected Context mContext;
    private int mType;

    public VideoListItemNew(Context context, boolean fromCategory) {
        mContext = context;
        this.mFromCategory = fromCategory;
    }

    /**
     * Leaves mFromCategory false, so cards built this way use the fixed tag drawables.
     */
    public VideoListItemNew(Context mContext, int mType) {
        this.mContext = mContext;
        this.mType = mType;
        this.mFromCategory = false;
    }

    @Override
    public void onBindViews(View root) {
        popularRedPackLabel = root.findViewById(R.id.has_popular_red_pack);
        mIvThumb = root.findViewById(R.id.iv_video_thumb);
        mIvLivePay = root.findViewById(R.id.iv_live_pay);
        mPayMarker = mIvLivePay != null ? mIvLivePay.getDrawable() : null;
        mTvLiveState = root.findViewById(R.id.iv_tag_live);
        mTvTitle = root.findViewById(R.id.tv_video_title);
        mTvTitle2 = root.findViewById(R.id.tv_video_title2);
        mTvAnchorName = root.findViewById(R.id.tv_anchor_name);
        mTvWatchCount = root.findViewById(R.id.tv_video_watch_count);
        mIvSolo = root.findViewById(R.id.iv_private_chat);
        mTvCustom = root.findViewById(R.id.tv_custom);
        mIvGuanV = root.findViewById(R.id.iv_guanV);
        bottom = root.findViewById(com.hbb20.R.id.bottom);
        mIvPk = root.findViewById(R.id.ic_isPk);
        mllTagLive = root.findViewById(R.id.ll_tag_live);
        mTvSolo = root.findViewById(R.id.tv_private_chat);
        // Only the first title view is shown, although both receive the same text on each bind.
        mTvTitle2.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetViews() {
    }

    /**
     * Builds a pill background with a 30dp corner radius and a fill picked by recommend type. "0",
     * "10" and any unlisted value share the default fill. type must be non-null, since switching
     * on a null String throws NullPointerException.
     */
    private Drawable getTagDrawable(String type) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DimenUtil.dp2Px(mContext, 30));
        switch (type) {
            case "0":
            case "10":
            default:
                drawable.setColor(Color.parseColor("#47E1FF"));
                break;
            case "1":
                drawable.setColor(Color.parseColor("#FFA932"));
                break;
            case "2":
                drawable.setColor(Color.parseColor("#FF5E47"));
                break;
            case "3":
                drawable.setColor(Color.parseColor("#FF4EF6"));
                break;
            case "4":
                drawable.setColor(Color.parseColor("#298FFF"));
                break;
            case "5":
                drawable.setColor(Color.parseColor("#FF4983"));
                break;
            case "6":
                drawable.setColor(Color.parseColor("#3842FF"));
                break;
            case "7":
                drawable.setColor(Color.parseColor("#FFD613"));
                break;
            case "8":
                drawable.setColor(Color.parseColor("#5FC15A"));
                break;
            case "9":
                drawable.setColor(Color.parseColor("#AE47FF"));
                break;
        }
        return drawable;
    }


    @Override
    public void onUpdateViews(VideoEntity model, int position) {
        if (popularRedPackLabel != null) {
            popularRedPackLabel.setVisibility(View.GONE);
        }
        // The placeholder depends on FlavorUtils.isSupportYouShouFunction(). No load happens when
        // mContext is null.
        if (mContext != null) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, model.getThumb(), R.mipmap.ys_default_profile);
            } else {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 10, model.getThumb(), R.drawable.ic_default_bg);
            }
        }
        mTvTitle.setText(model.getTitle());
        mTvTitle2.setText(model.getTitle());
        mTvWatchCount.setText(model.getWatch_count() + "");
        String name = model.getNickname();
        // Names of 10 or more characters keep the first 9 plus an ellipsis, so "abcdefghij"
        // becomes "abcdefghi...". A 9-character name is unchanged, and a null or empty name passes
        // through.
        if (!TextUtils.isEmpty(name) && name.length() >= 10) {
            name = name.substring(0, 9) + "...";
        }

        if (model.getIs_pk()) {
            mIvPk.setVisibility(View.VISIBLE);
        } else {
            mIvPk.setVisibility(View.GONE);
        }
        mTvAnchorName.setText(name);
        // Reset before branching, because the FuRong branches hide these views and a reused card
        // would otherwise keep them hidden.
        mllTagLive.setVisibility(View.VISIBLE);
        mTvWatchCount.setVisibility(View.VISIBLE);
        if (1 == model.getLiving()) {
            // rp_etime is nullable: null hides the red pack label, a positive value shows it, and
            // zero or a negative value hides it.
            if (model.rp_etime == null) {
                popularRedPackLabel.setVisibility(View.GONE);
            } else {
                popularRedPackLabel.setVisibility(model.rp_etime > 0 ? View.VISIBLE : View.GONE);
            }

            mTvLiveState.setText(mContext.getResources().getString(R.string.live));

            // Clearing any earlier Glide request first keeps a running GIF load from replacing the
            // restored pay marker.
            if (model.getPermission() == 7) {
                Glide.with(mIvLivePay.getContext()).clear(mIvLivePay);
                mIvLivePay.setImageDrawable(mPayMarker);
                mIvLivePay.setVisibility(View.VISIBLE);
            } else if (FlavorUtils.isFuRong()) {
                if (mIvLivePay != null && mIvLivePay.getContext() != null) {
                    Glide.with(mIvLivePay.getContext()).asGif().load(R.drawable.guild_management_live).into(mIvLivePay);
                }
                mTvLiveState.setText(model.getWatch_count() + "");
                mTvWatchCount.setVisibility(View.GONE);
                mllTagLive.setBackgroundResource(R.drawable.shape_33000000);
            } else {
                mIvLivePay.setVisibility(View.GONE);
            }
        } else {
            //非直播回放
            if (FlavorUtils.isFuRong()) {
                // FuRong hides both the tag and the count for non-live entries.
                mllTagLive.setVisibility(View.GONE);
                mTvWatchCount.setVisibility(View.GONE);
            } else {
                // Other flavors label non-live entries as playback, with the pay icon shown only
                // for permission 7.
                mTvLiveState.setText(mContext.getResources().getString(R.string.playback));
                if (model.getPermission() == 7) {
                    mIvLivePay.setVisibility(View.VISIBLE);
                } else {
                    mIvLivePay.setVisibility(View.GONE);
                }
            }
        }
        if (1 == model.getVip()) {
            mIvGuanV.setVisibility(View.VISIBLE);
        } else {
            mIvGuanV.setVisibility(View.GONE);
        }

        // The solo icon needs both the entry's waiting flag and the app-wide solo switch; if
        // either is false, it is hidden.
        if (model.isIs_solo_waiting() && YZBApplication.getApp().isSoloActive()) {
            mIvSolo.setVisibility(View.VISIBLE);
        } else {
            mIvSolo.setVisibility(View.GONE);
        }

        // Category cards color the tag by recommend type and show it whenever a name exists,
        // regardless of flavor.
        if (mFromCategory) {
            if (!TextUtils.isEmpty(model.getRecommend_name())) {
                mTvCustom.setVisibility(View.VISIBLE);
                mTvCustom.setText(model.getRecommend_name());
                Drawable drawable = getTagDrawable(model.getRecommend_type());
                // The bounds come from the tag view's current measured size, which is 0 by 0
                // before its first layout pass.
                drawable.setBounds(0, 0, mTvCustom.getMeasuredWidth(), mTvCustom.getMeasuredHeight());
                mTvCustom.setBackground(drawable);
            } else {
                mTvCustom.setVisibility(View.GONE);
            }
        } else {

            if (FlavorUtils.isFuRong()) {
                mTvCustom.setVisibility(View.GONE);
            } else {
                // "0".equals also accepts a null type, which falls through to the custom drawable.
                // "2" and "3" get their own drawables, and the tag shows only when recommend_name
                // is non-empty.
                if (!"0".equals(model.getRecommend_type())) {

                    if ("2".equals(model.getRecommend_type())) {
                        //热门标签
                        mTvCustom.setBackgroundResource(R.drawable.icon_tag_hot);
                    } else if ("3".equals(model.getRecommend_type())) {
                        //推荐标签
                        mTvCustom.setBackgroundResource(R.drawable.icon_tag_recommand);
                    } else {
                        //其余信息流标签都为此
                        mTvCustom.setBackgroundResource(R.drawable.icon_tag_custom);
                    }

                    if (!TextUtils.isEmpty(model.getRecommend_name())) {
                        mTvCustom.setVisibility(View.VISIBLE);
                        mTvCustom.setText(model.getRecommend_name());
                    } else {
                        mTvCustom.setVisibility(View.GONE);
                    }
                } else {
                    mTvCustom.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_or_video_new;
    }
}
