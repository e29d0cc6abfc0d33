package com.brivatix.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Request;

/** Every request of the app's HTTP clients carries the user agent the Application stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class HeaderInterceptorTest {

    @Test
    public void addsStoredUserAgentAndDeviceType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkConfig.setUserAgent(context, "agent; ellite android v5.18.10.0923-test");

        Request request = new HeaderInterceptor(context)
                .onHeaderRequestBuilder(new Request.Builder().url("https://appgw.videohub.example/v2/x").build())
                .build();

        assertEquals("agent; ellite android v5.18.10.0923-test", request.header("User-Agent"));
        assertEquals("android", request.header("app_device_type"));
    }
}
