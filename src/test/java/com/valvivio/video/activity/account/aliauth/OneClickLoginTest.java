package com.valvivio.video.activity.account.aliauth;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.account.AccountRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: one-click carrier login from the login screen; the carrier SDK stand-in never issues a token. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OneClickLoginTest {

    private final AppRun mRun = new AppRun(false);

    @BeforeClass
    public static void backend() {
        assumeTrue("not in the build yet: " + AppRun.startChainMissing(), AppRun.startChainMissing().isEmpty());
        StandIn.get();
    }

    @After
    public void logOut() {
        ShadowLooper.idleMainLooper(); // what the last tap posted (a click debouncer is let go)
        AppRun.logOut();
    }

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
