package com.valvivio.video.activity_new;

import com.valvivio.flavor.activity.AppTest;

import org.junit.After;

/** The "me" area's tests (the me tab and the screens it opens); -Dme.record=true records their screens. */
public abstract class MeTest extends AppTest {

    protected MeTest() {
        super(Boolean.getBoolean("me.record"));
    }

    @After
    public void beforeLogOut() {
        mRun.settle(3000); // what the screens still load lands before the next test's app starts
    }
}
