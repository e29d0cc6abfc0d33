package com.valvivio.video.adapter.recycler;

/**
 * 充值金额列表：选项的选中回调
 */
public class CashInAmountAdapter {

    /**
     * 选中第 position 个充值选项
     */
    public interface OnclickViewListener {
        void onCheckedChange(int position);
    }
}
