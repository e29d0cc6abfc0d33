package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MeApi;

/** The cash-out records of the earnings screen (PayRecordActivity, ThirdPayRecordActivity) of user 10002. */
public class PayRecordActivityTest extends MeTest {

    private void openEarnings() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), MyProfitNewActivity.class));
    }

    /** The row of list id/listId that shows text. */
    private View row(String listId, String text) {
        ViewGroup list = (ViewGroup) mRun.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"; showing " + mRun.texts());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deletedCashOutRecordLeavesTheServerAndTheList() {
        MeApi me = MeApi.of(MeRun.store());
        MeApi.CashOut alipay = null;
        for (MeApi.CashOut c : me.cashOuts("10002")) {
            if ("alipay".equals(c.way)) {
                alipay = c;
            }
        }
        openEarnings();
        mRun.tap("tv_title_fun");
        MeRun.reach(mRun, PayRecordActivity.class.getName());
        MeRun.expect(mRun, "支付宝提现");
        MeRun.expect(mRun, "提现金额：50.00");
        // the row's swipe menu holds its delete item
        View delete = find(row("swipe_recycler_view", "支付宝提现"), "删除");
        while (!delete.isClickable()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        MeRun.tapInDialog(mRun, "删除后无法恢复，确定删除吗？", "btn_suxbmit");
        MeApi.CashOut deleted = alipay;
        try {
            assertTrue(mRun.waitFor(() -> deleted.deleted, 10_000));
            assertTrue(mRun.waitFor(() -> "删除成功".equals(mRun.newToast()), 10_000));
            assertTrue(mRun.waitFor(() -> !mRun.texts().contains("支付宝提现"), 10_000));
            MeRun.expect(mRun, "银行卡提现");
        } finally {
            deleted.deleted = false;
        }
    }

    @Test
    public void bankCashOutRecordOpensItsDetail() {
        openEarnings();
        mRun.tap("rise_bank_cash_btn");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.MyTotalCashOutActivity");
        mRun.tap("tv_title_fun");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.ThirdPayRecordActivity");
        MeRun.tapText(mRun, "提现金额：200.00");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.CashOutDetailActivity");
        MeRun.expect(mRun, "¥200.00");
        MeRun.expect(mRun, "提现方式：银行卡提现");
    }
}
