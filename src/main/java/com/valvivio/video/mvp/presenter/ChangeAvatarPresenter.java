package com.valvivio.video.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.TypeImageInfo;
import com.valvivio.video.mvp.contract.ChangeAvatarContract;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;

import java.io.File;
import java.util.List;

public class ChangeAvatarPresenter extends BasePresenterImpl<ChangeAvatarContract.IView> implements ChangeAvatarContract.IPresenter {

    /**
     * 备用头像每批数量，与页面里 start 每次加 10 对应
     */
    private static final int ALTERNATIVE_PAGE_COUNT = 10;

    @Override
    public void getAlternativeAvatarList(int start) {
        ApiHelper.alternativeAvatar(this, start, ALTERNATIVE_PAGE_COUNT, new LotusCallback<PageBean<TypeImageInfo>>() {
            @Override
            public void onSuccess(Response<PageBean<TypeImageInfo>> response) {
                if (getView() == null) {
                    return;
                }
                PageBean<TypeImageInfo> body = response.body();
                List<TypeImageInfo> list = body == null ? null : body.getList();
                if (list != null && !list.isEmpty()) {
                    getView().notifyAvatar(list);
                }
                // 空的一批：下次从头开始
                getView().onMoreData(list == null || list.isEmpty());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getView() != null) {
                    getView().lodingEnd();
                }
            }
        });
    }

    @Override
    public void getCustomAvatarList() {
        ApiHelper.getCustomAvatarList(this, new LotusCallback<PageBean<TypeImageInfo>>() {
            @Override
            public void onSuccess(Response<PageBean<TypeImageInfo>> response) {
                if (getView() == null || response.body() == null) {
                    return;
                }
                getView().notifyCustomAvatar(response.body().getList());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getView() != null) {
                    getView().lodingEnd();
                }
            }
        });
    }

    @Override
    public void uploadOssCustom(Activity activity, File file) {
        OssUploadManager.get(activity, "userPic")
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
                            uploadCustomHead(uploadResult.getFilename());
                        }
                    }
                });
    }

    /**
     * OSS 上传成功后，把文件名登记为自定义头像（需审核）
     */
    private void uploadCustomHead(String filename) {
        ApiHelper.uploadCustomHead(this, filename, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getView() != null) {
                    SingleToast.show(getView().getContext(), R.string.msg_custom_avatar_upload_success);
                    getView().uploadFinish();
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

    @Override
    public void CustomAvaDelete(int avatarId) {
        ApiHelper.customHeadDelete(this, avatarId, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getView() != null) {
                    SingleToast.show(getView().getContext(), R.string.delete_success);
                    getCustomAvatarList();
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

    @Override
    public void checkCustomHead(String type, int avatarId) {
        ApiHelper.checkCustom(this, type, avatarId, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (getView() != null) {
                    getView().checkFinish();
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
