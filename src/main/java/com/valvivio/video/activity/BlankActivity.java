package com.valvivio.video.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空白页：开播中点击推送时启动它，只为把应用（正在开播的页面）带回前台，随即关闭自己。
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
