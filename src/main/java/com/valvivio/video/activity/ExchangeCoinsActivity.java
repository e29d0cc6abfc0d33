package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity;
import com.valvivio.video.adapter.CashInOptionsRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.CashInOptionEntity;
import com.valvivio.video.bean.pay.CashInOptionEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.SingleToast;

/**
 * 收益兑换币：选择兑换档位，用可提现收益（分）兑换币。可提现金额由收益页通过 extra_cash_out_limit 传入。
 */
public class ExchangeCoinsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLimit;
    private CashInOptionsRvAdapter mAdapter;
    private long mCashLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coins);
        mCashLimit = getIntent().getLongExtra(MyProfitNewActivity.EXTRA_CASH_OUT_LIMIT, 0);
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.exchange_coins_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_exchange_coins).setOnClickListener(this);
        mTvLimit = findViewById(R.id.tv_exchange_coins_limit);
        mTvLimit.setText(getString(R.string.exchange_coins_limit, mCashLimit / 100d));
        RecyclerView recyclerView = findViewById(R.id.rv_exchange_coins_options);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new CashInOptionsRvAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<CashInOptionEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, CashInOptionEntity data, int position) {
                mAdapter.setSelected(position);
            }
        });
        loadOptions();
    }

    private void loadOptions() {
        ApiHelper.getInstance(mActivity).getBuyBackOption(new MyRequestCallBack<CashInOptionEntityArray>() {
            @Override
            public void onSuccess(CashInOptionEntityArray result) {
                if (isFinishing() || result == null) {
                    return;
                }
                mAdapter.setList(result.getOptions());
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_exchange_coins) {
            exchange();
        }
    }

    private void exchange() {
        CashInOptionEntity option = mAdapter.getSelectItem();
        if (option == null) {
            SingleToast.show(mActivity, R.string.exchange_coins_select);
            return;
        }
        final int rmb = (int) option.getRmb();
        if (rmb > mCashLimit) {
            SingleToast.show(mActivity, R.string.exchange_coins_not_enough);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(mActivity).buyBack(rmb, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                mCashLimit -= rmb;
                mTvLimit.setText(getString(R.string.exchange_coins_limit, mCashLimit / 100d));
                SingleToast.show(mActivity, R.string.exchange_coins_success);
                sendBroadcast(new Intent("action_e_coin_change"));
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                if (!isFinishing()) {
                    SingleToast.show(mActivity, message);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // the server's reason is shown by RequestHelper
                dismissLoadingDialog();
            }
        });
    }
}
