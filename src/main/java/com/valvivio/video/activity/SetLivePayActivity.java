/*
 * Screen that asks for the price of watching a live video and hands it back to the caller. Two
 * controls run the same check: the title bar's option view and a separate confirm button. Trimmed
 * input must parse as a nonzero BigDecimal, otherwise a warning toast is shown and the screen
 * stays open. Accepted text is returned as RESULT_OK under "extra_key_pay_money", and the screen
 * finishes.
 */
package com.valvivio.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * @类名:SetLivePayActivity
 * @包名:com.valvivio.video.activity
 * @描述:设置直播观看收费
 */
public class SetLivePayActivity extends BaseActivity {

    private ImageView mCloseIv;//关闭图标
    private TextView mContentTv;//标题内容文本
    private LinearLayout mOptionViewLl;//确认按钮
    private TextView mOptionViewTv;//确认按钮上的文本
    private EditText mPayEditText;//收费金额编辑框
    /**
     * Set from the field on every confirm attempt, just before validation; returnResult reads it,
     * so it must be assigned before that call.
     */
    private String mPayMoney;//支付的金额
    private String mVid;//直播视频id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay);
        setWhiteBarColor();
        setTitle(R.string.permission_pay_set);
        mVid = getIntent().getStringExtra("extra_video_id");
        mPayEditText = findViewById(R.id.et_pay);
        mCloseIv = findViewById(R.id.close_iv);
        mContentTv = findViewById(R.id.common_custom_title_tv);

        mOptionViewLl = findViewById(R.id.add_option_view);
        mOptionViewTv = findViewById(R.id.add_option_tv);
        mOptionViewTv.setVisibility(View.VISIBLE);
        mOptionViewTv.setText(R.string.pay_confirm);

        mContentTv.setText(R.string.permission_pay_set);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing so it does not linger over the previous
                // screen.
                hideInputMethod();
                finish();
            }
        });
        mOptionViewLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayMoney = mPayEditText.getText().toString().trim();
                // Refuses empty input, non-numeric input and any value that parses to zero, so both "0" and "00" get
                // the warning. A value such as "5" is returned as typed.
                if (TextUtils.isEmpty(mPayMoney) || isZeroOrInvalid(mPayMoney)) {
                    Toast.makeText(SetLivePayActivity.this, R.string.pay_confirm_warning, Toast
                            .LENGTH_SHORT).show();
                } else {
                    hideInputMethod();
                    returnResult();
                }
            }
        });

        //确认按钮
        findViewById(R.id.pay_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, non-numeric and zero input is refused here. Any other trimmed text is returned.
                mPayMoney = mPayEditText.getText().toString().trim();
                // Repeats the title bar's check so both confirm paths accept and refuse the same
                // input.
                if (TextUtils.isEmpty(mPayMoney) || isZeroOrInvalid(mPayMoney)) {
                    Toast.makeText(SetLivePayActivity.this, R.string.pay_confirm_warning, Toast
                            .LENGTH_SHORT).show();
                } else {
                    hideInputMethod();
                    returnResult();
                }
            }
        });
    }

    /**
     * Returns true for any text that BigDecimal cannot parse, such as "abc" or "1,5". It also
     * returns true for zero in any scale, such as "0.00", because signum ignores scale. "5.5"
     * gives false and is accepted.
     */
    private boolean isZeroOrInvalid(String money) {
        try {
            return new BigDecimal(money).signum() == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        Intent data = new Intent();
        // The amount goes back as the trimmed text, not as a number, so the caller must parse it.
        data.putExtra("extra_key_pay_money", mPayMoney);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
