/*
 * Lists device videos whose duration lies strictly between 5 and 15 seconds in a four-column grid,
 * lets the user pick one, and on confirm uploads its thumbnail image and the video file to OSS. It
 * then posts both results to a server endpoint. A CursorLoader queries MediaStore, and
 * onLoadFinished hands the cursor to a pool thread that builds LocalVideoEntity items, each with a
 * thumbnail made from a video frame, then swaps them into the adapter on the UI thread. The
 * complete button starts two uploads together, and the shared fields imageCoverOssFilePath and
 * mPendingVideoResult let whichever upload finishes last call handleUploadResult. onDestroy
 * cancels the loader and destroys both upload managers.
 */
package com.valvivio.video.activity.list;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bytedance.utils.BitmapUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.qzlemontea.R;
import com.valvivio.video.adapter.SelectLocalVideoAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.LocalVideoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view_new.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPersonalImageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * 筛选视频的最小时长，单位：毫秒
     */
    public static final String MIN_VIDEO_LEN = "5000";

    /**
     * 筛选视频的最大时长，单位：毫秒
     */
    public static final String MAX_VIDEO_LEN = "15000";

    /**
     * Identifies the single loader; loadData and onDestroy must look it up with this same id.
     */
    public static final int LOADER_ID = 1638;

    /**
     * Uploads the chosen video file; kept so onDestroy can destroy it.
     */
    private OssUploadManager mOssUploadManager;

    /**
     * Uploads the thumbnail image used as the cover; also destroyed in onDestroy.
     */
    private OssUploadManager imageCoverOssUploadManager;

    /**
     * Remote URL of the uploaded cover. It is null until the cover callback parses one, is reset
     * on each confirm, and is sent as the "cover" parameter.
     */
    private String imageCoverOssFilePath;

    /**
     * Holds the video upload result when the video finishes before the cover URL is known; the
     * cover callback consumes and clears it.
     */
    private PutObjectResult mPendingVideoResult;

    @BindView(com.ccvideo.R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(com.ccvideo.R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Backing list shared with mAdapter; a reload clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private List<LocalVideoEntity> mDataList;

    private SelectLocalVideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ccvideo.R.layout.activity_select_personal_iamge);
        mIsCancelRequestAfterDestroy = false;

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, com.ccvideo.R.color
                .header_tab_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the loader; the UI update in onLoadFinished stops the
                // spinner.
                loadData();
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mDataList = new ArrayList<>();
        mAdapter = new SelectLocalVideoAdapter(mActivity, mDataList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: tapping the already selected item does nothing. Any other tap
                // moves the selection and redraws the whole grid so the old highlight clears.
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The first load shows a loading dialog, which is dismissed once the cursor has been read.
        loadData();
    }

    @OnClick({com.ccvideo.R.id.iv_back, com.ccvideo.R.id.button_complete})
    @Override
    public void onViewClick(View v) {
        if (v.getId() == com.ccvideo.R.id.iv_back) {
            finish();
        }
        if (v.getId() == com.ccvideo.R.id.button_complete) {
            int selectedPos = mAdapter.getSelectedPos();
            // A negative or out-of-range selection is ignored, so the button then does nothing.
            if (selectedPos >= 0 && selectedPos < mAdapter.getItemCount()) {
                final LocalVideoEntity entity = mAdapter.getDataList().get(selectedPos);

                // The cover is the thumbnail path built in onLoadFinished; a video without one is
                // refused with an error toast.
                String imageCoverPath = entity.getLogo();
                if (TextUtils.isEmpty(imageCoverPath)) {
                    SingleToast.show(mActivity, getString(com.ccvideo.R.string.upload_error));
                    return;
                }
                // Clears the state of an earlier confirm so that an old cover URL or parked result
                // cannot pair with this selection.
                imageCoverOssFilePath = null;
                mPendingVideoResult = null;

                // The cover and the video upload start back to back and finish independently. The
                // cover URL is stored only when its own callback succeeds, and the video is
                // registered only once both uploads have succeeded.
                imageCoverOssUploadManager = OssUploadManager.get(mActivity, "userShowCover")
                        .file(new File(imageCoverPath))
                        .progress(false)
                        .uploadType(1)
                        .upload(new OssUploadManager.UICallback() {
                            @Override
                            public void showProgress() {
                            }

                            @Override
                            public void hideProgress() {
                            }

                            @Override
                            public void onSuccess(PutObjectResult result) {
                                // The callback can arrive after the activity is gone; its result
                                // is then dropped.
                                if (!isDestroyed()) {
                                    OssUploadResult ossUploadResult = GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                                    if (ossUploadResult != null) {
                                        imageCoverOssFilePath = ossUploadResult.getUrl();
                                    }
                                    // The video upload finished first and parked its result, so
                                    // registration completes here. The field is cleared before the
                                    // call so the result is handled once.
                                    if (mPendingVideoResult != null && imageCoverOssFilePath != null && !isFinishing()) {
                                        PutObjectResult pending = mPendingVideoResult;
                                        mPendingVideoResult = null;
                                        handleUploadResult(pending, entity);
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                // Only this upload's callback shows and hides the loading dialog; the cover
                // callback leaves both methods empty.
                mOssUploadManager = OssUploadManager.get(mActivity, "userImage")
                        .file(new File(entity.getFilePath()))
                        .progress(true)
                        .uploadType(2)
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
                                if (!isFinishing()) {
                                    // Ordering example: if the cover finishes at 1 s and the video
                                    // at 4 s, registration happens here. If the video finishes
                                    // first, its result is parked and the cover's onSuccess
                                    // registers it.
                                    if (imageCoverOssFilePath != null) {
                                        handleUploadResult(result, entity);
                                    } else {
                                        mPendingVideoResult = result;
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

            }
        }
    }

    /**
     * Parses the OSS server-callback body of the video upload and posts its filename, size and
     * MIME type with the cover URL. A body that does not parse, or an empty filename, shows the
     * upload-error toast and sends nothing.
     */
    private void handleUploadResult(PutObjectResult result, final LocalVideoEntity entity) {
        final OssUploadResult ossUploadResult = GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult
                .class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getFilename())) {
            OkGo.<String>post(ApiConstant.getLotusPersonalImage())
                    .tag(mActivity)
                    .params("cover", imageCoverOssFilePath)
                    .params("fileSize", ossUploadResult.getSize())
                    .params("filename", ossUploadResult.getFilename())
                    .params("mimeType", ossUploadResult.getMimeType())
                    .params("type", "0")
                    .executeLotus(new LotusCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Posts an EventBusMessage so subscribers can react to the new upload,
                            // then closes the screen.
                            EventBus.getDefault().post(new EventBusMessage(5));
                            SingleToast.show(mActivity, getString(com.ccvideo.R.string.operate_success));
                            finish();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            SingleToast.show(mActivity, getString(com.ccvideo.R.string.upload_error));
                        }
                    });
        } else {
            SingleToast.show(mActivity, getString(com.ccvideo.R.string.upload_error));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media
                .DISPLAY_NAME, MediaStore
                .Video.Media.DATA, MediaStore.Video.Media.DURATION};
        String[] selectionArgs = new String[] {MIN_VIDEO_LEN, MAX_VIDEO_LEN};
        return new CursorLoader(
                mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DURATION + ">? and " + MediaStore.Video.Media.DURATION + "<? ",
                selectionArgs,
                MediaStore.Video.Media.DURATION + " asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                final List<LocalVideoEntity> list = new ArrayList<>();
                if (data != null) {

                    try {
                        while (data.moveToNext()) {
                            // Column indexes are looked up for each row. A missing column throws,
                            // which ends the loop with only the rows read so far.
                            int _id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media
                                    .DURATION));
                            String displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media
                                    .DISPLAY_NAME));
                            String filePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media
                                    .DATA));

                            String logoPath = null;

                            // First choice is the MediaStore thumbnail for this video id, found
                            // with a per-row query.
                            String[] thumbProjection = new String[] {MediaStore.Video.Thumbnails.DATA};
                            String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=? ";
                            Cursor cursor = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails
                                            .EXTERNAL_CONTENT_URI, thumbProjection, selection,
                                    new String[] {String.valueOf(_id)}, null);
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    logoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video
                                            .Thumbnails.DATA));
                                }
                                cursor.close();
                            }
                            //手动从视频生成一张缩略图
                            if (!TextUtils.isEmpty(filePath)) {
                                // A frame saved to a local file replaces the MediaStore thumbnail
                                // path. If extraction or saving fails, the earlier path, which may
                                // be null, is kept.
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                try {
                                    media.setDataSource(filePath);
                                    Bitmap bitmap = media.getFrameAtTime();
                                    File logoFile = BitmapUtils.saveToLocal(bitmap);
                                    if (logoFile != null) {
                                        logoPath = logoFile.getAbsolutePath();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    media.release();
                                }

                                // Only rows with a non-empty file path become entries; the others
                                // are skipped.
                                LocalVideoEntity entity = new LocalVideoEntity();
                                entity.set_id(_id);
                                entity.setDisplayName(displayName);
                                entity.setFilePath(filePath);
                                entity.setLogo(logoPath);
                                entity.setDuration(duration);
                                list.add(entity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Dismisses the dialog shown by loadData once the cursor is read, whether
                        // or not reading threw.
                        dismissLoadingDialog();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The update is skipped when the activity is finishing, since its
                            // views may be torn down.
                            if (!isFinishing()) {
                                mDataList.clear();
                                mDataList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setRefreshing(false);
                                // An empty result hides the grid and shows the empty layout with a
                                // hint message.
                                if (mDataList.size() > 0) {
                                    mEmptyLayout.hide();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    mRecyclerView.setVisibility(View.GONE);
                                    mEmptyLayout.show(com.ccvideo.R.drawable.icon_user_center_empty, getString(com.ccvideo.R.string
                                            .add_image_video_limit));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Each load submits a new task to the shared pool.
        ThreadPoolManager.get().execute(loadTask);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Looks up the running load by the same LOADER_ID used in loadData so it can be cancelled.
        Loader<Object> loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
        if (loader != null) {
            if (loader.isStarted()) {
                loader.cancelLoad();
            }
        }

        // Destroys both upload managers and drops the references.
        if (mOssUploadManager != null) {
            mOssUploadManager.destroy();
            mOssUploadManager = null;
        }

        if (imageCoverOssUploadManager != null) {
            imageCoverOssUploadManager.destroy();
            imageCoverOssUploadManager = null;
        }
    }

    /**
     * 加载设备图库视频列表数据
     */
    private void loadData() {
        // The dialog shown here is dismissed at the end of cursor processing in onLoadFinished.
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = LoaderManager.getInstance(SelectPersonalImageActivity.this);
        Loader<Object> loader = loaderManager.getLoader(LOADER_ID);
        if (loader != null) {
            // An existing loader is rerun with forceLoad. The first call creates it with
            // initLoader, which delivers its cursor to onLoadFinished. onCreateLoader does not
            // read the bundle.
            loader.forceLoad();
        } else {
            Bundle args = new Bundle();
            args.putString("key", "value");
            //注意：这里第一个参数要和销毁的时候一致
            loaderManager.initLoader(LOADER_ID, args, this);
        }
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }
}
