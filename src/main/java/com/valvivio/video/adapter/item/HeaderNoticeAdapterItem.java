/*
 * Adapter item for the home notice header. It inflates a fixed layout, restyles the submit button
 * for the Qz flavor, and opens the publish screen on tap after logging an event. It carries no
 * per-row data, so both update hooks are empty and all the work happens once in onBindViews.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

public class HeaderNoticeAdapterItem implements AdapterItem<LiveNoticeEntity> {
    /**
     * Holds the application context, not the caller's activity, so every screen launch from this
     * item has to add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    public HeaderNoticeAdapterItem(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.header_fragment_home_notice;
    }

    @Override
    public void onBindViews(View root) {
        TextView mSubBtn = (TextView) root.findViewById(R.id.discover_notice_submit_btn);
        // In the Qz flavor the button gets a different background and an icon left of its text,
        // with 8 dp of padding between them. Other flavors keep the layout's own styling.
        if (FlavorUtils.isQz()) {
            mSubBtn.setBackgroundResource(R.drawable.qz_shape_purp_20radius_bg);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pulisher);
            // setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds
            // are first set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSubBtn.setCompoundDrawables(drawable, null, null, null);
            mSubBtn.setCompoundDrawablePadding(Utils.Dp2Px(mContext, 8));
        }
        root.findViewById(R.id.discover_notice_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.statisticEvent("live_notice_add");
                Intent intent = new Intent(mContext, PublishActivity.class);
                // Required because mContext is the application context, and starting an activity
                // from a non-activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(LiveNoticeEntity model, int position) {
    }
}
