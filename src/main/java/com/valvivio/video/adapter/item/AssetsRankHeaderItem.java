/*
 * Header for an asset ranking list with two choices: a type (send or receive) and an interval
 * (week, month, year or total). Each choice is shown as a group of checkboxes that act like radio
 * buttons. All taps go through one shared click listener, which updates mType or mInterval,
 * re-syncs every box in that group and then notifies OnHeaderClickerListener. Callers read the
 * current choice through getType and getInterval and turn it into a string with getValue.
 * onBindViews must run before onSetViews, and a listener must be set before taps change any state.
 */
package com.valvivio.video.adapter.item;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class AssetsRankHeaderItem implements AdapterItem<RankUserEntity> {

    /**
     * These defaults match onSetViews, which checks the receive and week boxes, so the fields and
     * the boxes agree from the start.
     */
    private AssetsRankIntervalEnum mInterval = AssetsRankIntervalEnum.WEEK;
    private AssetsRankTypeEnum mType = AssetsRankTypeEnum.RECEIVE;
    private OnHeaderClickerListener mHeaderListener;

    private CheckBox mSendCb, mReceiveCb, mWeekCb, mMonthCb, mTotalCb, mYearCb;
    private View mStarLeft, mStarRight;

    public void onBindViews(View view) {
        mSendCb = (CheckBox) view.findViewById(R.id.cb_assets_rank_send);
        mReceiveCb = (CheckBox) view.findViewById(R.id.cb_assets_rank_receive);

        mWeekCb = (CheckBox) view.findViewById(R.id.cb_interval_week);
        mMonthCb = (CheckBox) view.findViewById(R.id.cb_interval_month);
        mTotalCb = (CheckBox) view.findViewById(R.id.cb_interval_total);
        mYearCb = (CheckBox) view.findViewById(R.id.cb_interval_year);

        mStarLeft = view.findViewById(R.id.iv_assets_rank_star_left);
        mStarRight = view.findViewById(R.id.iv_assets_rank_star_right);

        mSendCb.setOnClickListener(mClickListener);
        mReceiveCb.setOnClickListener(mClickListener);

        mWeekCb.setOnClickListener(mClickListener);
        mMonthCb.setOnClickListener(mClickListener);
        mTotalCb.setOnClickListener(mClickListener);
        mYearCb.setOnClickListener(mClickListener);

        // setChecked calls from adjustTypeStatus and onSetViews also fire these listeners, so the
        // bold style follows the checked state however it changes.
        mReceiveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mReceiveCb.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    mReceiveCb.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        mSendCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSendCb.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    mSendCb.setTypeface(Typeface.DEFAULT);
                }
            }
        });
    }

    public void onSetViews() {
        mReceiveCb.setChecked(true);
        mWeekCb.setChecked(true);
    }

    /**
     * A CheckBox flips its own checked state before onClick runs, so tapping the box that is
     * already selected unchecks it. Each else branch re-checks that box so one box in the group
     * stays selected. Example: mType is RECEIVE and the receive box is tapped; the box becomes
     * unchecked, the handler sees mType == RECEIVE and calls mReceiveCb.setChecked(true).
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener the handler returns before touching mType or mInterval, so the
            // boxes' toggled state is not synced to the fields.
            if (mHeaderListener == null) {
                return;
            }
            final int id = v.getId();
            switch (id) {
                case R.id.cb_assets_rank_send:
                    if (mType != AssetsRankTypeEnum.SEND) {
                        mType = AssetsRankTypeEnum.SEND;
                        // The field is set and the boxes re-synced before the callback, so a
                        // listener that calls getType() already sees SEND.
                        adjustTypeStatus();
                        mHeaderListener.onTypeSendClick();
                    } else {
                        mSendCb.setChecked(true);
                    }
                    break;
                case R.id.cb_assets_rank_receive:
                    if (mType != AssetsRankTypeEnum.RECEIVE) {
                        mType = AssetsRankTypeEnum.RECEIVE;
                        adjustTypeStatus();
                        mHeaderListener.onTypeReceiveClick();
                    } else {
                        mReceiveCb.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_week:
                    if (mInterval != AssetsRankIntervalEnum.WEEK) {
                        mInterval = AssetsRankIntervalEnum.WEEK;
                        adjustIntervalStatus();
                        // Each listener call fires only when the interval actually changes, never
                        // when the selected box is tapped again.
                        mHeaderListener.onIntervalWeekClick();
                    } else {
                        mWeekCb.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_month:
                    if (mInterval != AssetsRankIntervalEnum.MONTH) {
                        mInterval = AssetsRankIntervalEnum.MONTH;
                        adjustIntervalStatus();
                        mHeaderListener.onIntervalMonthClick();
                    } else {
                        mMonthCb.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_total:
                    if (mInterval != AssetsRankIntervalEnum.TOTAL) {
                        mInterval = AssetsRankIntervalEnum.TOTAL;
                        adjustIntervalStatus();
                        mHeaderListener.onIntervalTotalClick();
                    } else {
                        mTotalCb.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_year:
                    if (mInterval != AssetsRankIntervalEnum.YEAR) {
                        mInterval = AssetsRankIntervalEnum.YEAR;
                        adjustIntervalStatus();
                        mHeaderListener.onIntervalYearClick();
                    } else {
                        mYearCb.setChecked(true);
                    }
                    break;
            }
        }
    };

    /**
     * Sets every box in the interval group from mInterval, which clears the box left checked by
     * the previous choice. Example: the choice moves from WEEK to MONTH, so only mMonthCb stays
     * checked.
     */
    private void adjustIntervalStatus() {
        mWeekCb.setChecked(mInterval == AssetsRankIntervalEnum.WEEK);
        mMonthCb.setChecked(mInterval == AssetsRankIntervalEnum.MONTH);
        mTotalCb.setChecked(mInterval == AssetsRankIntervalEnum.TOTAL);
        mYearCb.setChecked(mInterval == AssetsRankIntervalEnum.YEAR);
    }

    /**
     * The star next to the selected type is shown. INVISIBLE rather than GONE keeps the hidden
     * star's space, so the layout does not shift. Example: SEND checks mSendCb, shows mStarLeft
     * and hides mStarRight.
     */
    private void adjustTypeStatus() {
        mSendCb.setChecked(AssetsRankTypeEnum.SEND == mType);
        mStarLeft.setVisibility(AssetsRankTypeEnum.SEND == mType ? View.VISIBLE : View.INVISIBLE);

        mReceiveCb.setChecked(AssetsRankTypeEnum.RECEIVE == mType);
        mStarRight.setVisibility(AssetsRankTypeEnum.RECEIVE == mType ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns the last choice the handler accepted, which is WEEK until another interval is
     * chosen.
     */
    public AssetsRankIntervalEnum getInterval() {
        return mInterval;
    }

    public AssetsRankTypeEnum getType() {
        return mType;
    }

    public void setOnHeaderClickListener(OnHeaderClickerListener listener) {
        mHeaderListener = listener;
    }

    /**
     * Left empty because the header ignores the per-item model.
     */
    public void onUpdateViews(RankUserEntity model, int position) {

    }

    public int getLayoutResId() {
        return R.layout.layout_assets_rank_header;
    }

    /**
     * Each interval carries a fixed string code that getValue returns. For example,
     * MONTH.getValue() is "monthall" and TOTAL.getValue() is "all".
     */
    public enum AssetsRankIntervalEnum {
        WEEK("weekall"),
        MONTH("monthall"),
        YEAR("yearall"),
        TOTAL("all");

        private String value;

        AssetsRankIntervalEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getValue returns "send" or "receive", the string form of the selected type.
     */
    public enum AssetsRankTypeEnum {
        SEND("send"),
        RECEIVE("receive");

        private String value;

        AssetsRankTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The header calls these methods only from its click handler, once per change of selection.
     */
    public interface OnHeaderClickerListener {
        void onTypeReceiveClick();

        void onTypeSendClick();

        void onIntervalWeekClick();

        void onIntervalMonthClick();

        void onIntervalTotalClick();

        void onIntervalYearClick();
    }
}
