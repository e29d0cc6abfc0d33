package com.valvivio.video.mvp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.mvp.fragment.TikTokFragment1;

/**
 * 全屏上下滑动看短视频：承载 TikTokFragment1，从列表点击的位置（position）开始播放该类型（type）的视频；
 * type 为 4 时看 userName 的作品。
 */
public class TikTokActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tik_tok);
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra("type");
            int position = getIntent().getIntExtra("position", 0);
            String userName = getIntent().getStringExtra("userName");
            TikTokFragment1 fragment = TextUtils.isEmpty(userName)
                    ? TikTokFragment1.newInstance(type, position, null)
                    : TikTokFragment1.newInstance(type, position, userName, null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_tik_tok_container, fragment).commit();
        }
    }
}
