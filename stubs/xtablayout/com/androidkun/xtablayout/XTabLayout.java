/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), written for this app from its callers;
 * only the members the app calls.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of text tabs with a line under the selected one. It scrolls when the tabs do
 * not fit; setxTabDisplayNum fixes how many tabs share the width. setupWithViewPager makes one tab
 * per page (titled by the adapter) and keeps tab and page selection together.
 */
public class XTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xff333333;
    private static final int COLOR_NORMAL = 0xff999999;
    private static final int COLOR_INDICATOR = 0xffff6092;

    private final TabStrip mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;
    private int mDisplayNum;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text and its place in the row. */
    public static final class Tab {
        private XTabLayout mParent;
        private TextView mView;
        private CharSequence mText;
        private int mPosition = -1;

        private Tab() {
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    private void addTab(final Tab tab, boolean setSelected) {
        tab.mParent = this;
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(COLOR_NORMAL);
        int padding = dp(12);
        view.setPadding(padding, 0, padding, 0);
        view.setText(tab.mText);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        tab.mView = view;
        mTabStrip.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            selectTab(tab);
        }
        requestLayout();
    }

    public void removeAllTabs() {
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
            tab.mView = null;
        }
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /** How many tabs share the visible width; 0 sizes tabs to their text. */
    public void setxTabDisplayNum(int displayNum) {
        mDisplayNum = displayNum;
        requestLayout();
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        if (current != null) {
            styleTab(current, false);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabUnselected(current);
            }
        }
        if (tab != null) {
            styleTab(tab, true);
            if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition
                    && mPagerAdapter != null && tab.mPosition < mPagerAdapter.getCount()) {
                mViewPager.setCurrentItem(tab.mPosition);
            }
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(tab);
            }
            scrollToTab(tab);
        }
        mTabStrip.invalidate();
    }

    private void styleTab(Tab tab, boolean selected) {
        if (tab.mView != null) {
            tab.mView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.mView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToTab(final Tab tab) {
        post(new Runnable() {
            @Override
            public void run() {
                if (tab.mView != null && tab.mView.getParent() == mTabStrip) {
                    smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
                }
            }
        });
    }

    /** One tab per page of the pager's adapter; selecting either one selects the other. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            if (mPagerAdapter != null && mPagerAdapterObserver != null) {
                mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
            }
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) {
            return;
        }
        if (mPageChangeListener == null) {
            mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Tab tab = getTabAt(position);
                    if (tab != null && tab != mSelectedTab) {
                        selectTab(tab);
                    }
                }
            };
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            mPagerAdapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (count > 0) {
            selectTab(getTabAt(Math.max(0, Math.min(current, count - 1))));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = mTabs.size();
        int share = 0;
        if (mDisplayNum > 0) {
            share = available / mDisplayNum;
        }
        for (Tab tab : mTabs) {
            if (tab.mView == null) continue;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.mView.getLayoutParams();
            lp.width = share > 0 ? share : LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = share > 0 ? 0 : 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (count > 0 && share == 0 && mTabStrip.getMeasuredWidth() > available) {
            // Tabs do not fit: they keep their text width and the row scrolls.
            for (Tab tab : mTabs) {
                if (tab.mView != null) {
                    ((LinearLayout.LayoutParams) tab.mView.getLayoutParams()).weight = 0;
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The row of tab views; draws the line under the selected tab's text. */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(COLOR_INDICATOR);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mSelectedTab == null || mSelectedTab.mView == null || mSelectedTab.mView.getParent() != this) {
                return;
            }
            TextView view = mSelectedTab.mView;
            CharSequence text = view.getText();
            float textWidth = text != null ? view.getPaint().measureText(text, 0, text.length()) : 0;
            float width = Math.min(view.getWidth(), Math.max(textWidth, dp(12)));
            float center = view.getLeft() + view.getWidth() / 2f;
            int height = dp(2);
            canvas.drawRect(center - width / 2, getHeight() - height, center + width / 2, getHeight(), mIndicatorPaint);
        }
    }
}
