/*
 * A vertical LinearLayout inflates a countdown number label and a title label, and adds a fade-out
 * and a slide-in. fadeHide sets mNeedHide and runs an alpha animation from 1 to 0. onAnimationEnd
 * then makes the view INVISIBLE, because an alpha animation without fillAfter restores full
 * opacity when it ends. moveShow clears the flag, shows the view and slides it from 2 px lower up
 * to its place. The flag lets onAnimationEnd tell which of the two animations has just finished.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 倒计时视图（包含：显示数字+标题，显示/隐藏动画）
 */
public class CountDownView extends LinearLayout {
    private TextView mTvTime;
    private TextView mTvTitle;
    /**
     * True from fadeHide until the next moveShow; onAnimationEnd reads it to decide whether to
     * hide the view.
     */
    private boolean mNeedHide;

    public CountDownView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors delegate here, so orientation and inflation happen in one place
     * for every way the view is created.
     */
    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // setTime and setTitle use the label fields assigned in initView, so they must not be
        // called before construction completes.
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置时间
     * @param time
     */
    public void setTime(long time) {
        // The number is shown raw with no formatting; for example, 5 shows as "5".
        mTvTime.setText(String.valueOf(time));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_circle_count_down_layout, this);
        mTvTime = findViewById(R.id.tv_cd_time);
        mTvTitle = findViewById(R.id.tv_cd_title);
    }

    /**
     * 隐藏(缓慢)
     * @param milSecond 毫秒
     */
    public void fadeHide(int milSecond) {
        mNeedHide = true;
        // 隐藏动画
        Animation anim = new AlphaAnimation(1, 0);  //1到0透明过渡
        anim.setDuration(milSecond);// 设置动画显示时间
        anim.setRepeatCount(0);
        startAnimation(anim);
    }

    /**
     * 标题设置
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            // INVISIBLE keeps the title's space, so the time label does not shift when the title
            // is cleared.
            mTvTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // Without this step the faded view would become fully opaque again, because the
        // animation's end state is not kept.
        if(mNeedHide) {
            setVisibility(View.INVISIBLE);
        }
    }


   public void moveShow(int milSecond){
       mNeedHide = false;
       setVisibility(View.VISIBLE);
       // The arguments are fromX, toX, fromY, toY in pixels, so the view starts 2 px below its
       // place and moves up to 0.
       Animation anim = new TranslateAnimation(0, 0,2,0);
       anim.setDuration(milSecond);
       anim.setRepeatCount(0);
       startAnimation(anim);
   }
}
