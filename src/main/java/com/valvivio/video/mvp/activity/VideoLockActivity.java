package com.valvivio.video.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.mvp.EmptyActivity;
import com.valvivio.video.utils.SingleToast;

/**
 * 短视频加锁：设置免费观看时长（秒）和解锁价格（币），价格 0 表示不加锁。
 * 传入 time（视频时长，毫秒）、duration、price，以 time（免费时长）和 price 返回。
 */
public class VideoLockActivity extends EmptyActivity {

    private CheckBox mCbLock;
    private EditText mEtFreeTime;
    private EditText mEtPrice;
    private long mVideoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lock);
        mVideoTime = getIntent().getLongExtra("time", 0);
        int duration = getIntent().getIntExtra("duration", 0);
        int price = getIntent().getIntExtra("price", 0);
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.video_lock);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_video_lock_confirm).setOnClickListener(this);
        mCbLock = findViewById(R.id.cb_video_lock);
        mEtFreeTime = findViewById(R.id.et_video_lock_free_time);
        mEtPrice = findViewById(R.id.et_video_lock_price);
        ((TextView) findViewById(R.id.tv_video_lock_length)).setText(getString(R.string.video_lock_length, mVideoTime / 1000));
        mCbLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtFreeTime.setEnabled(isChecked);
                mEtPrice.setEnabled(isChecked);
            }
        });
        mCbLock.setChecked(price > 0);
        mEtFreeTime.setEnabled(price > 0);
        mEtPrice.setEnabled(price > 0);
        if (price > 0) {
            mEtFreeTime.setText(String.valueOf(duration));
            mEtPrice.setText(String.valueOf(price));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_video_lock_confirm) {
            confirm();
        }
    }

    private static int parse(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void confirm() {
        int freeTime = 0;
        int price = 0;
        if (mCbLock.isChecked()) {
            freeTime = parse(mEtFreeTime);
            price = parse(mEtPrice);
            if (price <= 0) {
                SingleToast.show(this, R.string.video_lock_input_price);
                return;
            }
            if (mVideoTime > 0 && freeTime * 1000L >= mVideoTime) {
                SingleToast.show(this, R.string.video_lock_free_too_long);
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("time", freeTime);
        data.putExtra("price", price);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
