/*
 * Shows a list page for one cooperation: a header built from the cooperation entity, followed by
 * pages of videos and live notices fetched from the server. The entity comes from the launching
 * intent, either rebuilt from scheme extras or passed as a serialized object, and the page closes
 * when neither yields one. onLoadData fetches pages and feeds them through assembleDataAndAdded
 * into mDataList, which is handed to the adapter. Adapter callbacks handle calls, profiles,
 * playback, notice subscription and deletion. The server's share URL is kept from each page, and
 * the cover image is cached to a file for sharing.
 */
package com.valvivio.video.activity_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter_new.CooperationDetailRvAdapter;
import com.valvivio.video.app.RouterHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.MultiTypeContentEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 合作房间列表页
 */

public class CooperationDetailListActivity extends BaseRefreshListActivity {

    /**
     * Intent key for the cooperation id when the page is not opened from a scheme.
     */
    public static final String EXTRA_KEY_CO_ID = "extra_key_coid";
    /**
     * Intent key for the serialized CooperationEntity that becomes the list header.
     */
    public static final String EXTRA_KEY_CO_ENTITY = "extra_key_co_entity";
    private String mCooperId;

    private CooperationDetailRvAdapter mAdapter;
    /**
     * Backing list handed to the adapter: the cooperation entity first after each refresh, then
     * the converted page items in arrival order.
     */
    private final List<Object> mDataList = new ArrayList<>();
    /**
     * Replaced with the share_cooperation_url of each successful page load. It is rewritten by
     * ShareDialogUtils.addAppName each time a share target is chosen.
     */
    private String mShareUrl;
    private String mShareTitle;
    /**
     * File path where the cover thumbnail is cached, built in initViews from the entity title.
     */
    private String mShareImage;
    private CooperationEntity mCooperationEntity;
    /**
     * Created on the first share and reused for later share dialogs.
     */
    private DialogInterface.OnClickListener dialogOnClickListener;


    @Override
    protected void initWindowParams() {
        mStatusSpace.setVisibility(View.GONE);
        setLightStatusBar();
        setStatusBarColor(R.color.white);
        // Registered here because onMessageEvent needs the event bus to receive messages.
        registerEventBus();
        // While the app reports a recording activity as live, this page shows a toast and closes
        // instead of opening.
        if (YZBApplication.getApp().isRecordActivityLive()) {
            SingleToast.show(mActivity, R.string.push_not_living_massage_advise);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getIntentData has closed the page when it found no entity.
        if (mCooperationEntity == null) {
            return;
        }
        if (mIvTitleFunc != null) {
            mIvTitleFunc.setImageResource(R.drawable.personal_icon_share);
            mIvTitleFunc.setVisibility(View.VISIBLE);
            mIvTitleFunc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
        // The path depends only on the title, so cooperations with the same title share one cached
        // file.
        mShareImage = FileUtil.CACHE_SHARE_DIR + File.separator + "cooperation_" + mCooperationEntity.getTitle() + ".jpg";
        //预览下图片
        if (!isDestroyed()) {
            // Preloads the cover as a 300x300 bitmap and writes it to mShareImage once ready.
            // Returning false from both callbacks leaves Glide's normal handling in place.
            Glide.with(this)
                    .asBitmap()
                    .load(mCooperationEntity.getThumb())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Utils.saveBitmap(resource, mShareImage);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .preload(300, 300);
        }

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Scheme links whose original scheme starts with the channel-detail prefix carry the id,
        // thumb and description as plain extras, and the entity is built from them here.
        if (RouterHelper.isFromScheme(getIntent()) && RouterHelper.getOriginSchemeFromIntent(getIntent()).startsWith(RouterHelper.CHANNEL_DETAIL)) {
            mCooperId = getIntent().getStringExtra("coid");
            String thumb = getIntent().getStringExtra("thumb");
            String description = getIntent().getStringExtra("description");
            mCooperationEntity = new CooperationEntity();
            mCooperationEntity.setDescription(description);
            mCooperationEntity.setThumb(thumb);
            try {
                // A coid that is not an integer, such as "abc", drops the entity. The page then
                // closes below.
                mCooperationEntity.setCoid(Integer.parseInt(mCooperId));
            } catch (NumberFormatException e) {
                mCooperationEntity = null;
            }
        } else {
            mCooperId = getIntent().getStringExtra(EXTRA_KEY_CO_ID);
            mCooperationEntity = (CooperationEntity) getIntent().getSerializableExtra(EXTRA_KEY_CO_ENTITY);
            mShareTitle = mCooperationEntity == null ? null : mCooperationEntity.getTitle();
        }
        // Both paths end here: without an entity there is no header to show, so the activity
        // finishes.
        if (mCooperationEntity == null) {
            finish();
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView listView) {
        mAdapter = new CooperationDetailRvAdapter(mActivity);

        // Uses a two-column grid in which each item picks its own width through the span lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a non-living VideoEntity takes 1 of 2 spans, so two sit side by side.
                // The header entity, live notices and living videos take both spans and fill a
                // whole row.
                Object o = mAdapter.getList().get(position);
                if (o instanceof VideoEntity && ((VideoEntity) o).getLiving() != 1) {
                    return 1;
                }
                return 2;
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(mAdapter);
        mAdapter.setListener(new CooperationDetailRvAdapter.CooperationDetialClickListener() {
            @Override
            public void onCallPhone(String coPhone) {
                call(coPhone);
            }

            @Override
            public void onUserHeadClick(String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", uid);
                    startActivity(intent);
                }
            }

            @Override
            public void onVideoEntityClick(VideoEntity videoEntity) {
                if (videoEntity != null) {
                    Utils.watchVideo(mActivity, videoEntity.getVideoEntity2());
                }
            }

            @Override
            public void onNoticeDeleteClick(LiveNoticeEntity entity) {
                showDeleteConfirmDialog(entity);
            }

            @Override
            public void onNoticeSubscribeClick(LiveNoticeEntity entity) {
                // Sends subscribe when the notice is not currently subscribed (subscribe != 1),
                // and unsubscribe otherwise.
                StatisticsUtil.statisticEvent("live_notice_subscribe");
                boolean subscribe = entity.getSubscribe() != 1;
                ApiHelper.getInstance(null).liveNoticeSubscribe(this, entity.getNid(), subscribe, new LotusCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // Updates the entity locally without reloading. For example, a subscribed
                        // notice with a count of 5 becomes unsubscribed with a count of 4.
                        if (response.body() != null) {
                            if (subscribe) {
                                entity.setSubscribe(1);
                                entity.setSubscribe_count(entity.getSubscribe_count() + 1);
                            } else {
                                entity.setSubscribe(0);
                                entity.setSubscribe_count(entity.getSubscribe_count() - 1);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onNoticeThumbClick(LiveNoticeEntity entity) {
                // A notice that is live plays its video. Otherwise the detail page opens only when
                // the start-time span is negative. A zero or positive span does nothing.
                if (entity.getLiving() == 1) {
                    Utils.watchVideo(mActivity, entity.getVid());
                } else {
                    long spanTime = entity.getLive_start_time_span();
                    if (spanTime < 0) {
                        Intent intent = new Intent(mActivity, LiveNoticeDetailActivity.class);
                        intent.putExtra("extra_live_notice_id", entity.getNid());
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadData(boolean isLoadMore, int start) {
        // Requests 20 items from offset start for this coid. The base class supplies start and
        // decides from next and count whether more pages exist.
        OkGo.<MultiContentEntityArray>get(ApiConstant.getCooperationVideoList())
                .tag(this)
                .params("coid", mCooperId, new boolean[0])
                .params("start", start + "", new boolean[0])
                .params("count", 20 + "", new boolean[0])
                .execute(new RetInfoCallback<MultiContentEntityArray>() {
                    @Override
                    public void onSuccess(Response<MultiContentEntityArray> response) {
                        MultiContentEntityArray body = response.body();
                        if (isFinishing() || body == null) {
                            return;
                        }
                        mShareUrl = body.getShare_cooperation_url();
                        // On a refresh the list is rebuilt from the header entity. On load-more,
                        // new items are appended after the existing ones.
                        if (!isLoadMore) {
                            mDataList.clear();
                            if (mCooperationEntity != null) {
                                mDataList.add(mCooperationEntity);
                            }
                        }
                        // Items must be added before onLoadSuccess, so the adapter already holds
                        // the new page when the base class updates its state.
                        assembleDataAndAdded(body.getObjects());
                        onLoadSuccess(isLoadMore, body.getNext(), body.getCount());
                    }


                    @Override
                    public void onErrorInfo(String errCode, String errMsg) {
                        super.onErrorInfo(errCode, errMsg);
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the refresh or load-more indicator
                        // stops in either case.
                        finishLoad(isLoadMore);
                    }
                });
    }

    private void showShareDialog() {
        if (dialogOnClickListener == null) {
            dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int platform) {
                    // Checks for the cached cover each time a platform is picked, because the
                    // Glide save may finish after the page opens.
                    final File file = new File(mShareImage);
                    // If the cover has not been saved yet, the app logo file is shared instead
                    // for this share only.
                    String shareImage = mShareImage;
                    if (!file.exists()) {
                        shareImage = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                    }
                    mShareUrl = ShareDialogUtils.addAppName(mShareUrl);
                    // The title comes from mShareTitle, which is set only on the serialized-entity
                    // path in getIntentData.
                    ShareContentWebpage shareContent = new ShareContentWebpage(mShareTitle, mCooperationEntity.getDescription()
                            , mShareUrl, shareImage);

                    Utils.shareContent(mActivity, platform, shareContent, "notice");

                }
            };
        }
        ShareDialogUtils.getShareBuilder(mActivity).grid().title(R.string.share).listener(dialogOnClickListener).build().show();

    }

    /**
     * Converts server items into the adapter's types and appends them to mDataList. Type 2 becomes
     * a LiveNoticeEntity, types 0 and 1 become a VideoEntity, and items with other types or null
     * content are skipped.
     */
    private void assembleDataAndAdded(List<MultiTypeContentEntity> objectList) {
        if (objectList == null || objectList.size() <= 0) {
            // Still hands the list to the adapter when a page is empty, so a refresh with no items
            // shows just the header.
            mAdapter.setList(mDataList);
            return;
        }
        int objectListSize = objectList.size();
        for (int i = 0; i < objectListSize; i++) {
            int type = objectList.get(i).getType();
            MultiContentEntity entity = objectList.get(i).getContent();
            if (entity == null) {
                continue;
            }
            if (type == 2) {
                mDataList.add(entity.convertToLiveNoticeEntity());
            } else if (type == 0) {
                mDataList.add(entity.convertToVideoEntity());
            } else if (type == 1) {
                mDataList.add(entity.convertToVideoEntity());
            }
        }
        mAdapter.setList(mDataList);
    }

    private void showDeleteConfirmDialog(LiveNoticeEntity entity) {
        DialogUtil.getButtonsDialog(this, R.string.dialog_title_confirm_delete_live_notice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion starts only after the user confirms. A loading dialog covers
                        // the request until onFinish.
                        ApiHelper.getInstance(mActivity).deleteNotice(entity.getNid(),
                                mActivity, new LotusCallback<String>() {
                                    @Override
                                    public void onStart(Request<String, ? extends Request> request) {
                                        super.onStart(request);
                                        showLoadingDialog(R.string.loading_data, false, false);
                                    }

                                    @Override
                                    protected boolean enableErrorToast() {
                                        return true;
                                    }

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        // Removes the notice from both mDataList and the adapter's
                                        // list, then redraws. No reload follows.
                                        mDataList.remove(entity);
                                        mAdapter.getList().remove(entity);
                                        mAdapter.notifyDataSetChanged();

                                    }

                                    @Override
                                    public void onLotusError(int code, String msg) {
                                        super.onLotusError(code, msg);
                                        // Dismissed here as well as in onFinish, so an error
                                        // closes the loading dialog even while the page is
                                        // finishing.
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (!isFinishing()) {
                                            dismissLoadingDialog();
                                        }
                                    }
                                });
                    }
                }).show();
    }


}
