/*
 * Shows one selectable row in a cash-in option list. Its selected state follows the model's
 * checked flag each time it is bound. A tap always reports the option list's last index to the
 * listener, whatever position this row was bound at, and then flips the row's selected state right
 * away. onBindViews must run before onUpdateViews, which uses the cached row.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.recycler.CashInAmountAdapter;
import com.valvivio.video.bean.pay.CashInOptionEntity;

import java.util.List;

public class CashInCustomAdapterItem implements AdapterItem<CashInOptionEntity> {
    private Context mContext;
    private CashInAmountAdapter.OnclickViewListener mOnclickViewListener;
    private List<CashInOptionEntity> mCashInOptionList;
    private LinearLayout ll_root;
    private boolean mIsLastClickEt = false;

    public CashInCustomAdapterItem(Context context, CashInAmountAdapter.OnclickViewListener onclickViewListener, List<CashInOptionEntity> cashInOptionList) {
        this.mContext = context;
        this.mOnclickViewListener = onclickViewListener;
        this.mCashInOptionList = cashInOptionList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cash_in_coins_end;
    }

    @Override
    public void onBindViews(View view) {
        ll_root = (LinearLayout) view.findViewById(R.id.ll_all_other_money);

    }


    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final CashInOptionEntity model, final int position) {
        if (model.isChecked()) {
            ll_root.setSelected(true);
        } else {
            ll_root.setSelected(false);
        }

        // A new listener is attached on every bind, replacing the previous one.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is size minus one, so an empty option list reports -1.
                mOnclickViewListener.onCheckedChange(mCashInOptionList.size()-1);
                mIsLastClickEt = true;
                // This flip is local to the view. The model's checked flag is not changed here.
                ll_root.setSelected(!ll_root.isSelected());

            }
        });

    }
}
