/*
 * Adapter for a list of PayRecordListEntity rows in which every row is built as a
 * PayRecordRcvAdapterItem; each new item gets the context and the record type fixed in the
 * constructor, so all rows share one record type.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.PayRecordRcvAdapterItem;
import com.valvivio.video.bean.pay.PayRecordListEntity;

import java.util.List;

public class PayCommonRcvAdapter extends CommonRcvAdapter<PayRecordListEntity> {
    private Context mContext;
    private String mRecordType;

    public PayCommonRcvAdapter(Context context, List<PayRecordListEntity> data, String recordType) {
        super(data);
        mContext = context;
        mRecordType = recordType;
    }

    @Override
    public AdapterItem<PayRecordListEntity> getItemView(Object type) {
        return new PayRecordRcvAdapterItem(mContext, mRecordType);
    }
}
