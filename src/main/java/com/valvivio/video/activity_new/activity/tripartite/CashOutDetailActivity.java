package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.util.Locale;

/**
 * 提现记录详情：金额、提现方式、申请时间、记录号。记录由提现记录页查好后通过 record_detail 传入。
 */
public class CashOutDetailActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cash_out_detail;
    }

    @Override
    protected void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.cash_out_detail_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PayRecordDetailEntity entity = (PayRecordDetailEntity) getIntent().getSerializableExtra(ThirdPayRecordActivity.RECORD_DETAIL);
        if (entity == null) {
            finish();
            return;
        }
        // 金额单位为分
        ((TextView) findViewById(R.id.tv_cash_out_detail_amount)).setText(
                getString(R.string.many_rmb, String.format(Locale.US, "%.2f", entity.getRmb() / 100f)));
        ((TextView) findViewById(R.id.tv_cash_out_detail_platform)).setText(
                getString(R.string.cash_out_detail_platform, entity.getPlatformText()));
        ((TextView) findViewById(R.id.tv_cash_out_detail_time)).setText(
                getString(R.string.cash_out_detail_time, entity.getCommitTime()));
        ((TextView) findViewById(R.id.tv_cash_out_detail_id)).setText(
                getString(R.string.cash_out_detail_id, String.valueOf(entity.getId())));
    }

    @Override
    protected void loadData() {
    }
}
