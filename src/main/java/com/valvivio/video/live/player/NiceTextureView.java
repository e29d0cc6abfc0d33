/*
 * A TextureView that sizes itself to keep a video's aspect ratio within the parent's measure
 * constraints. adaptVideoSize stores the video dimensions and requests a layout only when they
 * change. setRotation also triggers a layout, because onMeasure swaps the width and height specs
 * at 90 or 270 degrees. Until both dimensions are positive, normal default sizing applies.
 */
package com.valvivio.video.live.player;

import android.content.Context;
import android.view.TextureView;

public class NiceTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.requestLayout();
        }

    }

    public NiceTextureView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int temp;
        float rotation = this.getRotation();
        // When rotated by a quarter turn, width and height swap roles
        if (rotation == 90.0F || rotation == 270.0F) {
            int i = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = i;
        }

        // While no video size is known, getDefaultSize gives the spec size for AT_MOST or EXACTLY
        // and the stored 0 for UNSPECIFIED.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            width = widthSpecSize;
            height = heightSpecSize;
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Fit the video aspect ratio inside the given size
                if (this.videoWidth * height < width * this.videoHeight) {
                    // The video is narrower than the box, so the width shrinks. A 1080x1920 video
                    // in a 1000x1000 box gives width 1080*1000/1920 = 562.
                    width = this.videoWidth * height / this.videoHeight;
                } else if (this.videoWidth * height > width * this.videoHeight) {
                    // The video is wider than the box, so the height shrinks. A 1920x1080 video in
                    // a 1000x1000 box gives height 1080*1000/1920 = 562.
                    height = this.videoHeight * width / this.videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With the width fixed, the height follows the ratio: 1920x1080 at width 1000
                // gives 562. If an AT_MOST height cannot hold that, the width shrinks to fit the
                // height instead.
                temp = width * this.videoHeight / this.videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && temp > height) {
                    width = this.videoWidth * height / this.videoHeight;
                } else {
                    height = temp;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // This mirrors the fixed-width case with the roles of width and height swapped.
                temp = height * this.videoWidth / this.videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && temp > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = temp;
                }
            } else {
                // With neither side exact, sizing starts from the video's own size. It scales down
                // to fit an AT_MOST height first and then an AT_MOST width. UNSPECIFIED sides keep
                // the native size.
                temp = this.videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && this.videoHeight > height) {
                    temp = temp * height / this.videoHeight;
                } else {
                    height = this.videoHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && temp > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = temp;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // A rotation equal to the current one causes no relayout, so repeated calls cost nothing.
        if (rotation != this.getRotation()) {
            super.setRotation(rotation);
            this.requestLayout();
        }

    }

}
