package com.valvivio.video.mvp.valvivio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.mvp.valvivio.fragment.YZBTikTokFragment;

/**
 * 全屏上下滑动看短视频：承载 YZBTikTokFragment，从列表点击的位置（position）开始播放该类型（type）的视频；
 * 从个人主页进入时 type 为 4，看 userName 的作品。
 */
public class YZBTikTokActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tik_tok);
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra("type");
            int position = getIntent().getIntExtra("position", 0);
            String userName = getIntent().getStringExtra("userName");
            YZBTikTokFragment fragment = TextUtils.isEmpty(userName)
                    ? YZBTikTokFragment.newInstance(type, position, null)
                    : YZBTikTokFragment.newInstance(type, position, userName, null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_tik_tok_container, fragment).commit();
        }
    }
}
