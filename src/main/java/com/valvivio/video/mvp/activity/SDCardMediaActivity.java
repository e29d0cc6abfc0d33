package com.valvivio.video.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.valvivio.video.base.mvp.EmptyActivity;
import com.valvivio.video.bean.SDCardMedia;
import com.valvivio.video.utils.GlideEngine;

import java.util.List;

/**
 * 从手机存储选一个媒体文件，以 media_data（SDCardMedia）返回。type：2 选图片（如视频封面），其他选视频。
 */
public class SDCardMediaActivity extends EmptyActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MEDIA_DATA = "media_data";
    private static final int TYPE_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean image = getIntent().getIntExtra(EXTRA_TYPE, TYPE_IMAGE) == TYPE_IMAGE;
        PictureSelector.create(this)
                .openGallery(image ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .maxSelectNum(1)
                .isCamera(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && !result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            SDCardMedia sdCardMedia = new SDCardMedia();
                            sdCardMedia.mediaType = image ? TYPE_IMAGE : 1;
                            sdCardMedia.mediaPath = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                            sdCardMedia.mediaDuration = media.getDuration();
                            Intent data = new Intent();
                            data.putExtra(EXTRA_MEDIA_DATA, sdCardMedia);
                            setResult(Activity.RESULT_OK, data);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }
}
