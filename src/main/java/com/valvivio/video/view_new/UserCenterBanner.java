/*
 * A Banner from the youth banner library used for a user-center cover wall. setIsMe switches
 * between a non-looping banner with a circle indicator and one that auto-loops, and setMyIndicator
 * installs a styled rectangle indicator. ImageAdapter shows each CoverWall cover as a full-size,
 * center-cropped image.
 */
package com.valvivio.video.view_new;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.CoverWall;
import com.valvivio.video.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;

public class UserCenterBanner extends Banner {
    public UserCenterBanner(Context context) {
        super(context);
    }

    public UserCenterBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes the call straight to Banner and returns the same Banner for chaining.
     */
    @Override
    public Banner setCurrentItem(int currentItem) {
        return super.setCurrentItem(currentItem);
    }

    public void setIsMe(boolean isMe){
        // When isMe is true, auto-looping is turned off and a circle indicator is set with the
        // second argument false. Otherwise looping is turned on with a 2000 ms interval and the
        // indicator is left unchanged.
        if (isMe) {
            isAutoLoop(false);
            setIndicator(new CircleIndicator(getContext()), false);
        } else {
            isAutoLoop(true);
            setLoopTime(2000);

        }
    }


    /**
     * All sizes are given in dp and converted to pixels. The selected mark is 14dp wide against
     * 7dp for the others, so the current page shows as a longer bar. A 3.5dp radius on a 7dp
     * height gives fully rounded ends, and the marks are placed to the right.
     */
    public void setMyIndicator(){
        setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorSelectedColorRes(R.color.white)
                .setIndicatorNormalColorRes(R.color.zsq_c)
                .setIndicatorRadius(Utils.Dp2Px(getContext(), 3.5f))
                .setIndicatorHeight(Utils.Dp2Px(getContext(), 7))
                .setIndicatorNormalWidth(Utils.Dp2Px(getContext(), 7))
                .setIndicatorSelectedWidth(Utils.Dp2Px(getContext(), 14))
                .setIndicatorSpace(Utils.Dp2Px(getContext(), 10))
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
    }

    public static class ImageAdapter extends BannerAdapter<CoverWall, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<CoverWall> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Every page is a bare ImageView that fills the parent and crops to center, so no item
            // layout needs inflating.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, CoverWall data, int position, int size) {
            // The same default cover serves as both placeholder and error image, so a missing or
            // failed cover shows the default. The request size is the view's measured size at bind
            // time.
            Glide.with(holder.imageView)
                    .asDrawable()
                    .centerCrop()
                    .load(data.getCover())
                    .placeholder(R.mipmap.default_user_center_cover)
                    .error(R.mipmap.default_user_center_cover)
                    .override(holder.imageView.getMeasuredWidth(), holder.imageView.getMeasuredHeight())
                    .into(holder.imageView);
        }

        /**
         * Keeps a typed reference to the page's ImageView so onBindView can load into it without a
         * lookup.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }
}
