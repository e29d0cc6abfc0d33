package com.valvivio.video.view.swipecardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.valvivio.video.bean.swipe.SwipeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑卡片：叠放三张 CardItemView，拖动最上面一张，松手时超过宽度四分之一则飞出（左滑为不喜欢 0，右滑为喜欢 1），
 * 否则回到原位。卡片中的头像与“聊一下”可点击。
 */
public class CardSlideContainer extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    private static final int VIEW_COUNT = 3;
    private static final float SCALE_STEP = 0.05f;

    private final List<SwipeBean.SwipeItemUser> mDataList = new ArrayList<>();
    private final List<CardItemView> mCards = new ArrayList<>();
    private int mCurrentIndex;
    private CardSwitchListener mCardSwitchListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mIsAnimating;

    public CardSlideContainer(Context context) {
        this(context, null);
    }

    public CardSlideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        // 后加入的在上层，所以从底层的卡片开始加
        for (int i = VIEW_COUNT - 1; i >= 0; i--) {
            CardItemView card = new CardItemView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(margin, margin, margin, margin * 2);
            addView(card, lp);
            mCards.add(0, card);
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCardSwitchListener != null && !mIsAnimating && mCurrentIndex < mDataList.size()) {
                        mCardSwitchListener.onItemClick(v, mCurrentIndex);
                    }
                }
            };
            card.imageView.setOnClickListener(clickListener);
            card.btnConnect.setOnClickListener(clickListener);
            card.setVisibility(GONE);
        }
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        mCardSwitchListener = listener;
    }

    /**
     * 用新数据替换全部卡片，从第一张开始显示
     */
    public void fillData(List<SwipeBean.SwipeItemUser> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mCards.get(0).animate().setListener(null).cancel();
        mIsAnimating = false;
        mCurrentIndex = 0;
        bindCards();
        if (mCardSwitchListener != null) {
            mCardSwitchListener.onShow(mCurrentIndex);
        }
    }

    /**
     * 在末尾追加卡片
     */
    public void appendData(List<SwipeBean.SwipeItemUser> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataList.addAll(list);
        bindCards();
    }

    private void bindCards() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            CardItemView card = mCards.get(i);
            int dataIndex = mCurrentIndex + i;
            card.setTranslationX(0);
            card.setTranslationY(i * card.getResources().getDisplayMetrics().density * 8);
            card.setRotation(0);
            card.setScaleX(1 - i * SCALE_STEP);
            card.setScaleY(1 - i * SCALE_STEP);
            if (dataIndex < mDataList.size()) {
                card.fillData(mDataList.get(dataIndex));
                card.setVisibility(VISIBLE);
            } else {
                card.setVisibility(GONE);
            }
        }
    }

    private CardItemView getTopCard() {
        return mCurrentIndex < mDataList.size() ? mCards.get(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsAnimating || getTopCard() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CardItemView top = getTopCard();
        if (top == null || mIsAnimating) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(dx / getWidth() * 20);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getX() - mDownX;
                if (Math.abs(moved) > getWidth() / 4f) {
                    vanish(top, moved > 0 ? VANISH_TYPE_RIGHT : VANISH_TYPE_LEFT);
                } else {
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
                }
                return true;
            default:
                return true;
        }
    }

    private void vanish(final CardItemView top, final int type) {
        mIsAnimating = true;
        float target = type == VANISH_TYPE_RIGHT ? getWidth() * 1.5f : -getWidth() * 1.5f;
        top.animate().translationX(target).rotation(type == VANISH_TYPE_RIGHT ? 30 : -30).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        top.animate().setListener(null);
                        mIsAnimating = false;
                        int vanishedIndex = mCurrentIndex;
                        mCurrentIndex++;
                        bindCards();
                        if (mCardSwitchListener != null) {
                            mCardSwitchListener.onCardVanish(vanishedIndex, type);
                            mCardSwitchListener.onShow(mCurrentIndex);
                        }
                    }
                }).start();
    }

    /**
     * 卡片切换回调
     */
    public interface CardSwitchListener {
        /**
         * 第 index 张卡片到了最上面（index 等于数据个数时已没有卡片）
         */
        void onShow(int index);

        /**
         * 第 index 张卡片飞出，type 0 向左（不喜欢），1 向右（喜欢）
         */
        void onCardVanish(int index, int type);

        /**
         * 点击最上面卡片中的头像或“聊一下”
         */
        void onItemClick(View cardView, int index);
    }
}
