/*
 * Bubble popup that describes a package tool: its name, type, description, and expiry text. The
 * entity must be handed in through onToolTouchDown before the popup is shown, because
 * setUiBeforShow reads it to fill the views that onCreateBubbleView created.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.valvivio.video.bean.gift.PackageToolEntity;

public class GiftTipPop extends BaseBubblePopup<GiftTipPop> {
    private TextView mTvToolTitle, mTvToolType, mTvToolDesc, mTvToolTime;
    private View mFlToolNoticeLayout;
    PackageToolEntity entity;

    public GiftTipPop(Context context) {
        super(context);
    }

    /**
     * Only stores the entity; the views are filled later in setUiBeforShow.
     */
    public void onToolTouchDown(PackageToolEntity entity) {
        this.entity = entity;
    }


    @Override
    public View onCreateBubbleView() {
        // 将自定义的layout文件，填充到bubbleView中
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.gift_tip_pop, null);
        mFlToolNoticeLayout = rootView.findViewById(com.qzlemontea.R.id.fl_tool_notice);
        mTvToolTitle = rootView.findViewById(com.qzlemontea.R.id.tv_tool_name);
        mTvToolType = rootView.findViewById(com.qzlemontea.R.id.tv_tool_type);
        mTvToolDesc = rootView.findViewById(com.qzlemontea.R.id.tv_tool_desc);
        mTvToolTime = rootView.findViewById(com.qzlemontea.R.id.tv_tool_time);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        mTvToolTitle.setText(entity.getTool_name());
        mTvToolType.setText(entity.getTypeTextRes());
        mTvToolDesc.setText(entity.getDesc());
        // For type 6, only the text before the first space of the end time is used and put into
        // the pre_failure format string. Other types show the end time as given.
        if (entity.getType() == 6) {
            String time = entity.getLimit_end_time();
            if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                String[] times = time.split(" ");
                // A string made only of spaces splits into an empty array, so the guard keeps the
                // original text in that case.
                time = times.length > 0 ? times[0] : time;
            }
            // A value starting with a space yields an empty first part, which leads to a blank
            // time line.
            if (!TextUtils.isEmpty(time)) {
                mTvToolTime.setText(mContext.getResources().getString(R.string.pre_failure, time));
            } else {
                mTvToolTime.setText("");
            }
        } else {
            mTvToolTime.setText(entity.getLimit_end_time());
        }
    }
}
