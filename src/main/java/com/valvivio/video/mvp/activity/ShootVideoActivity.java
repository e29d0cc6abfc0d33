package com.valvivio.video.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.valvivio.video.base.mvp.EmptyActivity;
import com.valvivio.video.utils.GlideEngine;
import com.valvivio.video.utils.SingleToast;

import java.util.List;

/**
 * 拍摄 / 选择短视频，选好后进入发布页（path 为视频文件路径，time 为时长毫秒）。
 * 发布成功后由发布页关闭本页。
 */
public class ShootVideoActivity extends EmptyActivity {

    /**
     * 短视频最长录制 / 选择时长（秒）
     */
    private static final int MAX_VIDEO_SECOND = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_video);
        findViewById(R.id.iv_shoot_video_close).setOnClickListener(this);
        findViewById(R.id.tv_shoot_video_record).setOnClickListener(this);
        findViewById(R.id.tv_shoot_video_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_shoot_video_close) {
            finish();
        } else if (id == R.id.tv_shoot_video_record) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .recordVideoSecond(MAX_VIDEO_SECOND)
                    .forResult(mResultListener);
        } else if (id == R.id.tv_shoot_video_album) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(1)
                    .maxSelectNum(1)
                    .videoMaxSecond(MAX_VIDEO_SECOND)
                    .forResult(mResultListener);
        }
    }

    private final OnResultCallbackListener<LocalMedia> mResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            if (result == null || result.isEmpty()) {
                return;
            }
            LocalMedia media = result.get(0);
            String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
            if (TextUtils.isEmpty(path)) {
                SingleToast.show(ShootVideoActivity.this, R.string.shoot_video_failed);
                return;
            }
            Intent intent = new Intent(ShootVideoActivity.this, PublishVideoActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("time", media.getDuration());
            startActivity(intent);
        }

        @Override
        public void onCancel() {
        }
    };
}
