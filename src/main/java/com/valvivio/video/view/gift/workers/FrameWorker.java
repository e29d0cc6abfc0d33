/*
 * Plays a gift as a frame-by-frame animation built from PNG frames in a ZipAction's resource
 * directory, handling only AUTOPLAY types. doFrameAnimation reads animation.json to set duration
 * and time, spreads that duration over the directory's entry count, and loads img0.png, img1.png
 * and onward into an AnimationDrawable of at most 50 frames. The layout's car image is the frame
 * target, and initUiAction attaches the container saved in onPreparing and fills in the sender and
 * gift names, so onPreparing must run first. Both end callbacks remove the gift view from its
 * container.
 */
package com.valvivio.video.view.gift.workers;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.ZipAction;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.io.File;

public class FrameWorker extends WorkerFrame {
    private AnimationDrawable drawable;
    private String uniquePath;
    private ViewGroup mContainer;
    /**
     * Both stay empty until doFrameAnimation finds animation.json, and the duration and time
     * getters parse them, so those getters depend on that file having been read.
     */
    private String duration = "";
    private String time = "";
    private Context context;

    public FrameWorker(ViewGroup container) {
        super(container);
        this.context = container.getContext();

    }

    /**
     * No property animator is built here; playback runs only through doFrameAnimation.
     */
    @Override
    protected Animator doAnimation(ViewGroup container, ViewGroup view, Action action) {
        return null;
    }

    @Override
    protected boolean isMine(AnimType type) {
        return type == AnimType.AUTOPLAY;
    }

    private ImageView ivRedCar;
    private TextView tvSenderName;
    private TextView tvGiftName;

    @Override
    protected int getLayout() {
        return R.layout.view_gift_redcar;
    }

    @Override
    protected void onPreparing(ViewGroup container) {
        mContainer = container;
        ivRedCar = (ImageView) container.findViewById(R.id.iv_red_car);
        tvSenderName = (TextView) container.findViewById(R.id.sender_name_tv);
        tvGiftName = (TextView) container.findViewById(R.id.gift_name_tv);
    }

    @Override
    protected AnimationDrawable doFrameAnimation(ViewGroup container, ViewGroup view, Action action) {
        this.mAction = action;

        ZipAction zipAction = (ZipAction) action;
        uniquePath = zipAction.getAnimResDir().getAbsoluteFile().getPath();

        File imgFiles = new File(zipAction.getAnimResDir().getAbsoluteFile().getPath());
        File[] fileArrays = imgFiles.listFiles();

        // Counts every entry, including animation.json and any subdirectory, so it bounds the
        // frame indices tried and divides the duration.
        int fileLen = fileArrays.length;
        int frameDuration;

        for (File json : imgFiles.listFiles()) {
            if (!json.isFile())
                continue;
            if ("animation.json".equals(json.getName())) {
                duration = JsonParserUtil.getFrameAnimDuration(FileUtil.readFileToString(json.getAbsolutePath()));
                time = JsonParserUtil.getFrameAnimTime(FileUtil.readFileToString(json.getAbsolutePath()));
            }
        }
        // per-frame duration in ms, spread over all files in the directory
        if (time.equals("2")) {
            // With duration 3 and 31 entries, a time of 2 gives 3 * 700 / 31 - 4 = 63 ms per frame
            // after truncation; any other time uses 1000 and gives 92 ms.
            frameDuration = (int) (Double.parseDouble(duration) * 700 / fileArrays.length - 4);
        } else {
            frameDuration = (int) (Double.parseDouble(duration) * 1000 / fileArrays.length - 4);
        }
        File imgFile;
        drawable = new AnimationDrawable();
        if (drawable.getNumberOfFrames() < 50) {
            // Stops after fileLen indices or 50 added frames, whichever comes first; a missing or
            // undecodable frame is skipped without being counted.
            for (int imgLen = 0; imgLen < fileLen && drawable.getNumberOfFrames() < 50; imgLen++) {
                // Frames are found by consecutive index, not from the listing, so the order
                // follows the numbers in the file names.
                imgFile = new File(zipAction.getAnimResDir().getAbsoluteFile() + File.separator + "img" + imgLen + ".png");
                try {
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imgFile.getAbsolutePath());
                    if (bitmap != null) {
                        drawable.addFrame(new BitmapDrawable(context.getResources(), bitmap), frameDuration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }

    @Override
    protected long getAnimationDuration() {
        // Converts seconds to milliseconds, for example "3" to 3000, always with 1000 even when
        // time is 2.
        return (long) (Double.parseDouble(duration) * 1000);
    }

    @Override
    protected int getAnimationTime() {
        return Integer.parseInt(time);
    }

    @Override
    protected ImageView getFrameAniImg() {
        return ivRedCar;
    }

    @Override
    protected void initUiAction(Action action) {
        super.initUiAction(action);
        // Uses the container stored by onPreparing, not a parameter.
        attachToHost(mContainer);
        setViews((ZipAction) action);
    }

    private void setViews(ZipAction action) {
        tvSenderName.setText(action.getSenderName());
        tvGiftName.setText(action.getGiftName());
    }

    @Override
    protected void onFrameAnimationEnd(ViewGroup container, ViewGroup view) {
        super.onFrameAnimationEnd(container, view);
        // Removes the gift layout once the frames have played.
        container.removeView(view);
    }

    @Override
    protected void onAnimationEnd(ViewGroup container, ViewGroup view, Animator animator) {
        super.onAnimationEnd(container, view, animator);
        container.removeView(view);
    }

    @Override
    public Action getAction() {
        return mAction;
    }
}
