/*
 * Gives a packaged tool to another user in two steps, reusing one submit button for both. First,
 * the entered number is looked up with ApiHelper.userSimple. On success isConfirm turns true, the
 * input is hidden, and a notice names the tool, its count and the recipient. Second, submit sends
 * the donate request with the tool, count, video id and the recipient's name. Once that request
 * finishes the dialog closes. Lookup failures re-enable the button so another number can be tried.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

public class DonateToolDialog extends Dialog {

    @BindView(R.id.ed_input_number)
    EditText mEtNumber;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;
    @BindView(R.id.send_txt)
    TextView mSendTxt;

    private Unbinder mUnbinder;
    /**
     * Selects what submit does: false means look up the entered number, true means send the
     * donation.
     */
    private boolean isConfirm = false;
    private Context mContext;
    private PackageToolEntity mToolEntity;
    private DonateSuccessCallback mDonateSuccessCallback;
    /**
     * Filled from the looked-up user's name, not from the typed text, and sent as the touser
     * parameter.
     */
    private String mFriendNumber;
    /**
     * Sent as the vid parameter; it stays null unless setVideoId is called before donating.
     */
    private String mVideoId;

    public DonateToolDialog(Context context, PackageToolEntity toolEntity, DonateSuccessCallback donateSuccessCallback) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        mToolEntity = toolEntity;
        mDonateSuccessCallback = donateSuccessCallback;
        setContentView(R.layout.dialog_donate_input_friend_number_layout);
        mUnbinder = ButterKnife.bind(this);
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Back press and outside touches cannot close the dialog; only cancel or the end of the
        // donate request do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @OnClick({R.id.btn_submit, R.id.btn_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            // The keyboard is hidden before either button acts, so it does not stay open over the
            // screen once the dialog closes.
            closeSoftboard();
            dismiss();
        }

        if (view.getId() == R.id.btn_submit) {
            closeSoftboard();
            if (!isConfirm) {
                String friendNumber = mEtNumber.getText().toString();
                if (!TextUtils.isEmpty(friendNumber)) {
                    // Disabled during the lookup so a second tap cannot start a parallel request;
                    // every lookup outcome enables it again.
                    mTvSubmit.setEnabled(false);
                    requestUserInfo(friendNumber);
                } else {
                    // An empty number produces a toast showing the field's own hint text.
                    SingleToast.show(mContext, mEtNumber.getHint().toString());
                }
            } else {
                // Disabled for the donate request; the dialog closes once it ends.
                mTvSubmit.setEnabled(false);
                requestDonate();
            }
        }
    }


    @Override
    public void dismiss() {
        // Unbinding also nulls the bound views, which is why the request callbacks check mTvSubmit
        // for null.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // ButterKnife throws when unbinding twice
            mUnbinder = null;
        }
        super.dismiss();
    }


    private void closeSoftboard() {
        // Any exception while hiding the keyboard is swallowed, so the click handling after this
        // call still runs.
        try {
            View view = getCurrentFocus();
            //如果焦点的view是textview,则关闭输入框
            if (view instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 使用道具
     */
    private void requestDonate() {

        String url = ApiConstant.getGetUseTool();
        // Tagging the request with the context lets OkGo requests for that tag be cancelled
        // together.
        OkGo.<BaseEntity>get(url).tag(mContext)
                .params("toolid", mToolEntity.getTool_id(), new boolean[0])
                .params("usetype", "2", new boolean[0])
                .params("vid", mVideoId, new boolean[0])
                .params("number", mToolEntity.getSelectedNumber(), new boolean[0])
                .params("touser", mFriendNumber, new boolean[0])
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        // The result is reported only while the dialog is still showing; the
                        // retval "ok" counts as success and anything else as failure.
                        if (isShowing()) {
                            BaseEntity entity = response.body();
                            if (entity != null && "ok".equals(entity.getRetval())) {
                                SingleToast.showCustomToast(mContext, R.drawable.icon_tool_operate_success, R.string.txt_donate_success);
                                if (mDonateSuccessCallback != null) {
                                    mDonateSuccessCallback.onSuccess();
                                }
                            } else {
                                SingleToast.showCustomToast(mContext, R.drawable.icon_tool_operate_failed, R.string.txt_donate_failed);
                            }
                        }

                    }


                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        SingleToast.showCustomToast(mContext, R.drawable.icon_tool_operate_failed, R.string.Network_error);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish dismisses after both success and error, so a failed donation
                        // cannot be retried from this dialog.
                        dismiss();
                    }
                });

    }

    private void requestUserInfo(String friendNumber) {
        ApiHelper.userSimple(mContext, friendNumber, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity simpleEntity = response.body();
                if (simpleEntity != null) {
                    try {
                        mFriendNumber = simpleEntity.getName();
                        // The confirm state is set before the notice is built, so an exception
                        // while building the text still leaves the button in donate mode.
                        isConfirm = true;
                        mTvSubmit.setText(mContext.getString(R.string.donate));
                        mTvSubmit.setEnabled(true);

                        String content1 = mContext.getString(R.string.txt_donate_notice1);
                        // Example: tool name "Rose" with count 3 gives "Rose * 3", and that text
                        // is coloured inside the notice.
                        String diamond = mToolEntity.getTool_name() + " * " + mToolEntity.getSelectedNumber();
                        String content2 = String.format(mContext.getString(R.string.txt_donate_notice2), simpleEntity.getNickname(), simpleEntity.getName());
                        String result = content1 + diamond + content2;

                        SpannableString spannableString = new SpannableString(result);
                        // The span starts at the first occurrence of the tool text in the full
                        // string and covers its length.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.header_tab_color)), result.indexOf(diamond), result.indexOf(diamond) + diamond.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mSendTxt.setText(spannableString);
                        mSendTxt.setVisibility(View.VISIBLE);
                        //隐藏editText
                        mEtNumber.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing body is treated like a network error and leaves the dialog in
                    // lookup mode.
                    SingleToast.show(mContext, R.string.Network_error);
                    if (mTvSubmit != null) {
                        mTvSubmit.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Response<UserSimpleEntity> response) {
                super.onError(response);
                SingleToast.show(mContext, R.string.Network_error);
                if (mTvSubmit != null) {
                    mTvSubmit.setEnabled(true);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // The gateway refused the number (no such user): its message is shown and
                // another number can be tried.
                SingleToast.show(mContext, TextUtils.isEmpty(message) ? mContext.getString(R.string.Network_error) : message);
                if (mTvSubmit != null) {
                    mTvSubmit.setEnabled(true);
                }
            }

        });
    }


    /**
     * 设置视频ID
     */
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * 赠送道具成功后回调
     */
    public interface DonateSuccessCallback {
        void onSuccess();
    }

}
