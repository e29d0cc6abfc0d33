/*
 * Lets the user write a text post, attach one gallery or camera image or video per pick, upload
 * each attachment to OSS as soon as it is chosen, and then publish the text together with the
 * uploaded network paths. initViews sets the character limit from the user's identity and wires a
 * throttled publish button and a text watcher, and loadData builds the three-column attachment
 * grid. A pick comes back through onActivityResult, which checks the file type, stages the file in
 * mSingleSelectList and starts the upload. handleUploadResult moves the staged item into
 * selectList only after the server callback returns a filename, and publish splits selectList into
 * a JSON array of image paths and one video path. The text watcher, the grid's empty callback and
 * the upload result each recompute whether the publish button is enabled.
 */
package com.valvivio.video.activity_new.activity.userInfo;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.GridImageAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LocalMedia;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.DimenUtil;
import com.valvivio.video.utils.Glide4Engine;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class PulishDynamicActivity extends BaseInjectActivity {


    private static int TAKE_ALBUM = 1;

    private static int TAKE_PHOTO = 2;

    /**
     * Starts as album, so the grid's add tile opens the gallery until the take-photo button has
     * been used.
     */
    private int mTakeType = TAKE_ALBUM;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_text_number)
    TextView tvTextNumber;
    @BindView(R.id.ll_image)
    View mLlImage;
    @BindView(R.id.btn_publish)
    TextView btnPublish;
    private GridImageAdapter mGridImageAdapter;
    /**
     * Attachments whose upload finished and that carry a network path; the grid adapter shows it,
     * publish reads it, and the pickers check its first entry.
     */
    private List<LocalMedia> selectList;
    /**
     * Identity of the logged-in user: 1 gets a 1000-character limit, and any other value,
     * including 0 when no user is present, gets 200.
     */
    private int userType;
    /**
     * Set in onSubscribe of the throttled click stream so onDestroy can stop it.
     */
    private Disposable disposableClick;
    /**
     * Each upload builds a new manager and stores it here, so onDestroy only reaches the most
     * recent one.
     */
    private OssUploadManager mOssUploadManager;
    private File mUploadFile;
    /**
     * Holds the one item from the latest pick until its upload succeeds; it is cleared before each
     * new pick, so each successful upload adds exactly one item to selectList.
     */
    private List<LocalMedia> mSingleSelectList;

    public static final String VIDEO_MODULE_NAME = "onelivetrends";
    public static final String IMAGE_MODULE_NAME = "trends";

    /**
     * Media type codes stored on LocalMedia: 1 marks an image and 2 a video; uploadImageToOss uses
     * the same 1 and 2 as its upload type.
     */
    private static int SELECT_IMAGE = 1;
    private static int SELECT_VIDEO = 2;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pulish_dynamic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current upload manager first, then stops the click subscription so publish
        // can no longer run.
        if (mOssUploadManager != null) {
            mOssUploadManager.destroy();
        }
        if (!disposableClick.isDisposed()) {
            disposableClick.dispose();
        }
    }

    @Override
    protected void initViews() {
        // Guarded because there may be no logged-in user; userType then stays 0 and the 200 limit
        // applies.
        if (YZBApplication.getUser_2() != null) {
            userType = YZBApplication.getUser_2().identity;
        }

        FloatWindowManager.getInstance().hideFloatVideoWindow();
        setStatusHeight(vStatusSpace);
        // Publishing starts disabled at half opacity; the text watcher and a successful upload are
        // what enable it.
        btnPublish.setAlpha(0.5f);
        btnPublish.setEnabled(false);
        if (userType == 1) {
            tvTextNumber.setText("0/1000");
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        } else {
            tvTextNumber.setText("0/200");
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        }
        // throttleFirst passes the first click and drops any further clicks for the next 2000 ms,
        // so fast repeated taps send one publish request.
        RxView.clicks(btnPublish).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposableClick = d;
            }

            @Override
            public void onNext(Object o) {
                publish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length after the length filter against the same limit,
                // e.g. 37 characters for a 200-limit user reads "37/200".
                int length = s.length();
                if (userType == 1) {
                    tvTextNumber.setText(length + "/1000");

                } else {
                    tvTextNumber.setText(length + "/200");

                }
                // Text made only of spaces disables publishing even when an attachment exists,
                // because this branch never looks at selectList; empty text disables it only when
                // nothing is attached and otherwise leaves the button as it is.
                if (length > 0) {
                    if (s.toString().trim().isEmpty()) {
                        btnPublish.setEnabled(false);
                        btnPublish.setAlpha(0.5f);
                    } else {
                        btnPublish.setAlpha(1);
                        btnPublish.setEnabled(true);
                    }
                } else if (selectList == null || selectList.size() == 0) {
                    btnPublish.setAlpha(0.5f);
                    btnPublish.setEnabled(false);
                }
            }
        });
    }

    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor, so if the window has none yet the keyboard hide
        // is simply skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void loadData() {
        // Both lists are created here, before any picker can open, because selectImage, takePhoto
        // and the item decoration read selectList.size().
        KeyboardUtils.showSoftInput(etContent);
        selectList = new ArrayList<>();
        mSingleSelectList = new ArrayList<>();

        // The adapter calls this when the grid has no items left; it swaps back to the pick
        // buttons and decides the publish state from the trimmed text alone.
        mGridImageAdapter = new GridImageAdapter(mActivity, onAddPicClickListener, new GridImageAdapter.onNotPicClickListener() {
            @Override
            public void onEnptyPicClick() {
                rvImage.setVisibility(View.GONE);
                mLlImage.setVisibility(View.VISIBLE);
                if (etContent.getText().toString().trim().isEmpty()) {
                    btnPublish.setAlpha(0.5f);
                    btnPublish.setEnabled(false);
                } else {
                    btnPublish.setAlpha(1);
                    btnPublish.setEnabled(true);
                }
            }
        });
        mGridImageAdapter.setList(selectList);
        // Three columns; the item decoration below uses the same count of 3 for its column and
        // last-row math.
        rvImage.setLayoutManager(new GridLayoutManager(mActivity, 3));

        rvImage.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
            }
        });
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets half of the 10dp gap on both sides, so two neighbouring cells end
                // up a full 10dp apart.
                int space = DimenUtil.dp2Px(mActivity, 10);
                // 分别设置边距
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int i = childAdapterPosition % 3;

                if (i == 0) {
                    outRect.right = outRect.left = space / 2;
                } else if (i == 1) {
                    outRect.right = outRect.left = space / 2;
                } else if (i == 2) {
                    outRect.right = outRect.left = space / 2;
                }

                // 根据itemCount判断是否是最后一行，不是最后一行才设置底部间距
                int itemCount = selectList.size() + 1;

                // itemCount counts one extra item beyond selectList. The last row starts at
                // itemCount minus its size, where a full row counts as 3; e.g. 4 media give 5
                // items and a last row of 2, so positions 0 to 2 get a bottom gap and 3 and 4 get
                // none. With three items or fewer everything is in one row and nothing gets a gap.
                if (itemCount > 3 && childAdapterPosition < itemCount - (itemCount % 3 == 0 ? 3 : itemCount % 3)) {
                    outRect.bottom = space;
                } else {
                    outRect.bottom = 0;
                }
            }
        });
    }

    /**
     * The grid's add tile repeats whichever source, camera or gallery, the user last chose from
     * the empty-state buttons.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {


        @Override
        public void onAddPicClick() {

            hideInput();
            if (mTakeType == TAKE_PHOTO) {
                takePhoto();
            } else {
                selectImage();
            }
        }
    };


    /**
     * The camera and gallery buttons record mTakeType so later add-tile taps reuse that source;
     * close finishes without publishing.
     */
    @OnClick({com.qzlemontea.R.id.iv_close, R.id.ll_take_photo, R.id.ll_select_iamge})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.qzlemontea.R.id.iv_close:
                finish();
                break;
            case R.id.ll_take_photo:
                hideInput();
                takePhoto();
                mTakeType = TAKE_PHOTO;
                break;
            case R.id.ll_select_iamge:
                hideInput();
                mTakeType = TAKE_ALBUM;
                selectImage();
                break;
        }
    }

    private void selectImage() {
        // The video limit is 1 unless the first attachment is an image, in which case it drops to
        // 0 and only images can be picked.
        int isNoImage = 1;
        if (selectList.size() > 0
                && selectList.get(0).getMediaType() == SELECT_IMAGE) {
            isNoImage = 0;
        }

        // One image or one video per pick; the chosen path comes back through onActivityResult.
        SmartMediaPicker.builder(new WeakReference<FragmentActivity>(this).get())
                .withMaxImageSelectable(1)              //最大图片选择数量
                .withMaxVideoSelectable(isNoImage)              //最大视频选择数量
                .withCountable(true)                    //根据选择显示数字还是Tick
                .withMaxVideoLength(15000)              //录制视频最大时长
                .withMaxVideoSize(100)                  //视频大小 MB
                .withMaxHeight(30000)                   //视频宽高
                .withMaxWidth(30000)                    //视频宽高
                .withMaxImageSize(50)                   //图片大小
                .withImageEngine(new Glide4Engine())    //设置图片加载框架
                .withIsMirror(false)                    //预览 拍摄 是否镜像，如果设置true，前置摄像头录制会镜像
                .withMediaPickerType(MediaPickerEnum.PHOTO_PICKER) //界面类型
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only the first returned path is used, which matches the one-item limits set on both
            // pickers.
            List<String> selectResultList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);

            if (selectResultList == null || selectResultList.size() <= 0) {
                return;
            }
            String path = selectResultList.get(0);

            if (TextUtils.isEmpty(path)) {
                return;
            }
            String encPath = "";
            // The encoded path is used only to look up the file type, while the raw path goes into
            // the File and LocalMedia; if encoding throws, encPath stays empty.
            try {
                encPath = URLEncoder.encode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fileType = SmartMediaPicker.getFileType(encPath);

            if (TextUtils.isEmpty(fileType)) {
                SingleToast.show(mActivity, R.string.file_error);
                return;
            }
            // The type prefix picks the branch: image types upload at once, video types must pass
            // a duration check first, and anything else gets a file-error toast.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);

            //类型判断
            if (fileType.startsWith("image")) {
                localMedia.setMediaType(SELECT_IMAGE);
                //添加到集合
                mUploadFile = new File(path);
                // The new pick replaces any earlier staged one; it only reaches selectList once
                // its upload reports a filename.
                mSingleSelectList.clear();
                mSingleSelectList.add(localMedia);
                uploadImageToOss(mUploadFile, false);

            } else if (fileType.startsWith("video")) {
                //限制时长至少5秒
                long videoDuration = SmartMediaPicker.getVideoDuration(path);
                // Videos under 5000 ms are rejected before any upload, e.g. a 4200 ms clip shows
                // the invalid-video toast and nothing is staged.
                if (videoDuration < 5000) {
                    SingleToast.show(mActivity, R.string.invalid_video);
                    return;
                }
                localMedia.setMediaType(SELECT_VIDEO);
                localMedia.setPath(path);
                //生成视频第一帧
                localMedia.setVideoPhoto(SmartMediaPicker.getVideoPhoto(path));
                //添加到集合
                mUploadFile = new File(path);

                mSingleSelectList.clear();
                mSingleSelectList.add(localMedia);
                uploadImageToOss(mUploadFile, true);
            } else {
                SingleToast.show(mActivity, R.string.file_error);
                return;
            }
        }


    }


    /**
     * 处理阿里云上传
     */
    private void uploadImageToOss(File file, boolean isVideo) {
        // The upload type uses the same codes as the media types: 2 for video, 1 for image.
        int uploadType = isVideo ? 2 : 1;
        mOssUploadManager = OssUploadManager.get(
                mActivity,
                "valvivioTrends")
                .progress(true)
                .file(file)
                .uploadType(uploadType)
                .upload(new OssUploadManager.UICallback() {

                    @Override
                    public void showProgress() {
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void hideProgress() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        // The callback can arrive after the screen has started finishing; the
                        // result is then dropped so no views are updated.
                        if (!isFinishing()) {
                            handleUploadResult(result);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void takePhoto() {
        // Same video rule as selectImage, but this opens the camera with mirrored preview and
        // smaller size caps than the gallery.
        int isNoImage = 1;
        if (selectList.size() > 0
                && selectList.get(0).getMediaType() == SELECT_IMAGE) {
            isNoImage = 0;
        }
        SmartMediaPicker.builder(new WeakReference<FragmentActivity>(this).get())
                .withMaxImageSelectable(1)              //最大图片选择数量
                .withMaxVideoSelectable(isNoImage)              //最大视频选择数量
                .withCountable(true)                    //根据选择显示数字还是Tick
                .withMaxVideoLength(15000)              //录制视频最大时长
                .withMaxVideoSize(100)                  //视频大小 MB
                .withMaxHeight(3000)                   //视频宽高
                .withMaxWidth(3000)                    //视频宽高
                .withMaxImageSize(5)                   //图片大小
                .withImageEngine(new Glide4Engine())    //设置图片加载框架
                .withIsMirror(true)                    //预览 拍摄 是否镜像，如果设置true，前置摄像头录制会镜像
                .withMediaPickerType(MediaPickerEnum.CAMERA) //界面类型
                .build()
                .show();
    }

    private void publish() {
        // TextUtils.isEmpty checks only length, so whitespace text passes here; the request is
        // refused only when there is no text and no attachment.
        if (TextUtils.isEmpty(etContent.getText()) && (selectList == null || selectList.size() == 0)) {
            SingleToast.show(mActivity, R.string.upload_image);
            return;
        }
        String imageJson = "";
        String videoPath = "";
        JSONArray jsonArray = new JSONArray();
        // A video's network path becomes videoPath and every other item goes into the image array;
        // e.g. two uploaded images give a two-element JSON array and an empty videoPath.
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            if (localMedia.getMediaType() == SELECT_VIDEO) {
                videoPath = localMedia.getNetworkPath();
            } else {
                jsonArray.put(localMedia.getNetworkPath());
            }
        }

        // With no images, imageJson stays an empty string rather than an empty JSON array.
        if (jsonArray.length() > 0) {
            imageJson = jsonArray.toString();
        }

        // The loading dialog shown in onStart is dismissed in onFinish and also in onLotusError.
        ApiHelper.getInstance(mActivity).lotusPublishTrends(etContent.getText().toString(), imageJson, videoPath, PulishDynamicActivity.this, new LotusCallback<String>() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                SingleToast.show(mActivity, R.string.publish_success);
                // The toast and the event with code 50 are sent before finish, while the activity
                // is still open.
                EventBus.getDefault().post(new EventBusMessage(50));
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onLotusError(int errorCode, String errorEvent) {
                super.onLotusError(errorCode, errorEvent);
                dismissLoadingDialog();
                SingleToast.show(mActivity, errorEvent);
            }

            @Override
            public void onErrorInfo(String errcode, String errmsg) {
                super.onErrorInfo(errcode, errmsg);
                SingleToast.show(mActivity, errmsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 处理上传结果
     *
     * @param result
     */
    private void handleUploadResult(PutObjectResult result) {
        // Parses the server callback body returned by the upload; a null result or a missing
        // filename counts as a failed upload, and nothing is added to selectList.
        OssUploadResult ossUploadResult = GsonUtil.fromJson(
                result.getServerCallbackReturnBody(),
                OssUploadResult.class);
        if (ossUploadResult == null || TextUtils.isEmpty(ossUploadResult.getFilename())) {
            SingleToast.show(mActivity, getString(R.string.upload_error));
        } else {
            if (mSingleSelectList != null && mSingleSelectList.size() > 0) {
                // The returned filename becomes the network path that publish later sends.
                mSingleSelectList.get(0).setNetworkPath(ossUploadResult.getFilename());
                selectList.addAll(mSingleSelectList);

                if (selectList != null && selectList.size() > 0) {
                    // The first attachment sets the grid's capacity: 1 when it is a video, 6 when
                    // it is an image.
                    if (selectList.get(0).getMediaType() == SELECT_VIDEO) {
                        mGridImageAdapter.setSelectMax(1);
                    } else {
                        //图片最多为6
                        mGridImageAdapter.setSelectMax(6);
                    }
                }
                mGridImageAdapter.setList(selectList);
                mGridImageAdapter.notifyDataSetChanged();

                // Showing the grid and enabling publish here lets a post go out with an attachment
                // and no text.
                if (selectList.size() > 0) {
                    rvImage.setVisibility(View.VISIBLE);
                    mLlImage.setVisibility(View.GONE);
                    btnPublish.setAlpha(1);
                    btnPublish.setEnabled(true);
                }
            }
        }
    }

}
