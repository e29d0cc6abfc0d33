package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * 开播提醒设置：关注的主播开播时是否推送。当前值由设置页通过 extra_key_is_live_push 传入，修改后原样返回，
 * 由设置页一起保存。
 */
public class LiveMessageSetListActivity extends BaseActivity {

    public static final String EXTRA_KEY_IS_LIVE_PUSH = "extra_key_is_live_push";

    private CheckBox mCbLivePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_message_set_list);
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.live_message_set_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCbLivePush = findViewById(R.id.cb_live_message_push);
        mCbLivePush.setChecked(getIntent().getBooleanExtra(EXTRA_KEY_IS_LIVE_PUSH, true));
        mCbLivePush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent data = new Intent();
                data.putExtra(EXTRA_KEY_IS_LIVE_PUSH, isChecked);
                setResult(Activity.RESULT_OK, data);
            }
        });
    }
}
