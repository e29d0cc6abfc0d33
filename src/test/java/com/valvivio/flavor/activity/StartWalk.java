package com.valvivio.flavor.activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/**
 * The README's start command: the app from its launcher against the backend stand-in, as a new user
 * — splash, permissions allowed, login (a wrong password first, then the right one), the home screen,
 * the sheet of its centre button and its four tabs — printing each screen's texts and writing target/screens/NN-Name.png.
 * Not a test of its own (no "Test" in the name): run it with mvn -B test -Dtest=StartWalk.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the stand-in's HttpsServer shares in this JVM
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartWalk.QUALIFIERS)
public class StartWalk {

    static final String QUALIFIERS = "zh-rCN-w360dp-h640dp-xhdpi";

    private static final String[] TABS = {"tab_main_page", "tab_friends", "tab_discovery", "tab_message"};

    @BeforeClass
    public static void backend() {
        StandIn.get();
    }

    @Test
    public void walk() {
        AppRun run = new AppRun(true);
        try {
            Store.User user = StandIn.get().getStore().user("10001");
            String phone = user.phone.substring(user.phone.indexOf('_') + 1);
            System.out.println("== start: launcher, backend stand-in on 127.0.0.1:" + StandIn.get().getPort()
                    + ", user " + phone + " / " + user.password);
            if (!run.startToLogin()) {
                throw new AssertionError("the login screen did not open");
            }
            run.logInByPhone(phone, user.password + "0");
            run.settle(10_000);
            run.screen();
            run.logInByPhone(phone, user.password);
            if (!run.waitForActivity(AppRun.HOME, 30_000)) {
                run.screen();
                throw new AssertionError("the home screen did not open");
            }
            run.settle(8000);
            run.screen();
            // what the home screen shows a user at first (the update log, the daily sign-in): closed
            if (run.closeDialogs()) {
                run.settle(2000);
                run.screen();
            }
            run.tap("tab_live");
            run.settle(2000);
            run.screen();
            run.closeDialogs();
            for (String tab : TABS) {
                run.tap(tab);
                run.settle(5000);
                run.screen();
                run.closeDialogs();
            }
            System.out.println("== start: the path ran to its end");
        } catch (RuntimeException | AssertionError e) {
            System.out.println("== start: stopped on " + (run.current() == null ? "(no activity)" : run.current().getClass().getSimpleName()) + ": " + e);
            e.printStackTrace(System.out);
            throw e;
        }
    }
}
