/*
 * Adapts a list of payment record entities to a recycler view, giving every row a
 * ThirdPayRecordRcvAdapterItem built with the stored context.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.util.List;

public class ThirdPayCommonRcvAdapter extends CommonRcvAdapter<PayRecordDetailEntity> {

    private Context mContext;

    public ThirdPayCommonRcvAdapter( Context context,List<PayRecordDetailEntity> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public AdapterItem<PayRecordDetailEntity> getItemView(Object type) {
        return new ThirdPayRecordRcvAdapterItem(mContext);
    }
}
