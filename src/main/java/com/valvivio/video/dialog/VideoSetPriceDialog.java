/*
 * Lets the user type a price for one video and sends it to the server, reporting success back
 * through an OnNumberCallback. Views come from the layout that getLayoutRes returns and are bound
 * by the generated binder, and onViewClick routes taps on the cancel button, the confirm button
 * and the input area.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.BaseFullDialog;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

/**
 * @Description: 视频设置价格 Dialog
 */
public class VideoSetPriceDialog extends BaseFullDialog {

    /**
     * The generated VideoSetPriceDialog_ViewBinding assigns this field, so it must not be private.
     */
    @BindView(R.id.et_input_price)
    EditText mEtPrice;

    private String mVideoId;
    private OnNumberCallback mOnNumberCallback;

    /**
     * The video id is sent with every price request. The callback may be null, in which case a
     * successful request only shows a toast.
     */
    public VideoSetPriceDialog(Context context, String videoId, OnNumberCallback callback) {
        super(context);
        mVideoId = videoId;
        mOnNumberCallback = callback;
    }

    /**
     * 设置接口
     */
    private void setVideoPrice(String price) {
        // Sends the price text unchanged, together with the video id and the fixed value 7. The
        // dialog is not dismissed here on either outcome.
        ApiHelper.videoPermission(mContext, mVideoId, 7, price, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                SingleToast.show(mContext, R.string.operate_success);
                // The callback fires with 0 only when the response body is non-empty; the success
                // toast is shown either way.
                if(mOnNumberCallback!=null && !TextUtils.isEmpty(response.body())) {
                    mOnNumberCallback.onNumber(0);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SingleToast.show(mContext, R.string.Network_error);
            }
        });
    }
    @OnClick({R.id.btn_cancel, R.id.btn_confirm, R.id.ll_input_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm: {
                String price = mEtPrice.getText().toString();
                // Emptiness is the only check made on the text before it is sent.
                if(!TextUtils.isEmpty(price)) {
                    setVideoPrice(price);
                } else {
                    SingleToast.show(mContext, R.string.pay_confirm_warning);
                }
                break;
            }
            // Tapping anywhere on the input row focuses the field and asks the input method
            // manager to show the keyboard.
            case R.id.ll_input_layout: {
                mEtPrice.requestFocus();
                InputMethodManager imm =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm!=null) {
                    imm.showSoftInput(mEtPrice, 0);
                }
                break;
            }
        }
    }

    @Override
    protected void setWindowAndStyle(int width, int height) {
        // Ignores the given size: full width, content height.
        super.setWindowAndStyle(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_video_set_price_layout;
    }
}
