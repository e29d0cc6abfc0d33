/*
 * Draws a non-negative integer as a row of digit bitmaps, most significant digit on the left,
 * centred vertically in the view. The constructor loads an 11-image table chosen by the hosting
 * activity and the build flavour: digits 0 to 9 at their own index, then one extra glyph at index
 * 10. The table lets a digit value be used directly as a list index, and the size of the image at
 * index 0 is used for every slot. setList replaces the digits shown and schedules a redraw.
 * setDeviationFactor and resetFactor switch an animation offset on and off, and onDraw reads it.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumberImageView extends View {
    /**
     * Bitmap table indexed by digit value; every branch of init fills it in the same order, so
     * index 10 is the extra glyph.
     */
    List<Bitmap> list = new ArrayList<>(11);
    /**
     * Digits drawn by onDraw, least significant first.
     */
    List<Integer> integerList = new ArrayList<>();
    List<Integer> destIntegerList = new ArrayList<>();
    Paint paint;
    int width = 0;
    int height = 0;
    int xWidth = 0;
    int xHeight = 0;
    Rect srcRect;
    Rect dstRect = new Rect();
    Rect dstRect1;
    Rect srcRect1;
    private boolean isAnimator;
    /**
     * Animation offset used by onDraw; 1 means no displacement.
     */
    private float factor = 1;

    public ScrollNumberImageView(Context context) {
        super(context);
        init(context);
    }

    public ScrollNumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollNumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fills only destIntegerList and does not redraw; onDraw reads integerList.
     */
    public void setRollerIntegerList(int value) {
        destIntegerList.clear();
        getIntegerList(value, destIntegerList);
    }

    /**
     * Cleared first so the old digits do not remain ahead of the new ones; postInvalidate lets
     * this be called off the UI thread.
     */
    public void setList(int value) {
        integerList.clear();
        getIntegerList(value, integerList);
        postInvalidate();
    }

    /**
     * Splits the value into its decimal digits, least significant first.
     */
    private void getIntegerList(int value, List<Integer> list) {
        // Values below 10 are added as they are, so 0 yields [0] and 305 yields [5, 0, 3].
        if (value < 10) {
            list.add(value);
        } else {
            list.add(value % 10);
            getIntegerList(value / 10, list);
        }
    }



    private void init(Context context) {
        if (context instanceof PlayerActivity) {
            fillDefaultImgSrc(context);
        } else {
            if (FlavorUtils.isFuRong()) {
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_0));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_1));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_2));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_3));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_4));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_5));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_6));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_7));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_8));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_9));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_other_gift_number_x));
            } else if (context instanceof SingleChatActivity) {
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_0));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_1));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_2));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_3));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_4));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_5));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_6));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_7));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_8));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_9));
                list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.yzb_other_gift_number_x));
            } else {
                fillDefaultImgSrc(context);
            }

        }
        // All sizes come from the first loaded image of each kind, so every digit bitmap is taken
        // to share the size of digit 0.
        paint = new Paint();
        width = list.get(0).getWidth();
        height = list.get(0).getHeight();
        xWidth = list.get(10).getWidth();
        xHeight = list.get(10).getHeight();
        srcRect = new Rect(0, 0, width, height);
        // Places the index-10 glyph at the left edge, bottom-aligned with the digit height.
        dstRect1 = new Rect(0, height - xHeight, xWidth, height);
        srcRect1 = new Rect(0, 0, xWidth, xHeight);
    }

    private void fillDefaultImgSrc(Context context) {
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_0));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_1));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_2));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_3));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_4));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_5));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_6));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_7));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_8));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_9));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.furong_room_gift_number_x));
    }

    /**
     * Only clears the state; nothing is invalidated here, so the centred layout shows on the next
     * draw triggered by another call.
     */
    public void resetFactor() {
        if (isAnimator) {
            isAnimator = false;
        }
        if (factor != 1) {
            factor = 1;
        }
    }

    /**
     * Every call turns animation on; onDraw keeps using the factor until resetFactor is called.
     */
    public void setDeviationFactor(float factor) {
        this.isAnimator = true;
        this.factor = factor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a measured height of 60 and digit height 40, the digits start 10 pixels down.
        int centerHeight = (getMeasuredHeight()-height)/2;
        for (int i = 0; i < integerList.size(); i++) {
            // Slots are filled right to left: with 3 digits, i = 0 (units) covers width*2 to
            // width*3.
            dstRect.left = (integerList.size() - 1 - i) * width;
            dstRect.right = (integerList.size() - i) * width;
            if (isAnimator) {
                // even and odd digits move in opposite directions
                if (i % 2 == 0) {
                    // With centerHeight 10 and factor 0.5, even digits get top 15 and odd digits
                    // get top 5; at factor 1 both are 10.
                    dstRect.top =  (int)(centerHeight * (1 - factor)) + centerHeight;
                } else {
                    dstRect.top =  (int)(centerHeight * (factor - 1)) + centerHeight;
                }
            } else {
                dstRect.top = centerHeight;
            }
            dstRect.bottom = dstRect.top + height;
            // The digit value selects its bitmap; srcRect copies the whole digit image.
            canvas.drawBitmap(list.get(integerList.get(i)), srcRect, dstRect, paint);

        }
    }
}
