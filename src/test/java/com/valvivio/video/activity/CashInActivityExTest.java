package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.MeApi;
import backend.Store;

/** Recharging coins (CashInActivityEx, opened by the me tab's "充值"; the first-recharge offer in a room); the recharge records. */
public class CashInActivityExTest extends MeTest {

    /** Signs in, opens the recharge screen and pays the first WeChat package; the WeChat stand-in cancels. */
    private MeApi.Order payByWechat(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), CashInActivityEx.class));
        Store.User me = MeRun.store().user(user);
        TextView balance = (TextView) mRun.view("cash_in_left_ecoin");
        assertTrue(mRun.waitFor(() -> String.valueOf(me.ecoin).equals(balance.getText().toString()), 10_000));
        mRun.tap("ctv_weixin_pay");
        mRun.settle(3000); // WeChat's packages replace the first platform's (the same number of them)
        ViewGroup options = (ViewGroup) mRun.view("rv_cash_in_options_list");
        assertTrue(mRun.waitFor(() -> options.getChildCount() == 3, 10_000));
        mRun.tap("btn_cash_submit");
        assertTrue(mRun.waitFor(() -> "支付已取消".equals(mRun.newToast()), 10_000));
        List<MeApi.Order> orders = MeApi.of(MeRun.store()).orders(user);
        MeApi.Order order = orders.get(orders.size() - 1);
        assertEquals(600, order.rmb);
        return order;
    }

    @Test
    public void cancelledWechatPaymentLeavesTheBalance() {
        MeApi.Order order = payByWechat("10001");
        assertFalse(order.paid);
        mRun.settle(1000);
        assertEquals("520", ((TextView) mRun.view("cash_in_left_ecoin")).getText().toString());
        assertEquals(520, MeRun.store().user("10001").ecoin);
    }

    @Test
    public void alipayPaymentIsNotMadeAndTheBalanceStays() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), CashInActivityEx.class));
        ViewGroup options = (ViewGroup) mRun.view("rv_cash_in_options_list");
        assertTrue(mRun.waitFor(() -> options.getChildCount() == 3, 10_000));
        mRun.tap("btn_cash_submit");
        assertTrue(mRun.waitFor(() -> "支付失败".equals(mRun.newToast()), 20_000));
        assertEquals("520", ((TextView) mRun.view("cash_in_left_ecoin")).getText().toString());
        assertEquals(520, MeRun.store().user("10001").ecoin);
    }

    /**
     * The home screen loads the first-recharge offers; in a live room they pop up after a few
     * chat polls, the last one chosen; its quick payment by WeChat is ordered and not made.
     */
    @Test
    public void firstRechargeOfferPopsUpInARoomAndItsQuickPaymentStaysUnpaid() {
        AppRun run = HomeRun.startSignedIn("10004");
        HomeRun.tapText(run, "深夜民谣弹唱");
        assertTrue(run.waitForActivity(PlayerActivity.class.getName(), 20_000));
        run.settle(3000);
        RoomRun.skipGuide(run);
        for (int i = 0; i < 8 && !run.dialogShows("tab_container"); i++) {
            RoomRun.nextChatPoll(run);
        }
        assertTrue(run.texts().toString(), run.texts().contains("30元") && run.texts().contains("300金币"));
        run.tap("commit");
        assertTrue(run.waitFor(() -> run.dialogShows("btn_alipay"), 5000));
        run.tap("btn_wechat");
        MeApi me = MeApi.of(MeRun.store());
        assertTrue(run.waitFor(() -> !me.orders("10004").isEmpty(), 10_000));
        MeApi.Order order = me.orders("10004").get(0);
        assertEquals(3000, order.rmb);
        // the WeChat stand-in cancels: the sheet stays for another try, nothing is paid
        run.settle(1000);
        assertTrue(run.view("btn_wechat").isShown());
        assertFalse(order.paid);
    }

    @Test
    public void paidOrderAddsItsCoinsAndShowsInTheRechargeRecords() {
        MeApi.Order order = payByWechat("10003");
        order.paid = true; // the payment the stand-in never makes: only this test makes it
        mRun.tapText("充值记录");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.PayRecordActivity");
        MeRun.expect(mRun, "微信充值60易币");
        mRun.current().finish();
        MeRun.reach(mRun, CashInActivityEx.class.getName());
        assertTrue(mRun.waitFor(() -> "60".equals(((TextView) mRun.view("cash_in_left_ecoin")).getText().toString()), 10_000));
        order.paid = false;
    }
}
