/*
 * Builds a reward panel from a layout holding an animated GIF background, a coin-throwing surface
 * and a scrolling number, and keeps a running total shown in that number. show and hide set the
 * visibility of the panel and the coin view together and reset the total to zero. addNumber adds
 * to the total and hands both the old and new values to the number widget. The panel starts
 * hidden.
 */
package com.valvivio.video.view.luckyreward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.view.scollnumber.MultiScrollNumber;

import pl.droidsonroids.gif.GifDrawable;

public class RewardReceiveView extends FrameLayout {

    private ImageView mIvGiftBg;
    private GoldCoinThrowView mGoldCoinThrowView;
    private MultiScrollNumber mMultiScrollNumber;
    private int mCurrentNumber = 0;
    private boolean isShowing;

    public RewardReceiveView(Context context) {
        this(context,null);
    }

    public RewardReceiveView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RewardReceiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setGoldCoinEnable(boolean enable){
        mGoldCoinThrowView.setAnimation(enable);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_lucky_reward_receive_layout, this);
        mIvGiftBg = (ImageView) findViewById(com.qzlemontea.R.id.gift);
        mGoldCoinThrowView = (GoldCoinThrowView) findViewById(R.id.coin_animator);
        mMultiScrollNumber = (MultiScrollNumber) findViewById(R.id.multi_number);
        try {
            // Any exception or Error while decoding the GIF, such as running out of memory, is
            // swallowed so the panel still builds without its animated background.
            GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.reward);
            mIvGiftBg.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Pushes the initial total of 0 to the number widget before the panel is hidden.
        addNumber(mCurrentNumber);
        hide();
    }

    public void hide() {
        setVisibility(View.GONE);
        isShowing = false;
        // Resets only the field; the number widget keeps showing the old total until show
        // refreshes it.
        mCurrentNumber = 0;
        mGoldCoinThrowView.setVisibility(GONE);
    }

    public void addNumber(int delta) {
        int oldNumber = mCurrentNumber;
        mCurrentNumber += delta;
        mMultiScrollNumber.setNumber(oldNumber, mCurrentNumber);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        isShowing = true;
        mCurrentNumber = 0;
        mGoldCoinThrowView.setVisibility(VISIBLE);
        // Adding 0 calls setNumber(0, 0), bringing the widget in line with the zeroed total that
        // hide left undisplayed.
        addNumber(0);
    }
}
