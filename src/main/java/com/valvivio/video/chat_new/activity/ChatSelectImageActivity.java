/*
 * Lets the user pick one image from the device's shared image store, upload it, and return the
 * upload result to the caller. A CursorLoader queries MediaStore images, and onLoadFinished turns
 * each non-empty file path into a ChatLocalData shown in a three-column grid; pull-to-refresh
 * reloads it. Tapping an item makes it the single selection, and send uploads that file through
 * OssUploadManager. On success, handleUploadResult parses the callback body and finishes with
 * RESULT_OK and a ChatMediaEntity extra. onDestroy cancels a running load and destroys the
 * uploader.
 */
package com.valvivio.video.chat_new.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatSelectImageActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Identifies this screen's loader within its LoaderManager, so loadData and onDestroy can look
     * up the same loader.
     */
    public static final int LOADER_ID = 1638;
    @BindView(com.qzlemontea.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private ChatSelectMediaRvAdapter mAdapter;
    private List<ChatLocalData> mDataList;

    private OssUploadManager mOssUploadManager;

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    /**
     * On the first call, initLoader creates the loader with this activity as its callbacks. Later
     * calls, from refresh, find the existing loader and forceLoad re-runs the query.
     * onLoadFinished hides the loading dialog either way.
     */
    private void loadData() {
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Loader<Cursor> loader = loaderManager.getLoader(LOADER_ID);
        if (loader != null) {
            loader.forceLoad();
        } else {
            // onCreateLoader ignores this bundle.
            Bundle data = new Bundle();
            data.putString("key", "value");
            loaderManager.initLoader(LOADER_ID, data, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_media_layout);
        mTvTitle.setText(getString(R.string.txt_image));
        mIsCancelRequestAfterDestroy = false;
        mRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(mActivity, R.color.header_tab_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mDataList = new ArrayList<>();


        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<ChatLocalData>() {
            @Override
            public void onItemClick(CommonBaseRVHolder vh, ChatLocalData data, int position) {
                // Tapping the already-selected item does nothing, so there is no deselect. A tap
                // on another item moves the single selection and redraws the whole grid.
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        loadData();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Requests only the DATA (file path) and DISPLAY_NAME columns, with no selection,
        // arguments or sort order, so rows come in the provider's default order.
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        return new CursorLoader(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null,
                null, null);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            // Clearing first makes a refresh replace the list rather than append to it.
            mDataList.clear();
            try {
                while (data.moveToNext()) {
                    int index = data.getColumnIndex(MediaStore.Images.Media.DATA);
                    String imagePath = data.getString(index);

                    // Rows without a file path are skipped; every kept entry gets type 1.
                    if (!TextUtils.isEmpty(imagePath)) {
                        ChatLocalData entity = new ChatLocalData();
                        entity.setLogo(imagePath);
                        entity.setType(1);
                        mDataList.add(entity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dismissLoadingDialog();
            }

            // Hands the list to the adapter and stops the pull-to-refresh spinner on the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setList(mDataList);
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // A null cursor still closes the dialog and the spinner, but leaves the previous list
            // as it was.
            dismissLoadingDialog();
            mRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Left empty because the list holds only path strings copied out of the cursor, so nothing
     * refers to the cursor when it is reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    /**
     * 上传结果处理
     *
     * @param result    请求返回的结果
     * @param localPath 本地文件路径
     */
    private void handleUploadResult(PutObjectResult result, String localPath) {
        // The screen finishes only when the callback body parses into a result with a non-empty
        // URL; otherwise it stays open and shows the upload-error toast.
        String body = result.getServerCallbackReturnBody();

        OssUploadResult ossUploadResult = GsonUtil.fromJson(body, OssUploadResult.class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getUrl())) {
            ChatMediaEntity entity = new ChatMediaEntity(ossUploadResult);
            entity.setFilePath(localPath);
            Intent intent = new Intent();
            // The caller reads the entity under the key "ChatMediaEntity"; setResult comes before
            // finish so the result is delivered.
            intent.putExtra("ChatMediaEntity", entity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            SingleToast.show(mActivity, getString(R.string.upload_error));
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClick(View view) {
        // These are two separate ifs rather than else-if, but the ids differ, so at most one
        // branch runs.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_send) {
            ChatLocalData localData = mAdapter.getSelectedItem();
            if (localData != null) {
                // Each send tap builds a new uploader and stores it in mOssUploadManager, so
                // onDestroy destroys only the latest one.
                mOssUploadManager = OssUploadManager
                        .get(mActivity, "privateLetter")
                        .file(new File(localData.getLogo()))
                        .progress(true)
                        .uploadType(1)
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
                                // The upload callback can arrive after the user has left; a
                                // finishing activity ignores the result.
                                if (isFinishing()) {
                                    return;
                                }
                                handleUploadResult(result, localData.getLogo());
                            }

                            @Override
                            public void onError() {

                            }
                        });

            } else {
                SingleToast.show(mActivity, R.string.txt_please_select);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Loader<Cursor> loader = loaderManager.getLoader(LOADER_ID);
        // Cancels a query still running when the screen closes, then destroys the uploader if one
        // was created.
        if (loader != null && loader.isStarted()) {
            loader.cancelLoad();
        }
        if (mOssUploadManager != null) {
            mOssUploadManager.destroy();
        }
    }
}
