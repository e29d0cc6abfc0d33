package com.valvivio.flavor.activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** What every job's test class shares: the app under Robolectric against the backend stand-in, logged out after each test. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the stand-in's HttpsServer shares in this JVM
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi") // a phone set to Chinese, as the app's users have
public abstract class AppTest {

    protected final AppRun mRun;

    protected AppTest() {
        this(false);
    }

    /** record: each screen() prints its texts and writes a PNG (see AppRun). */
    protected AppTest(boolean record) {
        mRun = new AppRun(record);
    }

    @BeforeClass
    public static void backend() {
        StandIn.get();
    }

    @After
    public void logOut() {
        AppRun.logOut();
    }
}
