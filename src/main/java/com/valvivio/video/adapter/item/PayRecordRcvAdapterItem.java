package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.pay.PayRecordListEntity;

import java.text.DecimalFormat;

/**
 * 充值、提现、魔豆记录的一行：时间、说明与金额。金额以分为单位，魔豆记录显示数量。
 */
public class PayRecordRcvAdapterItem implements AdapterItem<PayRecordListEntity> {

    /**
     * 与 PayRecordActivity 的记录种类相同
     */
    private static final String TYPE_BARLEY = "barley_record";
    private static final String TYPE_CASH_OUT = "cash_out_record";

    private TextView mDescriptionTv;
    private TextView mTimeTv;
    private TextView mAmountTv;
    private final Context mContext;
    private final String mRecordType;

    public PayRecordRcvAdapterItem(Context context, String recordType) {
        mContext = context;
        mRecordType = recordType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_third_pay_record;
    }

    @Override
    public void onBindViews(View root) {
        mDescriptionTv = root.findViewById(R.id.description_tv);
        mTimeTv = root.findViewById(R.id.time_tv);
        mAmountTv = root.findViewById(R.id.barley_tv);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(PayRecordListEntity model, int position) {
        mTimeTv.setText(model.getCommitTime());
        mDescriptionTv.setText(TextUtils.isEmpty(model.getPlatformText()) ? model.getOrderId() : model.getPlatformText());
        if (TYPE_BARLEY.equals(mRecordType)) {
            mAmountTv.setText(String.valueOf(model.getRmb()));
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String amount = decimalFormat.format(model.getRmb() / 100.0f);
            if (TYPE_CASH_OUT.equals(mRecordType)) {
                mAmountTv.setText(mContext.getString(R.string.crash_limit_amount) + amount);
            } else {
                mAmountTv.setText(amount);
            }
        }
    }
}
