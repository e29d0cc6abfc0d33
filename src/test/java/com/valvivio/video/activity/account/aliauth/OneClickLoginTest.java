package com.valvivio.video.activity.account.aliauth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One-click carrier login from the login screen; the carrier SDK stand-in never issues a token. */
public class OneClickLoginTest extends AccountTest {

    @Test
    public void tokenFailureTellsTheUserAndKeepsTheOtherWays() {
        AccountRun.openLogin(mRun);
        mRun.tap("btn_login_type_quick");
        String failed = AccountRun.string(R.string.aliauth_failed);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(failed), 10_000));
        mRun.settle(1000);
        assertTrue(mRun.on(AppRun.LOGIN));
        assertTrue(!mRun.texts().contains(AccountRun.string(R.string.loading_data)));
        assertTrue(mRun.view("btn_login_type_phone").isShown());
        assertTrue(mRun.texts().toString(), AccountRun.shownViews(mRun, "et_phone").isEmpty());
    }

    @Test
    public void withoutSimCardThePasswordFormOpens() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AccountRun.openLogin(mRun);
        mRun.tap("btn_login_type_quick");
        assertTrue(mRun.waitFor(() -> !AccountRun.shownViews(mRun, "et_phone").isEmpty(), 10_000));
        assertTrue(mRun.on(AppRun.LOGIN));
    }
}
