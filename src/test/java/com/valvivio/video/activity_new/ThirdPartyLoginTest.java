package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.account.AccountRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 5: third-party login. This build has no WeChat, QQ or Weibo app id (the first commit tests an
 * empty one), so the login screen hides the three buttons and offers its own ways only.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartyLoginTest {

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
    public void loginScreenOffersNoThirdPartyLoginWithoutAppIds() {
        AccountRun.openLogin(mRun);
        for (String button : new String[]{"iv_loginWeixin", "iv_loginQQ", "iv_loginWeibo"}) {
            assertTrue(button, AccountRun.shownViews(mRun, button).isEmpty());
        }
        assertTrue(mRun.view("btn_login_type_phone").isShown());
    }
}
