/*
 * Renders one payment-record row for the list adapter. onBindViews looks up and keeps the row's
 * three text views, and onUpdateViews fills them from a PayRecordDetailEntity. Each update sets
 * all three views, either with values or with empty text.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.text.DecimalFormat;

public class ThirdPayRecordRcvAdapterItem implements AdapterItem<PayRecordDetailEntity> {

    private TextView mDescriptionTv;
    private TextView mTimeTv;
    private TextView mBarleyTv;
    private Context mContext;

    @Override
    public int getLayoutResId() {
        return R.layout.item_third_pay_record;
    }

    /**
     * The context is used only to read the amount label string resource.
     */
    public ThirdPayRecordRcvAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViews(View root) {
        mDescriptionTv = root.findViewById(R.id.description_tv);
        mTimeTv = root.findViewById(R.id.time_tv);
        mBarleyTv = root.findViewById(R.id.barley_tv);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PayRecordDetailEntity model, int position) {
        // The row is filled only when the commit time is non-empty. Otherwise the row's text is
        // cleared so a recycled row shows nothing from an earlier bind.
        if (!TextUtils.isEmpty(model.getCommitTime())) {
            mTimeTv.setText(model.getCommitTime());
            mDescriptionTv.setText(model.getPlatformText());
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // The amount is divided by 100 and shown with two decimals after the label. For
            // example, 1234 becomes 12.34 and 5 becomes 0.05.
            mBarleyTv.setText(mContext.getResources().getString(R.string.crash_limit_amount) + decimalFormat.format(model.getRmb() / 100.0f));
        } else {
            mTimeTv.setText("");
            mDescriptionTv.setText("");
            mBarleyTv.setText("");
        }
    }
}
