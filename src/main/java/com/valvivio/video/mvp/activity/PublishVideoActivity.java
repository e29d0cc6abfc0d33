/*
 * Shows a recorded video ready to be posted. The video path and its "time" value arrive as intent
 * extras, and a frame decoded from the video becomes the default cover. Three child screens return
 * the city, a replacement cover and the lock price and free duration through onActivityResult.
 * Publishing needs a non-empty description and location, then hands the video file, a cover file
 * and a VideoPushBean to the presenter. If no cover was picked, the decoded frame is first saved
 * as a JPEG and that file is sent. publishSuccess finishes ShootVideoActivity through
 * AppActivityManager and closes this screen.
 */
package com.valvivio.video.mvp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity.list.CitySelectListActivity;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.SDCardMedia;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.mvp.contract.PublishVideoContract;
import com.valvivio.video.mvp.presenter.PublishVideoPresenter;
import com.valvivio.video.utils.AppActivityManager;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatusBarCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @des 发布视频
 */

public class PublishVideoActivity extends MVPBaseActivity<PublishVideoContract.IView, PublishVideoPresenter> implements PublishVideoContract.IView {

    /**
     * The three request codes are distinct so that onActivityResult can tell which child screen
     * returned.
     */
    private static final int REQUEST_CODE_PICTURE = 256;

    private static final int REQUEST_CODE_LOCK = 1;
    private static final int REQUEST_CODE_CITY = 0x10;

    private TextView publishText;//发布
    private RelativeLayout locationLayout;//选择地理位置

    private RelativeLayout lockLayout;
    private AppCompatCheckedTextView lockText;//视频锁定

    private ImageView coverImage;//视频封面
    private TextView locationText;//当前位置
    private TextView contentText;

    private MediaMetadataRetriever retriever;
    private String path;
    /**
     * Video length from the "time" extra, 0 if absent; it is passed to the lock screen and
     * narrowed to int for VideoPushBean.duration.
     */
    private long time;
    /**
     * Frame decoded in initData, or null when no path was given. It is the default cover and the
     * source for saveBitmapFile, and it is recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * Both stay 0 until the lock screen returns RESULT_OK; a price of 0 is shown as unlocked.
     */
    private int price;//观看价格
    private int duration;//免费观看时长

    /**
     * Set only by a cover picked through REQUEST_CODE_PICTURE; while it is null or has no
     * mediaPath, publishVideo falls back to the decoded frame.
     */
    private SDCardMedia sdCardMedia;
    /**
     * Set true in publishVideo when the frame is saved; it makes imagePath, not
     * sdCardMedia.mediaPath, the cover file.
     */
    private boolean isUseFirstFrame;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        setToolbarBackground(getResources().getColor(R.color.base_black));
        setTitleNameColor(getResources().getColor(R.color.white));
        setLeftImage(R.drawable.video_back);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.base_black));
        initView();
        initData();
    }

    private void initData() {
        path = getIntent().getStringExtra("path");
        time = getIntent().getLongExtra("time", 0);
        // The retriever is needed for one frame only, so it is released straight after, whether or
        // not a path was set; release declares IOException, hence the catch.
        retriever = new MediaMetadataRetriever();
        if (path != null) {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no path, bitmap is still null here and the cover view shows nothing.
        coverImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.location_layout) {
            startActivityForResult(new Intent(this, CitySelectListActivity.class), REQUEST_CODE_CITY);
        } else if (v.getId() == R.id.cover_image) {
            // The "type" value 2 is passed as it stands; the chosen media comes back under
            // "media_data".
            Intent intent = new Intent(this, SDCardMediaActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, REQUEST_CODE_PICTURE);
        } else if (v.getId() == R.id.publish) {
            publishVideo();
        } else if (v.getId() == R.id.lock_layout) {
            // Sends the video length and the current lock values, so the lock screen receives the
            // last choice.
            Intent intent = new Intent(this, VideoLockActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("duration", duration);
            intent.putExtra("price",price);
            startActivityForResult(intent, REQUEST_CODE_LOCK);
        }
    }

    private void initView() {
        lockText = findViewById(R.id.lock_text);
        coverImage = findViewById(R.id.cover_image);
        lockLayout = findViewById(R.id.lock_layout);
        contentText = findViewById(R.id.content);
        publishText = findViewById(R.id.publish);
        locationText = findViewById(R.id.location_text);
        locationLayout = findViewById(R.id.location_layout);

        //点击位置布局
        locationLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        publishText.setOnClickListener(this);
    }

    /**
     * Compresses the bitmap as JPEG at quality 80 into FileUtil.CACHE_DIR under a name made from
     * the current time in milliseconds, and keeps that path in imagePath for publishVideo.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        imagePath = FileUtil.CACHE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void publishVideo() {
        // 上传封面
        if (TextUtils.isEmpty(contentText.getText())) {
            SingleToast.show(this, getString(R.string.input_description));
            return;
        }

        if (TextUtils.isEmpty(locationText.getText())) {
            SingleToast.show(this, getString(R.string.select_position));
            return;
        }
        // Only when no usable cover was picked is the frame saved and chosen as the cover.
        if (sdCardMedia == null||sdCardMedia.mediaPath==null) {
            saveBitmapFile(bitmap);
            isUseFirstFrame = true;
        }
        VideoPushBean shortVideoInfoEntity = new VideoPushBean();
        shortVideoInfoEntity.desc = contentText.getText().toString();
        shortVideoInfoEntity.location = locationText.getText().toString();
        shortVideoInfoEntity.duration = (int) time;
        shortVideoInfoEntity.freeTime = duration;//免费观看时长
        shortVideoInfoEntity.price = price;
        // The cover file is the saved frame when isUseFirstFrame is set, otherwise the picked
        // media path.
        mPresenter.pushVideo(this, new File(path), new File(isUseFirstFrame? imagePath:sdCardMedia.mediaPath), shortVideoInfoEntity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Bitmap回收
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void publishSuccess() {
        SingleToast.show(this, getResources().getString(R.string.video_short_publish_success));
        AppActivityManager.getAppManager().finishActivity(ShootVideoActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled child screen, leaves price,
        // duration, location and cover as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_LOCK:
                // "time" from the lock screen becomes the free-viewing duration. Example: price 0
                // unchecks the label and shows video_lock; price 5 with time 10 checks it and
                // shows lock_content filled with 10 and 5, followed by unit_e_coin.
                price = data.getIntExtra("price", 0);
                duration = data.getIntExtra("time", 0);

                lockText.setChecked(price != 0);
                if (price == 0) {
                    lockText.setText(getResources().getString(R.string.video_lock));
                } else {
                    lockText.setText(getResources().getString(R.string.lock_content, duration, price)+getResources().getString(R.string.unit_e_coin));
                }

                break;
            case REQUEST_CODE_CITY:
                // The chosen city becomes the location text that publishVideo requires to be
                // non-empty.
                String value = data.getStringExtra("extra_key_select_city");
                locationText.setText(value);
                break;
            case REQUEST_CODE_PICTURE:
                // The picked media is kept for publishVideo and drawn into the cover view with
                // Glide.
                sdCardMedia = data.getParcelableExtra("media_data");
                Glide.with(PublishVideoActivity.this).load(sdCardMedia.mediaPath).into(coverImage);
                break;
            default:
                break;
        }
    }
}
