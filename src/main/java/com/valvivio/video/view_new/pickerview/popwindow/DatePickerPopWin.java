package com.valvivio.video.view_new.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.view.wheelview.OnWheelScrollListener;
import com.valvivio.video.view.wheelview.WheelView;
import com.valvivio.video.view.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 从底部弹出的日期选择：年、月、日三个滚轮，确定后回调选中的日期（格式 yyyy-MM-dd）
 */
public class DatePickerPopWin extends PopupWindow {

    private static final int MIN_YEAR = 1900;

    private final Context mContext;
    private final OnDatePickedListener mListener;
    private final int mMaxYear;
    private WheelView mYearView;
    private WheelView mMonthView;
    private WheelView mDayView;

    private DatePickerPopWin(Builder builder) {
        super(builder.context);
        mContext = builder.context;
        mListener = builder.listener;
        mMaxYear = Calendar.getInstance().get(Calendar.YEAR);
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDate(builder.dateChose);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private TextView createButton(int textRes, int color) {
        TextView button = new TextView(mContext);
        button.setText(textRes);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(R.string.cancel, Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1f));
        TextView confirm = createButton(R.string.confirm, ContextCompat.getColor(mContext, R.color.app_primary_color));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = MIN_YEAR + mYearView.getCurrentItem();
                int month = mMonthView.getCurrentItem() + 1;
                int day = mDayView.getCurrentItem() + 1;
                if (mListener != null) {
                    mListener.onDatePickCompleted(year, month, day,
                            String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day));
                }
                dismiss();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(dp(10), 0, dp(10), dp(10));
        mYearView = new WheelView(mContext);
        mMonthView = new WheelView(mContext);
        mDayView = new WheelView(mContext);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mContext, MIN_YEAR, mMaxYear);
        yearAdapter.setLabel(mContext.getString(R.string.year));
        mYearView.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthAdapter.setLabel(mContext.getString(R.string.month));
        mMonthView.setViewAdapter(monthAdapter);
        mMonthView.setCyclic(true);
        mDayView.setCyclic(true);
        OnWheelScrollListener dayUpdater = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateDays();
            }
        };
        mYearView.addScrollingListener(dayUpdater);
        mMonthView.addScrollingListener(dayUpdater);
        wheels.addView(mYearView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
        wheels.addView(mMonthView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(mDayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        return root;
    }

    /**
     * 按所选年月更新日的范围
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, MIN_YEAR + mYearView.getCurrentItem());
        calendar.set(Calendar.MONTH, mMonthView.getCurrentItem());
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = mDayView.getCurrentItem();
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, days, "%02d");
        dayAdapter.setLabel(mContext.getString(R.string.day));
        mDayView.setViewAdapter(dayAdapter);
        mDayView.setCurrentItem(Math.min(current, days - 1));
    }

    /**
     * 初始选中的日期，格式 yyyy-MM-dd，无法解析时为今天
     */
    private void setDate(String date) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(date)) {
            String[] parts = date.trim().split("-");
            try {
                if (parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]);
                    day = Integer.parseInt(parts[2]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mYearView.setCurrentItem(Math.max(MIN_YEAR, Math.min(mMaxYear, year)) - MIN_YEAR);
        mMonthView.setCurrentItem(month - 1);
        updateDays();
        mDayView.setCurrentItem(day - 1);
    }

    public void showPopWin(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选好日期
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * 初始日期，格式 yyyy-MM-dd
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
