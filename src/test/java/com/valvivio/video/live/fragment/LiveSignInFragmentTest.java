package com.valvivio.video.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.net.RequestHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Set;

/** The daily sign-in of the live room (the room's sign button, LiveSignInFragment). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LiveSignInFragmentTest extends AppTest {

    private void openSignIn(String user) {
        RoomExtras.logIn(user);
        RoomExtras.openRoom(mRun, "v20001");
        RoomExtras.tap(mRun, "iv_sign");
        assertTrue(RoomExtras.waitForText(mRun, "第7天", 10_000));
    }

    @Test
    public void signingInTheRoomRecordsTodayAndShowsTheExperience() {
        Set<LocalDate> days = RoomExtras.extras().signDays("10001");
        days.remove(LocalDate.now());
        openSignIn("10001");
        assertTrue(mRun.texts().contains("每日签到"));

        RoomExtras.tap(mRun, "btn_sign");
        assertTrue(mRun.waitFor(() -> days.contains(LocalDate.now()), 10_000));
        assertTrue(RoomExtras.waitForText(mRun, "经验 +", 5000));
        assertTrue(mRun.texts().contains("好的"));
    }

    @Test
    public void theSeventhDayInARowGivesTheWeeksGift() {
        Set<LocalDate> days = RoomExtras.extras().signDays("10004");
        days.clear();
        for (int i = 1; i <= 6; i++) {
            days.add(LocalDate.now().minusDays(i));
        }
        openSignIn("10004");

        RoomExtras.tap(mRun, "btn_sign");
        assertTrue(RoomExtras.waitForText(mRun, "签到获得 签到礼盒", 10_000));
        assertTrue(days.contains(LocalDate.now()));
    }

    @Test
    public void signedTodayTheButtonOnlyCloses() {
        Set<LocalDate> days = RoomExtras.extras().signDays("10003");
        days.add(LocalDate.now());
        int before = days.size();
        openSignIn("10003");
        assertTrue(mRun.texts().contains("已签到"));

        RoomExtras.tap(mRun, "btn_sign");
        mRun.settle(1000);
        assertFalse(mRun.texts().contains("已签到"));
        assertEquals(before, days.size());
    }

    /** No network when the sign-in opens: the failed request is shown. */
    @Test
    public void aFailedSignInfoRequestIsShown() throws ReflectiveOperationException {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        RequestHelper requests = RequestHelper.getInstance(RoomExtras.app());
        Field client = RequestHelper.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        client.set(requests, requests.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/g/live/sign/info")) {
                throw new IOException("网络异常");
            }
            return chain.proceed(chain.request());
        }).build());
        RoomExtras.tap(mRun, "iv_sign");
        assertTrue(mRun.waitFor(() -> "网络异常".equals(RoomExtras.lastToast()), 10_000));
    }
}
