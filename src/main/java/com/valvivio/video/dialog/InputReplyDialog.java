package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.mvp.bean.TrendReply;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

/**
 * 动态详情页底部的评论 / 回复输入框。replyId 为 0 时评论动态本身，否则回复该条评论。
 */
public class InputReplyDialog extends Dialog implements View.OnClickListener {

    private final EditText mEtReply;
    private int mTrendId;
    private int mReplyId;
    private OnReplySucessNumListener mListener;

    public interface OnReplySucessNumListener {
        void replyTotal();
    }

    public InputReplyDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_input_reply);
        mEtReply = findViewById(R.id.et_input_reply);
        findViewById(R.id.tv_input_reply_send).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setOnReplySucessNumListener(OnReplySucessNumListener listener) {
        mListener = listener;
    }

    /**
     * hint 为空时使用默认提示
     */
    public void showInputDialog(int trendId, int replyId, CharSequence hint) {
        mTrendId = trendId;
        mReplyId = replyId;
        if (TextUtils.isEmpty(hint)) {
            mEtReply.setHint(R.string.hint_reply);
        } else {
            mEtReply.setHint(hint);
        }
        show();
        mEtReply.requestFocus();
    }

    @Override
    public void onClick(View v) {
        String content = mEtReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ApiHelper.lotusReplayTrendsComment(mTrendId, mReplyId, content, new LotusCallback<TrendReply>() {
            @Override
            public void onSuccess(Response<TrendReply> response) {
                if (response.body() == null) {
                    return;
                }
                SingleToast.show(getContext(), R.string.comment_success);
                dismiss();
                if (mListener != null) {
                    mListener.replyTotal();
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(getContext(), msg);
            }
        });
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtReply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mEtReply.setText("");
        mReplyId = 0;
        super.dismiss();
    }
}
