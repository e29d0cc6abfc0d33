package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view_new.media2.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全屏查看个人写真：图片直接显示，视频循环播放。也用于播放动态里的视频（video_url + key_is_trends）。
 */
public class DisplayPersonalImageActivity extends BaseActivity {

    public static final String IMAGE_OBJ = "image_obj";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String KEY_IS_TRENDS = "key_is_trends";

    /**
     * 写真类型：0 视频，其他为图片
     */
    private static final int TYPE_VIDEO = 0;

    private IjkVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_personal_image);
        setStatusHeight(findViewById(R.id.status_view));
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = findViewById(R.id.iv_display_image);
        mVideoView = findViewById(R.id.ijk_display_video);

        String videoUrl = null;
        if (getIntent().getBooleanExtra(KEY_IS_TRENDS, false)) {
            videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        } else {
            PersonalImageEntity entity = (PersonalImageEntity) getIntent().getSerializableExtra(IMAGE_OBJ);
            if (entity == null) {
                finish();
                return;
            }
            if (entity.getType() == TYPE_VIDEO) {
                videoUrl = entity.getPlay_url();
                ImageUtil.load(mActivity, imageView, entity.getCover_thumb());
            } else {
                ImageUtil.load(mActivity, imageView, entity.getPlay_url());
            }
        }

        if (TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVisibility(View.GONE);
            return;
        }
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(videoUrl);
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                imageView.setVisibility(View.GONE);
                iMediaPlayer.setLooping(true);
                iMediaPlayer.start();
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                SingleToast.show(mActivity, R.string.display_image_error);
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView = null;
        }
    }
}
