/*
 * Uploads one local file to OSS in two steps. upload stores the UI callback and posts the file
 * suffix, upload type and module name to a config endpoint, whose reply supplies the endpoint,
 * bucket, target directory, file name and callback URL. handleUpload then builds a client that
 * gets its credentials from a second, blocking token request, optionally shows a modal progress
 * dialog, and starts an asynchronous put that asks OSS to call the server back with file and app
 * details. Results return on the UI thread through UICallback. Callers create an instance with get
 * and set it up with the chained setters before calling upload.
 */
package com.valvivio.video.oss;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OssConfigBean;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OssUploadManager {
    private Activity mContext;
    private OSSAsyncTask mAsyncTask;
    private String mVid;//videoThumb模块使用
    private UICallback mUICallback;
    private Dialog mDialog;
    /**
     * Set when the config reply arrives. getCallbackVars and getCallbackParam read it, so they may
     * only run after that point.
     */
    private OssConfigBean mConfigEntity;
    private File mUploadFile;
    /**
     * Sent to both the config and token endpoints. It also picks the default suffix when the file
     * name has none.
     */
    private int mUploadType;
    private String mModuleName;
    private boolean mNeedProgress;

    private OssUploadManager(Activity context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
    }

    /**
     * Each call returns a fresh instance, so no state is shared between uploads.
     */
    public static OssUploadManager get(Activity context, String moduleName) {
        return new OssUploadManager(context, moduleName);
    }

    public OssUploadManager vid(String vid) {
        mVid = vid;
        return this;
    }

    public OssUploadManager file(File file) {
        mUploadFile = file;
        return this;
    }

    public OssUploadManager progress(boolean needProgress) {
        mNeedProgress = needProgress;
        return this;
    }

    public OssUploadManager uploadType(int uploadType) {
        mUploadType = uploadType;
        return this;
    }

    /**
     * file must be set first, because getFileSuffix reads the file name straight away.
     */
    protected void execute() {
        Map<String, String> params = new HashMap<>();
        params.put("fileSuffix", getFileSuffix());
        params.put("uploadType", String.valueOf(mUploadType));
        params.put("appModule", mModuleName);
        if ("videoThumb".equals(mModuleName)) {
            params.put("vid", mVid);
        }
        PostRequest<OssConfigBean> request = OkGo.<OssConfigBean>post(ApiConstant.getLotusOssConfig()).tag(mContext);
        request.params(params).executeLotus(new LotusCallback<OssConfigBean>() {
            @Override
            public void onStart(Request<OssConfigBean, ? extends Request> request) {
                super.onStart(request);
                // hideProgress in onSuccess and onError balances this call, except when onSuccess
                // returns early because the activity is finishing.
                if (mUICallback != null) {
                    mUICallback.showProgress();
                }
            }

            @Override
            public void onSuccess(Response<OssConfigBean> response) {
                if (mContext.isFinishing()) return;
                mConfigEntity = response.body();
                if (mContext.isFinishing() || mConfigEntity == null) {
                    SingleToast.show(mContext, mContext.getString(R.string.upload_error));
                } else {
                    handleUpload(mConfigEntity);
                }
                if (mUICallback != null) {
                    mUICallback.hideProgress();
                }
            }

            @Override
            public void onError(Response<OssConfigBean> response) {
                super.onError(response);
                // A config failure shows a toast and hides progress but does not call onError.
                SingleToast.show(mContext, mContext.getString(R.string.upload_error));
                if (mUICallback != null) {
                    mUICallback.hideProgress();
                }
            }
        });
    }

    /**
     * Returns this so the caller can keep the instance and later call destroy.
     */
    public OssUploadManager upload(UICallback callback) {
        mUICallback = callback;
        execute();
        return this;
    }

    private OSS getOssClient(OssConfigBean bean) {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken ossFederationToken = null;
                try {
                    okhttp3.Response response = OkGo.<OssConfigBean>post(ApiConstant.getLotusOssToken()).tag(mContext)
                            .params("uploadType", mUploadType)
                            .executeLotus();
                    if (response != null && response.body() != null) {
                        String jsonMessage = response.body().string();
                        JSONObject obj = new JSONObject(jsonMessage);
                        String ak = obj.getString("accessKeyId");
                        String sk = obj.getString("accessKeySecret");
                        String token = obj.getString("securityToken");
                        String expiration = obj.getString("expiration");
                        ossFederationToken = new OSSFederationToken(ak, sk, token, expiration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(OssUploadManager.class, "getFederationToken failed: " + e.toString());
                }
                return ossFederationToken;
            }
        };
        ClientConfiguration configuration = ClientConfiguration.getDefaultConf();
        // No automatic retry, so the first failure goes straight to onFailure.
        configuration.setMaxErrorRetry(0);
        String endPoint;
        if (!bean.getOssEndPoint().startsWith("http")) {
            endPoint = "http://" + bean.getOssEndPoint();
        } else {
            endPoint = bean.getOssEndPoint();
        }
        return new OSSClient(mContext.getApplicationContext(), endPoint, credentialProvider, configuration);
    }

    private void handleUpload(OssConfigBean bean) {
        OSS oss = getOssClient(bean);
        // The object key joins the upload directory directly to the file name, with no separator
        // added between them.
        PutObjectRequest put = new PutObjectRequest(bean.getBucketName(),
                bean.getUploadDir() + bean.getFileName(), mUploadFile.getAbsolutePath());
        if (mNeedProgress) {
            View layout = mContext.getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
            CircleProgressBar progressBar = (CircleProgressBar) layout.findViewById(R.id.progress_view);
            progressBar.setProgress(0);
            showUploadDialog(layout);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                    // Progress callbacks can arrive off the UI thread, so the bar is updated
                    // through runOnUiThread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Converts bytes to a percentage: 512 of 2048 gives 512 × 100 / 2048 =
                            // 25.
                            int progress = (int) (currentSize * 100.0F / totalSize);
                            progressBar.setProgress(progress);
                        }
                    });
                }
            });
        }
        // These two maps make OSS post callbackBody to callbackUrl after the object is stored,
        // filling in the x: variables.
        put.setCallbackParam(getCallbackParam());
        put.setCallbackVars(getCallbackVars());
        mAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(OssUploadManager.class, result.getServerCallbackReturnBody());
                        closeDialog();
                        if (mUICallback != null) {
                            mUICallback.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Joins the messages of whichever exceptions are present, since either may be
                // null.
                String msg = "";
                if (clientException != null) {
                    msg += clientException.getMessage() + "  ,  ";
                }
                if (serviceException != null) {
                    msg += serviceException.getMessage();
                }
                Logger.e(OssUploadManager.class, msg);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        // videoThumb uploads get their own failure message. All other modules
                        // share the generic one.
                        if ("videoThumb".equals(mModuleName)) {
                            SingleToast.show(mContext, R.string.msg_set_video_thumb_failed);
                        } else {
                            SingleToast.show(mContext, mContext.getString(R.string.upload_error));
                        }
                        if (mUICallback != null) {
                            mUICallback.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels the running put and drops the handle, so a second call does nothing. It does not
     * touch the dialog or the config request.
     */
    public void destroy() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel();
            mAsyncTask = null;
        }
    }

    private void showUploadDialog(View layout) {
        mDialog = new Dialog(mContext, R.style.NoTitle_Dialog);
        mDialog.setContentView(layout);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        // Touch and back cannot dismiss the dialog, so it stays until closeDialog runs on the
        // put's success or failure.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //关闭上传进度的dialog
    private void closeDialog() {
        // Clearing the field after dismiss makes repeated calls harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    private String getVersionName() {
        String version = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            Logger.e(OssUploadManager.class, e.toString());
        }
        return version;
    }

    /**
     * Returns the text after the last dot, so "clip.mp4" gives "mp4". A name with no dot, or whose
     * only dot comes first as in ".tmp", falls back to "mp4" for upload type 2 and "jpg"
     * otherwise. A name like "a." yields an empty suffix.
     */
    private String getFileSuffix() {
        String fileName = mUploadFile.getName();
        if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf(".") > 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        // 默认处理
        if (mUploadType == 2) {
            return "mp4";
        }
        return "jpg";
    }

    /**
     * The "x:" keys must match the placeholders in the body built by getCallbackParam.
     */
    private Map<String, String> getCallbackVars() {
        Map<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:filename", mConfigEntity.getFileName());
        callbackVars.put("x:name", YZBApplication.getSp().getUserNumber());
        callbackVars.put("x:system", "android");
        callbackVars.put("x:version", getVersionName());
        callbackVars.put("x:moduleName", mModuleName);
        callbackVars.put("x:appName", ChannelUtil.getAppShareType());
        Logger.i("cai", GsonUtil.toJson(callbackVars));
        return callbackVars;
    }

    private Map<String, String> getCallbackParam() {
        // ${mimeType} and ${size} have no matching entry in getCallbackVars, unlike the x:
        // placeholders.
        String callbackBody = "filename=${x:filename}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}&moduleName=${x:moduleName}&appName=${x:appName}";
        Map<String, String> callbackMap = new HashMap<String, String>();
        callbackMap.put("callbackBody", callbackBody);

        callbackMap.put("callbackUrl", mConfigEntity.getCallbackUrl());
        return callbackMap;
    }

    /**
     * showProgress and hideProgress bracket the config request. onError and onSuccess report only
     * the put, and both run on the UI thread.
     */
    public interface UICallback {
        void showProgress();

        void hideProgress();

        void onError();

        void onSuccess(PutObjectResult result);
    }
}
