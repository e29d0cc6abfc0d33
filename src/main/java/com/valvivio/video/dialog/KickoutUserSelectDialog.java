package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

/**
 * 直播间踢人：本场直播内、永久、或指定分钟数。
 */
public class KickoutUserSelectDialog extends Dialog {

    /**
     * 踢出时长：0 本场直播，-1 永久，大于 0 为分钟数
     */
    private static final int TIME_THIS_LIVE = 0;
    private static final int TIME_FOREVER = -1;
    private static final int DEFAULT_MINUTES = 30;
    private static final int STEP_MINUTES = 10;
    private static final int MAX_MINUTES = 24 * 60;

    @BindView(R.id.select_kick_time)
    CheckedTextView mCtvSelectTime;
    @BindView(R.id.text_input_time)
    EditText mEtTime;

    private final String mAnchorName;
    private final String mUserName;
    private CheckedTextView mCtvThisLive;
    private CheckedTextView mCtvForever;
    private int mTimeType = TIME_THIS_LIVE;

    public KickoutUserSelectDialog(Context context, String anchorName, String userName) {
        super(context, R.style.NoTitle_Dialog);
        mAnchorName = anchorName;
        mUserName = userName;
        setContentView(R.layout.dialog_kickout_user_select);
        ButterKnife.bind(this);
        mCtvThisLive = findViewById(R.id.kick_this_live);
        mCtvForever = findViewById(R.id.kick_forever);
        mEtTime.setText(String.valueOf(DEFAULT_MINUTES));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        selectType(TIME_THIS_LIVE);
    }

    @OnClick({R.id.select_kick_time, R.id.kick_btn_cancel, R.id.kick_btn_confirm, R.id.kick_forever,
            R.id.kick_this_live, R.id.iv_kick_time_reduce, R.id.iv_kick_time_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kick_this_live:
                selectType(TIME_THIS_LIVE);
                break;
            case R.id.kick_forever:
                selectType(TIME_FOREVER);
                break;
            case R.id.select_kick_time:
                selectType(getInputMinutes());
                break;
            case R.id.iv_kick_time_reduce:
                setMinutes(getInputMinutes() - STEP_MINUTES);
                break;
            case R.id.iv_kick_time_add:
                setMinutes(getInputMinutes() + STEP_MINUTES);
                break;
            case R.id.kick_btn_cancel:
                dismiss();
                break;
            case R.id.kick_btn_confirm:
                int time = mCtvSelectTime.isChecked() ? getInputMinutes() : mTimeType;
                kickout(time);
                break;
            default:
                break;
        }
    }

    private void selectType(int timeType) {
        mTimeType = timeType;
        mCtvThisLive.setChecked(timeType == TIME_THIS_LIVE);
        mCtvForever.setChecked(timeType == TIME_FOREVER);
        mCtvSelectTime.setChecked(timeType > 0);
    }

    private void setMinutes(int minutes) {
        minutes = Math.max(1, Math.min(MAX_MINUTES, minutes));
        mEtTime.setText(String.valueOf(minutes));
        mEtTime.setSelection(mEtTime.getText().length());
        selectType(minutes);
    }

    private int getInputMinutes() {
        String text = mEtTime.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return DEFAULT_MINUTES;
        }
        try {
            return Math.max(1, Math.min(MAX_MINUTES, Integer.parseInt(text)));
        } catch (NumberFormatException e) {
            return DEFAULT_MINUTES;
        }
    }

    private void kickout(int time) {
        OkGo.<String>post(ApiConstant.getLotusHost() + "room/kickout")
                .tag(getContext())
                .params("anchorName", mAnchorName)
                .params("name", mUserName)
                .params("time", time)
                .executeLotus(new LotusCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SingleToast.show(getContext(), R.string.kick_user_result_success);
                        dismiss();
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        SingleToast.show(getContext(), message);
                    }
                });
    }
}
