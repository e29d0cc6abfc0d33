package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.bean.video2.VideoEntity2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** The profile card in a room: a viewer reports the live; a room manager mutes and kicks a viewer. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UserInfoDialogTest extends AppTest {

    @After
    public void logOut() {
        AppRun.logOut();
        // the room as it was for the tests after this one
        RoomExtras.extras().letBackIn("10002", "10004");
        RoomExtras.extras().muted("v20001").remove("10004");
    }

    /** Another user's app comes into the room: its first poll of the room's chat server. */
    private static void watchesToo(Activity room, String name, String vid) throws Exception {
        java.lang.reflect.Field field = room.getClass().getDeclaredField("mCurrentVideo");
        field.setAccessible(true);
        VideoEntity2 video = (VideoEntity2) field.get(room);
        String sid = RoomExtras.store().openSession(RoomExtras.store().user(name), "other");
        URL url = new URL("http://127.0.0.1:" + video.getHcsPort() + "/chat/status?sid=" + sid + "&vid=" + vid + "&lt=0&cnt=0");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The shown entry of a watcher in the room's watcher row (the list holds the signed-in viewer too). */
    private static View watcher(RecyclerView watchers, String name) {
        WatchingUserAdapter adapter = (WatchingUserAdapter) watchers.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = watchers.findViewHolderForAdapterPosition(i);
            if (name.equals(adapter.getId(i)) && holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void aViewerReportsTheLiveFromTheAnchorsCard() {
        int before = RoomExtras.extras().reports().size();
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20002");

        RoomExtras.tap(mRun, "player_user_logo_iv");
        assertTrue(mRun.waitFor(() -> RoomExtras.find(mRun, "player_action_btn") != null, 10_000));
        RoomExtras.tap(mRun, "player_action_btn");
        assertTrue(RoomExtras.waitForText(mRun, "确定举报吗？", 5000));
        RoomExtras.tapText(mRun, "确定");

        assertTrue(mRun.waitFor(() -> RoomExtras.extras().reports().size() == before + 1, 10_000));
        assertTrue(RoomExtras.extras().reports().get(before).startsWith("10001>v20002"));
        assertEquals("操作成功", RoomExtras.lastToast());
    }

    @Test
    public void aRoomManagerMutesAndKicksAViewer() throws Exception {
        // 10003 manages 10002's room (roomextras.json)
        RoomExtras.extras().muted("v20001").remove("10004");
        RoomExtras.logIn("10003");
        Activity room = RoomExtras.openRoom(mRun, "v20001");
        watchesToo(room, "10004", "v20001");

        RecyclerView watchers = (RecyclerView) RoomExtras.find(mRun, "watching_user_rv");
        // the room's next chat poll (every 5 s) brings the newcomer
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(mRun.waitFor(() -> watcher(watchers, "10004") != null, 10_000));
        watcher(watchers, "10004").performClick();
        assertTrue(mRun.waitFor(() -> RoomExtras.find(mRun, "player_action_btn") != null, 10_000));
        assertTrue(mRun.texts().contains("老周"));
        RoomExtras.tap(mRun, "player_action_btn");
        assertTrue(RoomExtras.waitForText(mRun, "禁言", 5000));
        RoomExtras.tapText(mRun, "禁言");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().muted("v20001").contains("10004"), 10_000));

        watcher(watchers, "10004").performClick();
        assertTrue(mRun.waitFor(() -> RoomExtras.find(mRun, "player_action_btn") != null, 10_000));
        assertTrue(mRun.texts().contains("老周"));
        RoomExtras.tap(mRun, "player_action_btn");
        assertTrue(RoomExtras.waitForText(mRun, "踢出直播间", 5000));
        RoomExtras.tapText(mRun, "踢出直播间");
        assertTrue(mRun.waitFor(() -> RoomExtras.find(mRun, "kick_btn_confirm") != null, 5000));
        RoomExtras.tap(mRun, "kick_btn_confirm");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().kicked(RoomExtras.store().liveRoomOf("10002"), "10004"), 10_000));
    }
}
