/*
 * Shows one chat image full screen. The path or URL arrives in the KEY_PATH intent extra and is
 * read by getIntentExtra. After super.onCreate returns, onCreate loads mPath into mIvContent with
 * Glide and picks the error placeholder by FlavorUtils.isSupportYouShouFunction; the back icon
 * closes the screen.
 */
package com.valvivio.video.chat_new.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.FlavorUtils;

/**
 * 聊天室大图展示
 */
public class ChatDisplayImageActivity extends BaseActivity {
    @BindView(R.id.iv_content)
    ImageView mIvContent;
    @BindView(R.id.status_view)
    View mStatusView;

    public static final String KEY_PATH = "key_path";
    private String mPath = "";

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        Intent intent = getIntent();
        mPath = intent.getStringExtra(KEY_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_display_image_layout);
        setStatusHeight(mStatusView);
        // With no path, nothing is loaded and the image view stays as the layout left it. The
        // isDestroyed check keeps Glide.with from being called on a destroyed activity, which
        // Glide rejects with an exception.
        if (TextUtils.isEmpty(mPath) || isDestroyed()) {
            return;
        }

        // The two branches differ only in the drawable shown when loading fails.
        if (FlavorUtils.isSupportYouShouFunction()) {
            Glide.with(this)
                    .load(mPath)
                    .error(R.mipmap.ys_default_profile)
                    .into(mIvContent);
        } else {
            Glide.with(this)
                    .load(mPath)
                    .error(R.drawable.ic_default_bg)
                    .into(mIvContent);
        }
    }

    /**
     * Opts this screen into ButterKnife binding, which supplies mIvContent and mStatusView and
     * wires the back-icon click to onViewClick.
     */
    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.icon_back})
    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (R.id.icon_back == id) {
            finish();
        }
    }
}
