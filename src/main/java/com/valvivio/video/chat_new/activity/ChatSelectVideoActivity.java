/*
 * Lets the user pick one local video from the device's media store and upload it before returning
 * it to the chat screen. loadData starts or re-runs a CursorLoader over external videos.
 * onLoadFinished copies the cursor on the main thread, then a pool thread reads the copy, queries
 * one thumbnail per video and builds the list, and the adapter and refresh spinner are updated on
 * the UI thread. The send button checks the selected item's duration and uploads the file through
 * OssUploadManager; on a usable server reply it sets RESULT_OK with a ChatMediaEntity and
 * finishes. onDestroy cancels a running load and destroys the upload manager.
 */
package com.valvivio.video.chat_new.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.chat_new.adapter.ChatSelectMediaRvAdapter;
import com.valvivio.video.chat_new.object.ChatLocalData;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面--选择视频
 */

public class ChatSelectVideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * 大于60s不允许发送
     */
    public static final int MAX_VIDEO_DURATION = 60 * 1000;
    /**
     * Identifies this screen's loader in its LoaderManager. loadData and onDestroy both look it up
     * by this id, so both must use the same value.
     */
    public static final int LOADER_ID = 1638;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(com.qzlemontea.R.id.tv_title)
    TextView mTvTitle;

    /**
     * Filled by the pool thread in onLoadFinished and then handed to the adapter on the UI thread;
     * it is cleared and refilled on every load.
     */
    private List<ChatLocalData> mDataList;
    private ChatSelectMediaRvAdapter mAdapter;
    /**
     * Set only when a send starts, and held so onDestroy can destroy an upload that is still
     * running.
     */
    private OssUploadManager mOssUploadManager;


    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_media_layout);
        mTvTitle.setText(getString(R.string.txt_video));
        mIsCancelRequestAfterDestroy = false;
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.header_tab_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mDataList = new ArrayList<>();
        // Shows the thumbnails in a three-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<ChatLocalData>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, ChatLocalData item, int position) {

                // Keeps a single selection. Tapping a new cell, say position 4 while 1 is
                // selected, moves the selection and redraws the whole grid; tapping the cell that
                // is already selected does nothing.
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Runs the first load here; later loads come from pull-to-refresh.
        loadData();
    }


    /**
     * 加载相册视频数据
     */
    private void loadData() {
        // The worker started in onLoadFinished dismisses this dialog, on both the data path and
        // the null-cursor path.
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        //当前已经有加载器的话，则复用，首次加载创建
        Loader loader = loaderManager.getLoader(LOADER_ID);
        // After the first load the loader already exists, so forceLoad re-runs the same query and
        // reports through the same callbacks. Calling initLoader on an existing id would reuse
        // that loader rather than start a fresh query.
        if (loader != null) {
            loader.forceLoad();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key", "value");
            loaderManager.initLoader(LOADER_ID, bundle, this);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION,};
        // Queries all external videos with no selection and no sort order. It reads only the id,
        // file path and duration columns that onLoadFinished needs.
        return new CursorLoader(mActivity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // The loader's cursor is copied here on the main thread. Reading the copy and running one
        // thumbnail query per row happen off the main thread.
        final Cursor rows = copyCursor(data);
        // The adapter and the refresh spinner are touched only inside runOnUiThread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null cursor skips the list update and only stops the spinner, so the previous
                // list stays on screen.
                if (rows != null) {
                    // Clears the list first so a refresh replaces the previous results instead of
                    // appending to them.
                    mDataList.clear();
                    try {
                        while (rows.moveToNext()) {
                            // These reads go through the string values stored by copyCursor.
                            // Duration is the media store value in milliseconds.
                            int videoId = rows.getInt(rows.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                            int duration = rows.getInt(rows.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                            String path = rows.getString(rows.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                            String videoThumb = null;
                            String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
                            // Runs one thumbnail lookup per video, matched by video id. When no
                            // row matches, videoThumb stays null and the item is still added, with
                            // no logo.
                            Cursor cursor = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                    MediaStore.Video.Thumbnails.VIDEO_ID + "=? ", new String[]{videoId + ""}, null);
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    videoThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                                }
                                cursor.close();
                            }
                            // Skips rows with no file path, because the send step later builds a
                            // File from this path.
                            if (!TextUtils.isEmpty(path)) {
                                ChatLocalData localData = new ChatLocalData();
                                localData.setType(2);
                                localData.setLogo(videoThumb);
                                localData.setDuration(duration);
                                localData.setPath(path);
                                mDataList.add(localData);
                            }
                        }
                    } catch (Exception e) {
                        // An exception in any row ends the scan. The rows gathered before it are
                        // still published, because the UI update runs after the try block.
                        e.printStackTrace();
                    } finally {
                        // Dismisses the dialog whether the scan succeeded or failed.
                        dismissLoadingDialog();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(mDataList);
                            // Stopping the spinner here also ends a pull-to-refresh that the user
                            // started.
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    dismissLoadingDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        };
        // Runs the per-row thumbnail queries off the main thread.
        ThreadPoolManager.get().execute(runnable);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Copies every row of the loader's cursor into a MatrixCursor, so the worker never reads the
     * cursor the loader owns and may later close or replace. For example, a source with 2 rows and
     * 3 columns becomes 2 rows of 3 values.
     */
    private Cursor copyCursor(Cursor source) {
        if (source == null) {
            return null;
        }
        MatrixCursor copy = new MatrixCursor(source.getColumnNames());
        // Rewinds before the loop so every row is copied, even if the cursor's position was moved
        // earlier.
        source.moveToPosition(-1);
        while (source.moveToNext()) {
            Object[] row = new Object[source.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Reads every column as a string, including id and duration.
                row[i] = source.getString(i);
            }
            copy.addRow(row);
        }
        return copy;
    }


    @OnClick({R.id.iv_back, R.id.tv_send})
    @Override
    public void onViewClick(View view) {
        // Back finishes without calling setResult, so the caller receives no media.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_send) {//发送
            // This is null when nothing has been selected, which leads to the please-select toast
            // below.
            final ChatLocalData localData = mAdapter.getSelectedItem();
            if (localData != null) {
                // Compares the duration in milliseconds against 60 * 1000 = 60000. A video of
                // exactly 60000 ms may be sent, while one of 60001 ms is refused.
                if (localData.getDuration() > MAX_VIDEO_DURATION) {
                    SingleToast.show(mActivity, R.string.chat_video_length);
                } else {
                    // Stores the manager in the field so onDestroy can destroy it. Its progress
                    // callbacks show the loading dialog during the upload and hide it afterwards.
                    mOssUploadManager = OssUploadManager.get(mActivity, "privateLetter")
                            .uploadType(2)
                            .progress(true)
                            .file(new File(localData.getPath()))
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
                                public void onSuccess(PutObjectResult putObjectResult) {
                                    // Skips the result when the activity is already finishing, so
                                    // setResult and finish are not called on a screen the user has
                                    // left.
                                    if (!isFinishing()) {
                                        handleUploadResult(putObjectResult, localData);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            } else {
                SingleToast.show(mActivity, R.string.txt_please_select);
            }
        }
    }

    /**
     * 视频上传结果处理
     */
    private void handleUploadResult(PutObjectResult putObjectResult, ChatLocalData localData) {
        // Parses the server callback body as JSON into OssUploadResult. Only a parsed result with
        // a non-empty url counts as success; anything else shows the upload-error toast.
        OssUploadResult ossUploadResult = GsonUtil.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getUrl())) {
            ChatMediaEntity chatMediaEntity = new ChatMediaEntity(ossUploadResult);
            chatMediaEntity.setFilePath(localData.getPath());

            // Hands the uploaded media back to the caller under the extra key "ChatMediaEntity",
            // with the local file path attached.
            Intent intent = new Intent();
            intent.putExtra("ChatMediaEntity", chatMediaEntity);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            SingleToast.show(mActivity, getString(R.string.upload_error));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Loader loader = loaderManager.getLoader(LOADER_ID);
        // Cancels only a load that has started; otherwise nothing is done here.
        if (loader != null && loader.isStarted()) {
            loader.cancelLoad();
        }
        if (mOssUploadManager != null) {
            mOssUploadManager.destroy();
            mOssUploadManager = null;
        }
    }

}
