/*
 * Shows a list of AdListEntity items as an auto-turning ConvenientBanner within a VideoEntity
 * list. The constructor supplies the list, onBindViews finds the banner, and onSetViews calls
 * initBanner, which builds the page holder creator and click listener and sets the pages.
 * onUpdateViews reuses that creator and listener to swap in a new ad list, so it does nothing
 * until initBanner has run. A page click opens the ad in a web view, throttled by a static click
 * time shared by all instances.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.WebViewIntentUtils;

import java.util.List;

public class AdvertisementSliderAdapterItem implements AdapterItem<VideoEntity> {
    private ConvenientBanner conBanner;
    private List<AdListEntity> adListEntityList;
    private Context mContext;
    /**
     * Whether the banner loops and shows indicator dots.
     */
    private boolean mCanLoop = true;
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener itemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_discover_slider;
    }

    @Override
    public void onBindViews(View root) {
        conBanner = (ConvenientBanner) root.findViewById(R.id.recommend_header_slider);
    }

    @Override
    public void onSetViews() {
        if (adListEntityList != null) {
            initBanner();
        }
    }

    @Override
    public void onUpdateViews(VideoEntity data, int position) {
        //广告数量变化时，刷新广告列表数据
        if (adListEntityList.size() == data.getAdList().size()) {
            return;
        }
        if (holderCreator == null || conBanner == null) {
            return;
        }
        adListEntityList = data.getAdList();
        // Looping and indicator dots follow the current list: on only for two or more ads.
        mCanLoop = adListEntityList.size() > 1;
        conBanner.setPages(holderCreator, data.getAdList())
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(mCanLoop)
                .setPointViewVisible(mCanLoop)
                .setOnItemClickListener(itemClickListener);
        conBanner.notifyDataSetChanged();
        // Auto-turning every 5000 ms starts only for two or more ads and only when not already
        // running, so repeated updates don't restart it.
        if (adListEntityList.size() > 1 && !conBanner.isTurning()) {
            conBanner.startTurning(5000);
        }
    }

    public void release() {
        // Stops auto-turning and drops the banner reference; a banner that is not turning keeps
        // running as it is and stays referenced.
        if (conBanner != null && conBanner.isTurning()) {
            conBanner.stopTurning();
            conBanner = null;
        }
    }

    private void initBanner() {
        if (adListEntityList == null) {
            return;
        }
        // mCanLoop is only lowered here: one or no ads make it false, otherwise it keeps its
        // current value.
        if (adListEntityList.size() <= 1) {
            mCanLoop = false;
        }

        if (conBanner == null) {
            return;
        }
        conBanner.startTurning(5000);
        //设置图片加载器
        holderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_recycler_banner;
            }
        };

        itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.e("cai==adClick=", position + "==" + adListEntityList.size());
                // The position is checked against the list current at click time, since
                // onUpdateViews may have replaced it after this listener was made.
                if (position >= adListEntityList.size()) {
                    return;
                }
                // Taps that come too soon after the last accepted one are dropped.
                if (isFastDoubleClick()) {
                    return;
                }

                adListEntityList.get(position).getType();
                String adUrl = adListEntityList.get(position).getUrl();
                String adTitle = adListEntityList.get(position).getTitle();
                // The ad's URL and title open in the web view process with type 14.
                WebViewIntentUtils.startWebViewProcess(mContext,
                        WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                .withType(14)
                                .withTitle(adTitle)
                                .withUrl(adUrl));
            }
        };
        conBanner.setPages(holderCreator, adListEntityList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(mCanLoop)
                .setPointViewVisible(mCanLoop)
                .setOnItemClickListener(itemClickListener);

    }

    public class NetImageHolder extends Holder<AdListEntity> {
        private ImageView imageView;

        public NetImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            // FIT_XY is set once, when the holder's view is created.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(AdListEntity data) {
            // Any exception from the load is caught and printed, so one failing ad doesn't break
            // the banner; the image center-crops with corner radius 7 and banner_default as
            // placeholder.
            try {
                if (itemView != null && itemView.getContext() != null) {
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView,7, data.getCover(), R.drawable.banner_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Time of the last accepted click, shared by every instance; starting at 0 lets the first
     * click through.
     */
    private static long lastClickTime;

    /**
     * Returns true for a click 1 to 999 ms after the last accepted one, without moving the stored
     * time; otherwise stores the current time and returns false. Example: clicks at t, t+400 and
     * t+1200 give false, true, false, since t+1200 is compared with t. An elapsed time of 0 or
     * below counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        if (0 < elapsed && elapsed < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A null list makes onSetViews skip banner setup.
     */
    public AdvertisementSliderAdapterItem(Context context, List<AdListEntity> adListEntityList) {
        this.mContext = context;
        this.adListEntityList = adListEntityList;

    }
}
