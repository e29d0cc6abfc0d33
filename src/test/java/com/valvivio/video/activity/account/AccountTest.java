package com.valvivio.video.activity.account;

import com.valvivio.flavor.activity.AppTest;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs' tests (login, logout, password, binding, certification). */
public abstract class AccountTest extends AppTest {

    @After
    public void beforeLogOut() {
        ShadowLooper.idleMainLooper(); // what the last tap posted (a click debouncer is let go)
    }
}
