package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity_new.MeRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 69: customer service from the message centre (MessageActivity): the Meiqia stand-in has no
 * service, and the app says so.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerServiceTest {

    private static final String SERVICE = "在线客服";

    private final AppRun mRun = new AppRun(Boolean.getBoolean("me.record"));

    @BeforeClass
    public static void backend() {
        StandIn.get();
    }

    @After
    public void logOut() {
        mRun.settle(3000); // what the screens still load lands before the next test's app starts
        AppRun.logOut();
    }

    @Test
    public void customerServiceShowsThatTheServiceIsUnavailable() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        mRun.settle(3000);
        MeRun.tapText(mRun, SERVICE);
        assertTrue(mRun.waitFor(() -> "int failure message = 美洽服务不可用".equals(mRun.newToast()), 10_000));
    }
}
