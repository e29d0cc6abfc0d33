package com.valvivio.video.activity_new.activity.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.video.activity.AliPayCashOutActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MeApi;
import backend.Store;

/** Earnings and cash out (MyProfitNewActivity, opened by the me tab's "我的收益"); the cash-out records. */
public class MyProfitNewActivityTest extends MeTest {

    @Test
    public void bankCashOutWithinTheLimitLowersTheEarningsAndIsRecorded() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        MeApi.Earnings earnings = MeApi.of(MeRun.store()).earnings("10002");
        long cash = earnings.cash;
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), MyProfitNewActivity.class));
        MeRun.expect(mRun, String.format("%.2f", cash / 100f));
        mRun.tap("rise_bank_cash_btn");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.MyTotalCashOutActivity");
        MeRun.expect(mRun, String.format("%.2f", cash / 100f));
        mRun.tap("rise_cash_btn");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.ComfirmBlankActivity");

        mRun.type("et_comfirm_blank_amount", String.valueOf(earnings.limitcash / 100 + 1));
        mRun.tap("btn_comfirm_blank");
        mRun.settle(500);
        assertEquals("超出可提现金额", mRun.newToast());
        assertEquals(cash, earnings.cash);

        mRun.type("et_comfirm_blank_amount", "1");
        mRun.tap("btn_comfirm_blank");
        assertTrue(mRun.waitFor(() -> "单笔提现不能少于2元".equals(mRun.newToast()), 10_000));
        assertEquals(cash, earnings.cash);

        mRun.type("et_comfirm_blank_amount", "100");
        mRun.tap("btn_comfirm_blank");
        mRun.tap("btn_comfirm_blank"); // tapped again before the reply: one cash out
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.tripartite.SucCashOutActivity");
        assertTrue(mRun.waitFor(() -> earnings.cash == cash - 10000, 5_000));
        mRun.settle(1000);
        assertEquals(cash - 10000, earnings.cash);
        java.util.List<MeApi.CashOut> cashOuts = MeApi.of(MeRun.store()).cashOuts("10002");
        assertEquals("bank", cashOuts.get(cashOuts.size() - 1).way);
        assertEquals(10000, cashOuts.get(cashOuts.size() - 1).rmb);

        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.video.activity_new.activity.PayRecordActivity.class)
                .putExtra("extra_activity_type", "cash_out_record"));
        MeRun.expect(mRun, "银行卡提现");
        MeRun.expect(mRun, "提现金额：100.00");
        earnings.cash = cash;
        earnings.limitcash += 10000;
    }

    /** From the me tab: 我的收益 -> 兑换 -> an amount: earnings turn into coins; more than the earnings is refused, with the reason. */
    @Test
    public void earningsExchangedForCoinsFromTheMeTab() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        MeApi.Earnings earnings = MeApi.of(MeRun.store()).earnings("10002");
        Store.User me = MeRun.store().user("10002");
        long cash = earnings.cash;
        long coins = me.ecoin;
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.flavor.activity.HomeTabActivity.class)
                .putExtra("extra_key_is_from_splash", true));
        mRun.tap("tab_message");
        MeRun.tapText(mRun, "我的收益");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity");
        MeRun.expect(mRun, String.format("%.2f", cash / 100f));
        mRun.tap("money_exchange_btn");
        MeRun.reach(mRun, "com.valvivio.video.activity.ExchangeCoinsActivity");
        MeRun.tapText(mRun, "1000易币"); // 100 yuan
        mRun.tap("btn_exchange_coins");
        assertTrue(mRun.waitFor(() -> earnings.cash == cash - 10000, 10_000));
        assertEquals(coins + 1000, me.ecoin);
        MeRun.expect(mRun, String.format("可兑换收益：%.2f元", (cash - 10000) / 100f));

        MeRun.tapText(mRun, "20000易币"); // 2000 yuan, more than is left
        mRun.tap("btn_exchange_coins");
        mRun.settle(500);
        assertEquals("可兑换收益不足", mRun.newToast());
        // cashed out meanwhile elsewhere: the server refuses what the screen still offers
        earnings.cash = 5000;
        MeRun.tapText(mRun, "1000易币");
        mRun.tap("btn_exchange_coins");
        assertTrue(mRun.waitFor(() -> "收益不足，无法兑换".equals(mRun.newToast()), 10_000));
        assertEquals(5000, earnings.cash);
        assertEquals(coins + 1000, me.ecoin);
        earnings.cash = cash - 10000;

        mRun.current().onBackPressed();
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity");
        MeRun.expect(mRun, String.format("%.2f", (cash - 10000) / 100f));
        mRun.current().onBackPressed();
        MeRun.reach(mRun, "com.valvivio.flavor.activity.HomeTabActivity");
        MeRun.tapText(mRun, "充值");
        MeRun.reach(mRun, "com.valvivio.video.activity.CashInActivityEx");
        MeRun.expect(mRun, String.valueOf(coins + 1000));
        earnings.cash = cash;
        me.ecoin = coins;
    }

    @Test
    public void aliPayCashOutOverTodaysLimitIsRefused() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        MeApi.Earnings earnings = MeApi.of(MeRun.store()).earnings("10002");
        long cash = earnings.cash;
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), AliPayCashOutActivity.class)
                .putExtra("extra_key_account_typE", "2"));
        MeRun.expect(mRun, earnings.alipay.replace(earnings.alipay.substring(2, 6), "****"));
        mRun.type("edit_alipay_cash_out_num", String.valueOf(earnings.limitcash / 100 + 1));
        mRun.tap("bp_submit_btn");
        mRun.settle(500);
        assertEquals("今日可提现金额不足，无法提现。", mRun.newToast());
        // an amount in yuan and jiao, within the limit, goes on to the agreement check
        mRun.type("edit_alipay_cash_out_num", "1.5");
        mRun.tap("bp_submit_btn");
        mRun.settle(500);
        assertEquals("您未同意用户兑换协议，无法提现。", mRun.newToast());
        assertEquals(cash, earnings.cash);
    }
}
