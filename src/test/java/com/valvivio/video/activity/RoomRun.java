package com.valvivio.video.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** Test helper of the live-room tests: signing in, opening a room as the home list does, the room's clock, another viewer. */
final class RoomRun {

    /** The room's chat poll interval (RoomApi.CHAT_INTERVAL). */
    static final int CHAT_INTERVAL_S = 5;

    private RoomRun() {
    }

    static Store store() {
        return StandIn.get().getStore();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The signed-in state the app's login leaves (BaseLoginFragment: the session in Preferences, then userinfoFull and
     * UserUtil.handleAfterLogin), for a session of the stand-in; on WiFi (the room asks before playing on a mobile network).
     */
    static void logIn(String name) {
        ShadowNetworkInfo.class.getName();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RoomExtras.logIn(name);
        // then the requests the login starts (server params, gifts, assets), until none is under way
        int[] quiet = {0};
        AppRun.idleUntil(() -> (quiet[0] = AppRun.busy() ? 0 : quiet[0] + 1) >= 5, 10_000);
    }

    /** Signed in as name (logIn), then in the room vid (watch); the user's coins before the room opened. */
    static long watchAs(AppRun run, String name, String vid) {
        logIn(name);
        long coins = store().user(name).ecoin;
        watch(run, vid);
        return coins;
    }

    /** Taps a live room of the home list (VideoListFragment: its VideoEntity, Utils.watchVideo with swiping on) and waits for the room. */
    static PlayerActivity watch(AppRun run, String vid) {
        open(vid);
        if (!run.waitForActivity(PlayerActivity.class.getName(), 20_000)) {
            throw new AssertionError("the room did not open");
        }
        run.waitFor(() -> player(run).mChatHelper != null, 10_000);
        run.settle(3000);
        skipGuide(run);
        return player(run);
    }

    /** Starts the room as tapping it in the home list does (AppRun opens it on its next step). */
    static void open(String vid) {
        JsonObject item = new JsonObject();
        item.addProperty("vid", vid);
        item.addProperty("living", 1);
        item.addProperty("permission", 0);
        for (Store.Room r : store().rooms()) {
            if (r.vid.equals(vid)) {
                item.addProperty("name", r.owner);
                item.addProperty("nickname", store().user(r.owner).nickname);
                item.addProperty("title", r.title);
                item.addProperty("living", r.living);
            }
        }
        VideoEntity entity = new Gson().fromJson(item, VideoEntity.class);
        Utils.watchVideo(app(), entity.getVideoEntity2(), true, 0, true, true);
    }

    /** A first visit shows the room's guide over everything: the user taps through it. */
    static void skipGuide(AppRun run) {
        for (int i = 0; i < 20; i++) {
            View guide = run.current().findViewById(app().getResources().getIdentifier("guide_fr", "id", app().getPackageName()));
            if (guide == null || !guide.isShown()) {
                return;
            }
            guide.performClick();
            run.settle(500);
        }
    }

    static PlayerActivity player(AppRun run) {
        Activity activity = run.current();
        return activity instanceof PlayerActivity ? (PlayerActivity) activity : null;
    }

    /** The room's clock moves on by one chat poll interval: the next poll goes out, and its reply is handled. */
    static void nextChatPoll(AppRun run) {
        ShadowLooper.idleMainLooper(CHAT_INTERVAL_S, TimeUnit.SECONDS);
        run.settle(3000);
    }

    /** The user says something in the room: the comment box (opened when not open), the text, "send". */
    static void say(AppRun run, String text) {
        if (!run.view("live_comment_send_edt").isShown()) {
            run.tap("player_bottom_comment_btn");
        }
        run.type("live_comment_send_edt", text);
        run.tap("live_comment_send_tv");
        run.settle(2000);
    }

    /** A finger tapping the middle of a view (through the window, as a touch comes). */
    static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger swiping the room up by half the screen (to the next room). */
    static void swipeUp(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        float x = decor.getWidth() / 2f;
        float from = decor.getHeight() * 0.75f;
        float to = decor.getHeight() * 0.25f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Another viewer in a room: a client of the room's chat server (the port the room data names), with a session of its own. */
    static final class Viewer {
        final String name;
        final String sid;
        final int port;

        Viewer(String name, int port) {
            this.name = name;
            this.sid = store().openSession(store().user(name), "other viewer");
            this.port = port;
        }

        /** chat/status; lt "0" joins. */
        JsonObject status(String vid, String lt) throws IOException {
            return get("chat/status", "vid=" + vid + "&cnt=0&lt=" + lt + "&aid=0&cid=0&gid=-1&hid=-1");
        }

        /** chat/status with cnt likes tapped since the last poll. */
        JsonObject like(String vid, int cnt) throws IOException {
            return get("chat/status", "vid=" + vid + "&cnt=" + cnt + "&lt=1&aid=0&cid=0&gid=-1&hid=-1");
        }

        JsonObject comment(String vid, String text) throws IOException {
            return get("chat/comment", "vid=" + vid + "&nm=" + name + "&clt=0&rid=0&rnm=&rnk=&ct=" + URLEncoder.encode(text, "UTF-8"));
        }

        JsonObject leave(String vid) throws IOException {
            return get("chat/leave", "vid=" + vid);
        }

        private JsonObject get(String path, String query) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path + "?sid=" + sid + "&" + query).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                c.disconnect();
            }
        }
    }

    /** The chat server's port, from the room data the app holds. */
    static int chatPort(PlayerActivity player) {
        return Integer.parseInt(player.mCurrentVideo.getHcsPort());
    }

    static Map<String, String> none() {
        return java.util.Collections.emptyMap();
    }
}
