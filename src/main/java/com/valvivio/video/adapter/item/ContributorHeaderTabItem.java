/*
 * Builds the day, week and total tab strip in a contribution ranking header. onBindViews finds the
 * three tab TextViews and gives them one shared click listener. onSetViews fills in their labels
 * and marks the day tab as selected. Each click reports the chosen tab to the registered
 * OnPinnedViewClick, then moves the selected state to that tab. The model passed to onUpdateViews
 * is ignored, and onSetViews must run before any click because updateTabButton reads the tab it
 * records.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;

/**
 * 贡献排行榜 Header 中的日榜、周榜、总榜切换选项卡
 */

public class ContributorHeaderTabItem implements AdapterItem<RankUserEntity> {

    private Context mContext;

    private TextView mTextDay;
    private TextView mTextWeek;
    private TextView mTextAll;

    /**
     * The tab that is currently shown as selected. Tracking it lets updateTabButton clear one view
     * per click instead of resetting all three.
     */
    private TextView mLastTextTab;

    private OnPinnedViewClick mOnPinnedViewClick;

    /**
     * All three tabs share this listener, which picks the callback by view id. The callback is
     * optional: with no listener set, the click still moves the selection.
     */
    private View.OnClickListener mOnTabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rank_list_day:
                    if (mOnPinnedViewClick != null) {
                        mOnPinnedViewClick.onDayRankClick();
                    }
                    break;
                case R.id.rank_list_week:
                    if (mOnPinnedViewClick != null) {
                        mOnPinnedViewClick.onWeeklyRankClick();
                    }
                    break;
                case R.id.rank_list_all:
                    if (mOnPinnedViewClick != null) {
                        mOnPinnedViewClick.onTotalRankClick();
                    }
                    break;
                default:
                    break;
            }
            // Runs for every branch, including default. The cast holds because only the three tab
            // TextViews are given this listener.
            updateTabButton((TextView) v);
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.view_header_contribution_tab;
    }

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        mTextDay = (TextView) root.findViewById(R.id.rank_list_day);
        mTextWeek = (TextView) root.findViewById(R.id.rank_list_week);
        mTextAll = (TextView) root.findViewById(R.id.rank_list_all);

        mTextDay.setOnClickListener(mOnTabClick);
        mTextWeek.setOnClickListener(mOnTabClick);
        mTextAll.setOnClickListener(mOnTabClick);
    }

    @Override
    public void onSetViews() {
        mTextDay.setText(mContext.getString(R.string.rank_list_day));
        mTextWeek.setText(mContext.getString(R.string.rank_list_week));
        mTextAll.setText(mContext.getString(R.string.rank_list_all));

        mLastTextTab = mTextDay;
        mTextDay.setSelected(true);
    }

    @Override
    public void onUpdateViews(RankUserEntity model, int position) {
    }

    /**
     * Clears the previous tab before selecting the new one. Clicking the tab that is already
     * selected sets it to false and then true, so it stays selected.
     */
    private void updateTabButton(TextView currentTab) {
        mLastTextTab.setSelected(false);
        currentTab.setSelected(true);
        mLastTextTab = currentTab;
    }


    /**
     * The listener is read from this field when a click happens, so setting or replacing it at any
     * time takes effect on the next click.
     */
    public void setOnPinnedViewClick(OnPinnedViewClick onPinnedViewClick) {
        mOnPinnedViewClick = onPinnedViewClick;
    }

    /**
     * Click interface for Pinned Header View
     */
    public static interface OnPinnedViewClick {
        void onTotalRankClick();

        void onDayRankClick();

        void onWeeklyRankClick();
    }
}
