package com.valvivio.video.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.mvp.contract.PublishVideoContract;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;

import java.io.File;

/**
 * 依次上传视频文件、封面图到 OSS，拿到文件名后创建短视频。
 */
public class PublishVideoPresenter extends BasePresenterImpl<PublishVideoContract.IView> implements PublishVideoContract.IPresenter {

    @Override
    public void pushVideo(final Activity activity, File videoFile, final File coverFile, final VideoPushBean bean) {
        uploadFile(activity, "shortVideo", videoFile, new OnUploaded() {
            @Override
            public void onUploaded(String videoName) {
                bean.playUrl = videoName;
                uploadFile(activity, "videoThumb", coverFile, new OnUploaded() {
                    @Override
                    public void onUploaded(String thumbName) {
                        bean.thumb = thumbName;
                        createShortVideo(bean);
                    }
                });
            }
        });
    }

    private interface OnUploaded {
        void onUploaded(String fileName);
    }

    private void uploadFile(Activity activity, String module, File file, final OnUploaded onUploaded) {
        OssUploadManager.get(activity, module)
                .file(file)
                .progress(true)
                .uploadType(1)
                .upload(new OssUploadManager.UICallback() {
                    @Override
                    public void showProgress() {
                    }

                    @Override
                    public void hideProgress() {
                    }

                    @Override
                    public void onError() {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), R.string.upload_error);
                        }
                    }

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        if (getView() == null) {
                            return;
                        }
                        OssUploadResult uploadResult = GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getFilename())) {
                            onUploaded.onUploaded(uploadResult.getFilename());
                        } else {
                            SingleToast.show(getView().getContext(), R.string.upload_error);
                        }
                    }
                });
    }

    private void createShortVideo(VideoPushBean bean) {
        ApiHelper.createShortVideo(this, bean, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getView() != null) {
                    getView().publishSuccess();
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                if (getView() != null) {
                    SingleToast.show(getView().getContext(), message);
                }
            }
        });
    }
}
