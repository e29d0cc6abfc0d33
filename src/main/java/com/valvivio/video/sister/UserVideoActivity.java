/*
 * Shows the current user's own videos or, when started with extra_type 1, their personal images,
 * in a paged single-column list built on a refreshable list base class. onLoadData sends each page
 * request to requestImageData or requestUserVideo, which fill mImageList or mVideoList and pass it
 * to one shared UserCenterRvAdapter. Adapter callbacks open bottom sheets for video operations
 * (new cover, delete, share) and permissions (public, private, paid), and keep the tapped video in
 * mSelectVideo for later results. A cover change chains camera or gallery, crop, OSS upload and a
 * server call through onActivityResult request codes. Event bus messages reload the image list.
 */
package com.valvivio.video.sister;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.solo.UserCertificationResult;
import com.valvivio.video.bean.video2.UserVideoArrayEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideoActivity extends BaseRefreshListActivity {
    /**
     * 请求码相关
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    /**
     * The camera and gallery codes go to the set-thumb panel, RESULT tags the crop step, and
     * SET_PAY returns a price. BIND_PHONE and INFO results are accepted and ignored in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_RESULT = 2;
    private static final int REQUEST_CODE_INFO = 3;
    private static final int REQUEST_CODE_BIND_PHONE = 111;
    private static final int REQUEST_CODE_SET_PAY = 102;

    /**
     * 缓存拍照路径
     */
    private static final String IMAGE_FILE_NAME = "user_thumb.jpg";
    /**
     * Typed as Object because the image list also gets placeholder PersonalImageEntity items in
     * onFinish. The video list holds UserVideoEntity items, or a single String "null" marker when
     * a first load finds nothing.
     */
    private List<Object> mImageList = new ArrayList<>();
    private List<Object> mVideoList = new ArrayList<>();
    /**
     * 视频分享面板
     */
    private BottomSheet mVideoSharePanel;
    private static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private UserCenterRvAdapter mAdapter;
    /**
     * Vid of the video whose cover is being replaced. It is set from the operation menu and read
     * when the crop result comes back. uploadVideoThumb resets it to "" when its request finishes,
     * and the crop-result case returns early while it is empty.
     */
    private String mVideoId;
    private BottomSheet mBottomSheet;
    private BottomSheet mSetThumbPanel;
    private BottomSheet mPermissionBottomSheet;
    /**
     * 裁剪后的视频封面图片
     */
    private File mTempLogoPic;

    /**
     * Read from preferences in initRecyclerView and handed to the bind-phone dialog when that
     * dialog is first built.
     */
    private String certificationUrl;
    /**
     * Built lazily on first use and then reused for each later prompt.
     */
    private Dialog mConfirmBindPhoneDialog;
    private Dialog mRemoveConfirmDialog;
    /**
     * The video whose permission or operation button was tapped last. showPermissionMenu,
     * updateVideoPay and the crop-result case all read it, so it must be set before those run.
     */
    private UserVideoEntity mSelectVideo;
    /**
     * 1 means image mode; any other value, including the default 0, means video mode.
     */
    private int mLoadType;

    @Override
    protected void initViews() {
        super.initViews();
        registerEventBus();
        mLoadType = getIntent().getIntExtra("extra_type", 0);
        if (mLoadType == 1) {
            setRecyclerTitle(R.string.image_display);
        } else {
            setRecyclerTitle(R.string.video);
        }
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int requestStart) {
        // The base class supplies the start offset and whether this is an appended page; mode 1
        // loads images, every other mode loads videos.
        if (mLoadType == 1) {
            requestImageData(requestStart, isLoadMore);
        }else {
            requestUserVideo(requestStart, isLoadMore);
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        certificationUrl = Preferences.getInstance(mActivity).getString("key_param_certifacation_url");
        // The panel gets the same IMAGE_FILE_NAME that the camera case of onActivityResult reads
        // back from external storage, plus the request codes that route the camera and gallery
        // results.
        mSetThumbPanel = Utils.getSetThumbBottomPanel(new WeakReference<>(this).get(),
                IMAGE_FILE_NAME, REQUEST_CODE_CAMERA, REQUEST_CODE_IMAGE);
        mAdapter = new UserCenterRvAdapter(mActivity, true);
        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setUserVideoCallback(new UserCenterRvAdapter.UserVideoCallback() {
            @Override
            public void onVideoThumbClick(final UserVideoEntity entity) {
                // The app object is null-checked here; while a solo is being prepared, playback is
                // refused with a toast.
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                    return;
                }
                Utils.watchVideo(mActivity, entity.getVideoEntity2());
            }

            @Override
            public void onVideoPermissionClick(UserVideoEntity entity) {
                mSelectVideo = entity;
                showPermissionMenu(entity);
            }

            @Override
            public void onVideoOperationClick(UserVideoEntity entity) {
                mSelectVideo = entity;
                showOperationMenu(entity);
            }

            @Override
            public void onUserImageAdd() {
                // Uploading is blocked during solo preparation; otherwise the server-side
                // certification check decides whether the image picker opens.
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                checkCertification();
            }

            @Override
            public void omUserImageClick(PersonalImageEntity entity) {
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                // Entries without a play URL do nothing when tapped.
                if (entity == null || TextUtils.isEmpty(entity.getPlay_url())) {
                    return;
                }
                Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                // The entity is flagged as the viewer's own before it is passed to the display
                // screen along with the user's name.
                entity.setMine(true);
                intent.putExtra(DisplayPersonalImageActivity.IMAGE_OBJ, entity);
                intent.putExtra(DisplayPersonalImageActivity.KEY_NAME, YZBApplication.getUser_2().getName());
                mActivity.startActivity(intent);
            }

            // The remaining callbacks have empty bodies because this screen shows no trends, short
            // videos or live notices.
            @Override
            public void onUserTrendsAdd() {
            }

            @Override
            public void onDeleteShortVideo(ShortVideoListBean videoBean) {
            }

            @Override
            public void onLiveNoticeDeleteClick(LiveNoticeEntity liveNoticeEntity) {
            }

            @Override
            public void onLiveNoticeSubscribeClick(LiveNoticeEntity liveNoticeEntity) {
            }

            @Override
            public void onPlayShortVideo(ShortVideoListBean videoBean, int position) {
            }

            @Override
            public void onLiveNoticeThumbClick( LiveNoticeEntity liveNoticeEntity) {
            }

            @Override
            public void handleImageVideo(int position, PersonalImageEntity personalImageEntity) {
            }
        });
    }

    /**
     * Delivered on the main thread. In image mode, message codes 5 and 20 reload the image list
     * from the first page; other codes, and any code in video mode, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        if (!isFinishing()) {
            if (eventBusMessage != null) {
                Logger.e("cai===", "" + eventBusMessage.getWhat());
                if (mLoadType == 1 && (5 == eventBusMessage.getWhat() || 20 == eventBusMessage.getWhat())) {
                    // Start 0 with isLoadMore false makes requestImageData clear the list and
                    // reload the first page.
                    requestImageData(0,false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's living animation follows the activity lifecycle: it plays on resume,
        // pauses on pause and is released in onDestroy.
        if (mAdapter != null) {
            mAdapter.playLivingAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pauseLivingAnim();
        }
    }

    /**
     * 视频操作按钮
     */
    private void showOperationMenu(final UserVideoEntity entity) {
        // The analytics event is sent when the menu opens; each menu item sends its own event when
        // chosen.
        StatisticsUtil.statisticEvent("mine_video_menu_button");
        mBottomSheet = new BottomSheet.Builder(mActivity).sheet(R.menu.video_operation).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (entity == null) {
                    return;
                }
                switch (which) {
                    case R.id.menu_change_thumb:
                        StatisticsUtil.statisticEvent("mine_video_menu_set_thumb");
                        // The vid is stored before the picker opens because the cropped image only
                        // arrives later, in onActivityResult.
                        mVideoId = entity.getVid();
                        mSetThumbPanel.show();
                        break;

                    case R.id.menu_remove:
                        StatisticsUtil.statisticEvent("mine_video_menu_delete");
                        showRemoveConfirmDialog(entity);
                        break;

                    case R.id.menu_share:
                        StatisticsUtil.statisticEvent("mine_video_menu_share");
                        // The share panel is rebuilt on each share so that its listener captures
                        // this entity.
                        initShareVideoPannel(entity);
                        mVideoSharePanel.show();
                        break;
                }
            }
        }).build();
        mBottomSheet.show();
    }

    /**
     * 视频权限按钮
     */
    private void showPermissionMenu(final UserVideoEntity entity) {
        StatisticsUtil.statisticEvent("mine_video_set_permission_button");
        mPermissionBottomSheet = new BottomSheet.Builder(mActivity).sheet(R.menu.video_permission_awesome).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (entity == null) {
                    return;
                }
                switch (which) {
                    case R.id.menu_public:
                        // Type 0 is public and 2 is private, the same codes tested below. A paid
                        // setting instead goes through SetLivePayActivity and, on return, through
                        // updateVideoPay with type 7.
                        checkVideoPermisson(entity, 0);
                        break;
                    case R.id.menu_private:
                        checkVideoPermisson(entity, 2);
                        break;
                    case R.id.menu_money:
                        Intent intent = new Intent(mActivity, SetLivePayActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SET_PAY);
                        break;
                }
            }
        }).build();
        Menu menu = mPermissionBottomSheet.getMenu();
        // The current setting is hidden from the menu. Public hides public; private hides both
        // private and paid; any other value, such as the 7 set by updateVideoPay, counts as paid
        // and hides paid. mSelectVideo is the same entity the caller just stored.
        if (mSelectVideo.getPermission() == 0) {
            //当前为公开
            menu.removeItem(R.id.menu_public);
        } else if (mSelectVideo.getPermission() == 2) {
            //当前为私密
            menu.removeItem(R.id.menu_private);
            menu.removeItem(R.id.menu_money);
        } else {
            //当前为付费
            menu.removeItem(R.id.menu_money);
        }
        mPermissionBottomSheet.show();
        // The listener is attached after show and drops the field once the sheet closes.
        mPermissionBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPermissionBottomSheet != null) {
                    mPermissionBottomSheet = null;
                }
            }
        });

    }

    private void removeSelectedVideo(final UserVideoEntity entity) {
        if (entity == null) {
            return;
        }
        // A GET to the remove endpoint with the video's vid, tagged with this activity.
        OkGo.<String>get(ApiConstant.getVideoRemove()).tag(this)
                .params("vid", entity.getVid())
                .execute(new RetInfoCallback<String>() {
                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isFinishing() && response.body() != null) {
                            SingleToast.show(mActivity, R.string.msg_remove_success);
                            // reload local
                            mVideoList.remove(entity);
                            // The entry is removed locally instead of reloading the page.
                            // List.remove matches by equals, and here it gets the same instance
                            // the adapter supplied.
                            mAdapter.setList(mVideoList);
                        }
                    }
                });
    }

    private void showRemoveConfirmDialog(final UserVideoEntity entity) {
        mRemoveConfirmDialog = DialogUtil.getButtonsDialog(mActivity, getString(R.string.dialog_confirm_delete_video), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request starts first, then the dialog closes; the which argument is
                // not checked.
                removeSelectedVideo(entity);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mRemoveConfirmDialog.show();

    }

    private void checkCertification() {
        OkGo.<UserCertificationResult>get(ApiConstant.getGetUserCertification()).tag(this)
                .execute(new JsonCallBack<UserCertificationResult>() {
                    @Override
                    public void onSuccess(Response<UserCertificationResult> response) {
                        UserCertificationResult entity = response.body();
                        if (!isFinishing() && entity != null) {
                            // "ok" with is_cert true opens the image picker. "ok" without
                            // certification, and any unlisted retval, shows the certification
                            // dialog. A missing phone opens the bind-phone dialog, and a pending
                            // review shows the server's own error text.
                            if ("ok".equals(entity.getRetval())) {
                                UserCertificationResult.ResultEntity data = entity.getRetinfo();
                                if (data != null && data.isIs_cert()) {
                                    Intent intent = new Intent(mActivity, SelectPersonalImageActivity.class);
                                    startActivity(intent);
                                } else {
                                    DialogUtil.getCertificationDialogWithoutExit(mActivity).show();// 去实名认证弹窗
                                }
                            } else if ("E_USER_PHONE_NOT_EXISTS".equals(entity.getRetval())) {
                                showBindPhoneDialog();
                            } else if ("E_REAL_NAME_AUTHENTICATION_WAITING".equals(entity.getRetval())) {
                                SingleToast.show(mActivity, entity.getReterr());
                            } else {
                                DialogUtil.getCertificationDialogWithoutExit(mActivity).show();// 其他错误信息
                            }
                        }
                    }
                });
    }

    private void updateVideoPay(String money) {
        StatisticsUtil.statisticEvent("mine_setting_video_money");
        // The video's vid goes with permission 7 and the price. Only after the server succeeds
        // does the local entity become 7 and the list redraw, so a failed call leaves the old
        // setting shown.
        ApiHelper.videoPermission(mActivity, mSelectVideo.getVid(), 7, money, new LotusCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (!isFinishing()) {
                    mSelectVideo.setPermission(7);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void checkVideoPermisson(final UserVideoEntity entity, final int type) {
        // Public and private changes send an empty price string. The local permission is updated
        // only after the server confirms.
        ApiHelper.videoPermission(mActivity, entity.getVid(), type, "", new LotusCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (!isFinishing()) {
                    entity.setPermission(type);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showBindPhoneDialog() {
        // Created on first use and reused after that.
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(mActivity, REQUEST_CODE_BIND_PHONE, certificationUrl);
        }
        mConfirmBindPhoneDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery, crop or pay screen ends here and the cases below never see a
        // cancelled result.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // A photo is used only when external storage is mounted. It is read from
                // IMAGE_FILE_NAME and sent to a 720 by 720 crop whose result comes back as
                // REQUEST_CODE_RESULT; mTempLogoPic is the crop's output file.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File desFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    mTempLogoPic = Utils.startPhotoZoom(mActivity, Uri.fromFile(desFile), 720, 720, REQUEST_CODE_RESULT);
                } else {
                    SingleToast.show(mActivity, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;

            case REQUEST_CODE_IMAGE:
                // The gallery's chosen Uri goes through the same 720 by 720 crop as the camera
                // photo.
                mTempLogoPic = Utils.startPhotoZoom(mActivity, data.getData(), 720, 720, REQUEST_CODE_RESULT);
                break;

            case REQUEST_CODE_RESULT:
                // Uploading needs a selected video, an existing crop file and a non-empty
                // mVideoId; without any of these the result is dropped silently.
                if (mSelectVideo == null || mTempLogoPic == null || !mTempLogoPic.exists()) {
                    return;
                }
                if (TextUtils.isEmpty(mVideoId)) {
                    return;
                }
                // Uploads the cropped file under the "videoThumb" key for mVideoId. The loading
                // dialog is shown and hidden through the UI callbacks.
                OssUploadManager.get(mActivity, "videoThumb").progress(true).uploadType(1).file(mTempLogoPic).vid(mVideoId).upload(new OssUploadManager.UICallback() {
                    @Override
                    public void showProgress() {
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void hideProgress() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        if (!isFinishing()) {
                            // The OSS server callback result is passed on so the new cover URL can
                            // be saved against the video.
                            uploadVideoThumb(result, mVideoId);
                        }
                    }
                });
                break;
            // Bind-phone and info results need no action here.
            case REQUEST_CODE_BIND_PHONE:
            case REQUEST_CODE_INFO:
                break;
            case REQUEST_CODE_SET_PAY:
                // The price chosen on the pay screen comes back under extra_key_pay_money.
                updateVideoPay(data.getStringExtra("extra_key_pay_money"));
                break;
        }
    }

    private void initShareVideoPannel(final UserVideoEntity entity) {
        mVideoSharePanel = ShareDialogUtils.getShareBuilder(new WeakReference<>(this).get()).grid().title(R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Title and description are built from the entity's nickname, title and name once
                // a share target is picked; which identifies that target.
                final String[] shareTitleDescription = Utils.getShareTitleAndDescript(mActivity, 14, entity.getNickName(), entity.getTitle(), entity.getName(), "");
                final String shareUrl = entity.getShareUrl();
                /**
                 * 返回缓存图片
                 */
                Utils.getCacheImgFile(entity.getThumbUrl(), new OnEventListener<File>() {
                    @Override
                    public void onEvent(File o) {
                        String thumbPath;
                        if (o == null) {
                            thumbPath = mActivity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                        } else {
                            thumbPath = o.getAbsolutePath();
                        }
                        String trackUrl = ShareDialogUtils.addAppName(shareUrl);
                        ShareContentWebpage shareContent = new ShareContentWebpage(shareTitleDescription[0], shareTitleDescription[1], trackUrl, thumbPath);
                        Utils.shareContent(mActivity, which, shareContent, "video");
                    }
                });
            }
        }).build();
    }

    private void requestImageData(int requestStart, boolean isLoadMore) {
        // Posts for a page of up to 20 images of the current user starting at requestStart; the
        // request is tagged with this activity.
        OkGo.<PersonalImageArrayEntity>post(ApiConstant.getLotusUserShowList()).tag(this)
                .params("name", YZBApplication.getSp().getUserNumber())
                .params("start", requestStart)
                .params("count", 20)
                .executeLotus(new LotusCallback<PersonalImageArrayEntity>() {
                    @Override
                    public void onSuccess(Response<PersonalImageArrayEntity> response) {
                        PersonalImageArrayEntity personalImageArrayEntity = response.body();
                        if (!isFinishing() && personalImageArrayEntity != null) {
                            // A first-page load replaces the list; a load-more appends to it.
                            if (!isLoadMore) {
                                mImageList.clear();
                            }
                            mImageList.addAll(personalImageArrayEntity.getImages());
                            // next and count go to the base class, which handles further paging.
                            onLoadSuccess(isLoadMore, personalImageArrayEntity.getNext(), personalImageArrayEntity.getCount());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            // Pads the list before display: an empty list gets placeholders built
                            // with 3 and 1, and a single item gets one built with 1. For example,
                            // zero images yields [E(3), E(1)], so the adapter always receives at
                            // least two entries.
                            if (mImageList.size() <= 0) {
                                mImageList.add(new PersonalImageEntity(3));
                                mImageList.add(new PersonalImageEntity(1));
                            } else if (mImageList.size() == 1) {
                                mImageList.add(new PersonalImageEntity(1));
                            }
                            mAdapter.setList(mImageList);
                            finishLoad(isLoadMore);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String error) {
                        super.onErrorInfo(code, error);
                        // The server-error path and the transport-error path both report the
                        // failure to the base class.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onError(Response<PersonalImageArrayEntity> response) {
                        super.onError(response);
                        onLoadError(isLoadMore);
                    }
                });
    }

    private void uploadVideoThumb(PutObjectResult result, String vid) {
        // The OSS server callback body is parsed as JSON. A missing body or an empty URL shows a
        // failure toast and stops before any server call.
        OssUploadResult entity = GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
        if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
            SingleToast.show(mActivity, R.string.msg_set_video_thumb_failed);
            return;
        }
        ApiHelper.videoThumb(mActivity, vid, entity.getUrl(), new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!isFinishing()) {
                    SingleToast.show(mActivity, mActivity.getString(R.string.post_main_success));
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                SingleToast.show(mActivity, R.string.msg_set_video_thumb_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared after every attempt, success or failure, so a later crop result cannot
                // reuse this vid until the operation menu sets a new one.
                mVideoId = "";
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's living animation is released together with the activity.
        if (mAdapter != null) {
            mAdapter.destoryLivingAnim();
        }
    }

    private void requestUserVideo(int requestStart, boolean isLoadMore) {
        // This API takes all values as strings, so start and count are sent in text form.
        Map<String, String> params = new HashMap<>();
        params.put("name", YZBApplication.getSp().getUserNumber());
        params.put("start", requestStart + "");
        params.put("count", "20");
        ApiHelper.userVideos(this, params, new LotusCallback<UserVideoArrayEntity>() {
            @Override
            public void onSuccess(Response<UserVideoArrayEntity> response) {
                UserVideoArrayEntity entity = response.body();
                if (!isFinishing() && entity != null) {
                    if (!isLoadMore) {
                        mVideoList.clear();
                    }
                    mVideoList.addAll(entity.getList());
                    // When both the list and the response are empty, a String "null" marker is
                    // added so the adapter still gets one item.
                    if (mVideoList.size() <= 0) {
                        mVideoList.add("null");
                    }
                    mAdapter.setList(mVideoList);
                    // Load-more is enabled only when this page returned items; for example, a page
                    // of 0 items turns it off before onLoadSuccess runs.
                    if (entity.getList().size() > 0) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    onLoadSuccess(isLoadMore, entity.getNext(), entity.getCount());
                }

            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Server errors both report the failure and finish loading, while transport errors
                // only finish loading. onFinish also calls finishLoad, so an error can end the
                // load twice.
                onLoadError(isLoadMore);
                finishLoad(isLoadMore);
            }

            @Override
            public void onError(Response<UserVideoArrayEntity> response) {
                super.onError(response);
                finishLoad(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishLoad(isLoadMore);
            }
        });
    }
}
