/*
 * Recycler adapter for recharge options that highlights one selected row by index. An index of -1
 * means no selection. setSelected and selectNothting change the index and rebind every row, while
 * setList resets it to -1 so an old index never carries over to new items. Each row shows the coin
 * amount and a price equal to the option's value divided by 100, to two decimals.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.pay.CashInOptionEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CashInOptionsRvAdapter extends CommonBaseRvAdapter<CashInOptionEntity> {
    /**
     * Starts at 0, so the first item counts as selected until setList or selectNothting is called.
     */
    private int selected;

    public CashInOptionsRvAdapter(Context context) {
        super(context);
    }

    public CashInOptionEntity getSelectItem() {
        // Returns null for -1 or for any index past the current item count.
        if (selected >= 0 && selected < getItemCount()) {
            return getList().get(selected);
        }
        return null;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinds every row, so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }
    public void selectNothting(){
        this.selected=-1;
        notifyDataSetChanged();
    }

    @Override
    protected IAdapterViewItem<CashInOptionEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<CashInOptionEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.cash_in_recycler_item_options;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<CashInOptionEntity> holder) {
            }

            @Override
            public void onBindData(CommonBaseRVHolder<CashInOptionEntity> holder, CashInOptionEntity model, int position) {
                View root = holder.findViewById(R.id.ll_cash_option_item);
                TextView tvScores = (TextView) holder.findViewById(R.id.item_ecoin);
                TextView tvRmb = (TextView) holder.findViewById(R.id.item_rmb);
                TextView tvs = (TextView) holder.findViewById(R.id.tv_self);
                //易币显示
                tvScores.setText(String.format(mContext.getString(R.string.many_easy_coin), model.getEcoin()));
                BigDecimal rmbBigDecimal;
                try {
                    // Goes through Double.toString so the BigDecimal holds the printed decimal
                    // value, then divides by 100 to two places, rounding down: 1999 gives 19.99,
                    // and 1999.5 gives 19.99 as well.
                    rmbBigDecimal = new BigDecimal(Double.toString(model.getRmb())).
                            divide(new BigDecimal(Double.toString(100)), 2, RoundingMode.DOWN);
                    DecimalFormat rmbDecimalFormat = new DecimalFormat("0.00");
                    // Platform 17 uses the USD string; all others use the RMB string.
                    if (model.getPlatform()==17)
                        tvRmb.setText(String.format(mContext.getString(R.string.many_usd), rmbDecimalFormat.format(rmbBigDecimal.doubleValue())));
                    else
                        tvRmb.setText(String.format(mContext.getString(R.string.many_rmb), rmbDecimalFormat.format(rmbBigDecimal.doubleValue())));
                } catch (Exception e) {
                    // On any failure, such as a NaN or infinite value that BigDecimal cannot
                    // parse, the row shows 0.00 in the platform's currency string.
                    if (model.getPlatform()==17)
                        tvRmb.setText(String.format(mContext.getString(R.string.many_usd), "0.00"));
                    else
                        tvRmb.setText(String.format(mContext.getString(R.string.many_rmb), "0.00"));
                }
                // A pinned value of 4 shows tv_self in place of the ll_default block.
                if (model.getPinned() == 4) {
                    tvs.setVisibility(View.VISIBLE);
                    holder.setVisibility(R.id.ll_default, View.GONE);
                } else {
                    tvs.setVisibility(View.GONE);
                    holder.setVisibility(R.id.ll_default, View.VISIBLE);
                }
                // Compared with the adapter position, so the highlight follows the index and not
                // the item.
                if (selected == position) {
                    root.setBackgroundResource(R.drawable.shape_cash_in_item_sel);
                    tvScores.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvs.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    root.setBackgroundResource(R.drawable.shape_cash_in_item_unsel);
                    tvScores.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                    tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.app_primary_color));
                    tvs.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack6));
                }
            }
        };
    }

    @Override
    public void setList(List<CashInOptionEntity> list) {
        selected = -1;
        super.setList(list);
    }
}
