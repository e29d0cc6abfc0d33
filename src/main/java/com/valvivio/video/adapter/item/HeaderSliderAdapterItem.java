/*
 * Adapter item for an auto-scrolling image banner on the discover page. onSetViews takes banner
 * data from a cached JSON preference when one exists, and otherwise posts a request for it. In
 * both cases assembleSliderView copies the entries into headList, and initBanner sets up the pages
 * and click routing. headList is shared state: the page holder renders from it, and the click
 * handler looks up type, URL, title and share flag in it by position. release stops the
 * auto-scroll and drops the banner, after which the bind and set hooks must run again before the
 * banner is used.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ccvideo.R;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.GameWebViewActivity;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.list.ActivityDetailActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter_new.HeaderBean;
import com.valvivio.video.bean.BannerInfoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.WebViewIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderSliderAdapterItem implements AdapterItem {
    private static final String EXTRA_KEY = "extra_key";
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Used by the click handler to read the user number and nickname for the game link.
     */
    private final Preferences mSp;
    /**
     * Banner entries in display order, rebuilt by assembleSliderView. The banner pages and the
     * click positions both index into this list.
     */
    private List<HeaderBean> headList = new ArrayList<>();
    private ConvenientBanner conBanner;
    private Context mContext;
    /**
     * Set in initBanner, and true only when the data list has more than one entry.
     */
    private boolean mCanLoop = true;

    public HeaderSliderAdapterItem(Context context, String tag) {
        this.mContext = context;
        mSp = Preferences.getInstance(context);
    }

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
        // A non-empty cached JSON string is used as it is, with no network call. Only an empty or
        // missing cache triggers loadCarouseInfo.
        String carouselInfoJson = Preferences.getInstance(mContext).getString("key_cached_carousel_info_json");

        if (TextUtils.isEmpty(carouselInfoJson)) {
            loadCarouseInfo();
        } else {
            // The TypeToken gives Gson the generic List<BannerInfoEntity> type, so each element is
            // parsed as a BannerInfoEntity rather than a generic map.
            assembleSliderView((List<BannerInfoEntity>) GsonUtil.fromJson(carouselInfoJson, new TypeToken<List<BannerInfoEntity>>() {
            }.getType()));
        }
    }

    @Override
    public void onUpdateViews(Object model, int position) {

    }

    private void assembleSliderView(List<BannerInfoEntity> bannerInfos) {
        // With no entries the banner is hidden and initBanner is skipped, so auto-scroll never
        // starts for an empty list.
        if (bannerInfos == null || bannerInfos.isEmpty()) {
            conBanner.setVisibility(View.GONE);
            return;
        }
        conBanner.setVisibility(View.VISIBLE);
        // Cleared before refilling, so a second call replaces the entries instead of appending to
        // them.
        headList.clear();
        for (int i = 0; i < bannerInfos.size(); i++) {
            HeaderBean headerBean;
            BannerInfoEntity bannerInfoEntity = bannerInfos.get(i);
            // Null entries are skipped, so headList can be shorter than bannerInfos. initBanner
            // still receives the original list and uses only its size. For example, three entries
            // with one null give two pages, while data.size() is 3 and looping stays on.
            if (bannerInfoEntity == null) {
                continue;
            }
            headerBean = new HeaderBean();
            headerBean.setUrl(bannerInfoEntity.getWebUrl());
            headerBean.setThumb(bannerInfoEntity.getThumb());
            headerBean.setTitle(bannerInfoEntity.getTitle());
            headerBean.setType(bannerInfoEntity.getType());
            headerBean.setShare(bannerInfoEntity.isShare());
            headList.add(headerBean);
        }
        initBanner(bannerInfos);
    }

    private void loadCarouseInfo() {
        // The request is tagged with this item, so OkGo can match it by tag. A successful body
        // goes straight to assembleSliderView, which hides the banner when the body is null or
        // empty.
        OkGo.<List<BannerInfoEntity>>post(ApiConstant.getLotusCarousels())
                .tag(this)
                .executeLotus(new LotusCallback<List<BannerInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<List<BannerInfoEntity>> lotusResponse) {
                        List<BannerInfoEntity> data = lotusResponse.body();
                        assembleSliderView(data);
                    }

                    @Override
                    public void onLotusError(int errorCode, String errorMsg) {
                        super.onLotusError(errorCode, errorMsg);
                        SingleToast.show(mContext, errorMsg);
                    }

                    @Override
                    public void onError(Response<List<BannerInfoEntity>> response) {
                        super.onError(response);
                        conBanner.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stops the auto-scroll and clears the reference. The null check lets this be called more than
     * once.
     */
    public void release() {
        if (conBanner != null) {
            conBanner.stopTurning();
            conBanner = null;
        }
    }

    private void initBanner(List<BannerInfoEntity> data) {
        // Looping and the page dots are on only when the list has more than one entry.
        mCanLoop = data.size() > 1;
        // Pages advance every 5000 ms.
        conBanner.startTurning(5000);
        conBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_recycler_banner;
                    }
                }, headList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(mCanLoop)
                .setPointViewVisible(mCanLoop)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        StatisticsUtil.statisticEvent("discover_recommend_slider_click");
                        Intent intent = null;
                        int type = headList.get(position).getType();
                        String url = headList.get(position).getUrl();
                        if (url.startsWith("oupai://")) {
                            intent = Routers.resolve(mContext, url);
                        } else {
                            if (type == 0) {
                                intent = new Intent(mContext, LiveNoticeDetailActivity.class);
                                intent.putExtra("extra_live_notice_id", url);
                            } else if (type == 1) {
                                intent = new Intent(mContext, ActivityDetailActivity.class);
                                intent.putExtra("extra_key_activity_id", url);
                            } else if (type == 2) {
                                String title = headList.get(position).getTitle();
                                // A type 2 entry titled with the doudizhu string opens the game
                                // web view, with the user's number and URL-encoded nickname
                                // appended directly to the URL. Every other type 2 entry opens
                                // through the separate web view process instead and never sets
                                // intent.
                                if (mContext.getString(R.string.doudizhu).equals(title)) {
                                    intent = new Intent(mContext, GameWebViewActivity.class);
                                    intent.putExtra("extra_key_url", url + "uid=" + mSp.getUserNumber() + "&nick=" + Uri.encode(mSp.getUserNickname()));
                                } else {
                                    WebViewIntentUtils.startWebViewProcess(mContext, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                            .withUrl(url)
                                            .withShowShare(headList.get(position).isShare())
                                            .withType(14)
                                            .withTitle(title));
                                }
                            }
                        }
                        if (intent != null) {
                            // Needed because mContext is the caller's context and may not be an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * An inner class so it can read mContext. The creator passed to setPages builds one holder per
     * banner page.
     */
    public class NetImageHolder extends Holder<HeaderBean> {
        private ImageView imageView;

        public NetImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(HeaderBean data) {
            try {
                // Loads the thumbnail with a corner radius of 10, using ic_round_error as the
                // error image. Any exception from the load is printed and swallowed, so one bad
                // page does not stop the banner.
                if (mContext != null) {
                    //Glide圆角
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView, 10, data.getThumb(), R.drawable.ic_round_error);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
