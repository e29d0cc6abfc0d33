package com.valvivio.video.view.floating.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Leaving a live room keeps it playing in a floating window (SuspensionWindow), which leads back to the room. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SuspensionWindowTest extends AppTest {

    @After
    public void beforeLogOut() {
        FloatWindowManager.getInstance().hideFloatVideoWindow();
    }

    /** The floating window over the other apps' screens (the view holding its close button), null when none. */
    private static View floating() {
        WindowManager windowManager = (WindowManager) RoomExtras.app().getSystemService(Context.WINDOW_SERVICE);
        int close = RoomExtras.app().getResources().getIdentifier("iv_close_floating_video", "id", RoomExtras.app().getPackageName());
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(close) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void leavingALiveRoomFloatsItAndTheWindowLeadsBackToIt() {
        ShadowSettings.setCanDrawOverlays(true); // the user allowed showing over other apps
        RoomExtras.logIn("10001");
        PlayerActivity room = RoomExtras.openRoom(mRun, "v20001");

        room.onBackPressed();
        mRun.settle(2000);
        assertTrue(room.isFinishing() || room.isDestroyed());
        View window = floating();
        assertTrue(window != null && window.isShown());

        window.performClick();
        assertTrue(mRun.waitForActivity(PlayerActivity.class.getName(), 10_000));
        assertEquals("v20001", ((PlayerActivity) mRun.current()).getVedioId());
        mRun.settle(2000);
        assertNull(floating());
    }

    @Test
    public void draggingTheWindowStraightDownMovesItAndOpensNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        RoomExtras.logIn("10001");
        PlayerActivity room = RoomExtras.openRoom(mRun, "v20001");
        room.onBackPressed();
        mRun.settle(2000);
        View window = floating();
        assertTrue(window != null && window.isShown());
        int top = ((WindowManager.LayoutParams) window.getLayoutParams()).y;

        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 30, 0));

        assertFalse("a drag is no tap", mRun.waitForActivity(PlayerActivity.class.getName(), 3000));
        assertEquals(top + 30, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
        assertTrue(window.isShown());
    }
}
