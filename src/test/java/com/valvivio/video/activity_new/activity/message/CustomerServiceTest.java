package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Customer service from the message centre (MessageActivity): the Meiqia stand-in has no
 * service, and the app says so.
 */
public class CustomerServiceTest extends MeTest {

    private static final String SERVICE = "在线客服";

    @Test
    public void customerServiceShowsThatTheServiceIsUnavailable() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        mRun.settle(3000);
        MeRun.tapText(mRun, SERVICE);
        assertTrue(mRun.waitFor(() -> "int failure message = 美洽服务不可用".equals(mRun.newToast()), 10_000));
    }
}
