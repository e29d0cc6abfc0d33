package com.valvivio.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AnchorApi;
import backend.Store;

/**
 * What the anchor tests do as a user: sign a seeded user in as the login form does
 * (ApiHelper.userLoginNew with the ID and password, then userinfoFull and UserUtil.handleAfterLogin),
 * open the home screen as the splash does for a signed-in user, tap views of the activity and of the
 * dialogs over it.
 */
public final class AnchorRun {

    public static final String HOME = "com.valvivio.flavor.activity.HomeTabActivity";

    private AnchorRun() {
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    public static AnchorApi anchors() {
        return AnchorApi.of(store());
    }

    /** Signs user "name" in through the app's login calls; fails when the app does not hold the session and the user. */
    public static void signIn(AppRun run, String name) {
        if (!MeRun.signIn(run, name)) {
            throw new AssertionError(name + " is not signed in");
        }
    }

    /** The home screen, as the splash opens it for a signed-in user. */
    public static Activity openHome(AppRun run) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), HOME);
        intent.putExtra("extra_key_is_from_splash", true);
        return MeRun.open(run, intent);
    }

    /** The view of that id on the last dialog shown (a BottomSheetDialog's content too), null when none. */
    public static View dialogView(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** Taps the view of that id on the last dialog shown. */
    public static void tapDialog(String idName) {
        View view = dialogView(idName);
        if (view == null || !view.isShown()) {
            throw new AssertionError("no shown id/" + idName + " on the dialog");
        }
        view.performClick();
    }

    /**
     * Signs "name" in and goes live from the home screen with that title; returns on the recorder screen
     * once the live is on air (the stand-in's live of the anchor).
     */
    public static AnchorApi.Live goLive(AppRun run, String name, String title) {
        signIn(run, name);
        openHome(run);
        goLiveFromHome(run);
        if (!run.waitForActivity(LivePrepareActivity.class.getName(), 20_000)) {
            throw new AssertionError("the live prepare screen did not open; on " + run.current());
        }
        run.settle(1000);
        run.type("et_live_title", title);
        run.tap("tv_live_start");
        if (!run.waitForActivity(RecorderActivity.class.getName(), 20_000)
                || !run.waitFor(() -> run.view("live_close_iv").isShown(), 10_000)) {
            throw new AssertionError("the recorder screen did not open; on " + run.current());
        }
        run.settle(2000);
        return anchors().lastLiveOf(name);
    }

    /** The item with that text in the recycler view of that id on the last dialog shown. */
    public static View dialogItem(String recyclerId, String text) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) dialogView(recyclerId);
        if (list == null) {
            throw new AssertionError("no id/" + recyclerId + " on the dialog");
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (hasText(item, text)) {
                return item;
            }
        }
        throw new AssertionError("no item \"" + text + "\" in id/" + recyclerId);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a view of that id is shown on the current activity or a dialog over it (false when there is none). */
    public static boolean shown(AppRun run, String idName) {
        try {
            return run.view(idName).isShown();
        } catch (AssertionError none) {
            return false;
        }
    }

    /** The text of the last toast, a plain one or one with the app's own view (SingleToast.showCustomToast). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            View text = toast.getView().findViewById(com.ccvideo.R.id.tv_des);
            if (text instanceof android.widget.TextView) {
                return ((android.widget.TextView) text).getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Another user of the stand-in at the same time, on their own device: a session of theirs, and
     * requests to the stand-in as their app sends them (the Lotus gateway's signed form, the old
     * API's query with the session).
     */
    public static final class Other {
        public final String name;
        private final String mSid;

        public Other(String name) {
            this.name = name;
            this.mSid = store().openSession(store().user(name), "other device " + name);
        }

        /** A Lotus gateway request (the parameters signed, not encrypted); the reply's JSON. */
        public com.google.gson.JsonElement lotus(String path, String... keyValues) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                text.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
            String nonce = Long.toHexString(System.nanoTime());
            String sign = hmac("/" + path + "\n" + mSid + "\n" + nonce + "\n1\n" + text);
            return request("POST", path, "", text.toString(), new String[]{"EL-AUTH", mSid, "EL-NS", nonce, "EL-SIGN", sign,
                    "Content-Type", "application/json"});
        }

        /** An old API request (GET, the session in "sessionid"); the reply's JSON. */
        public com.google.gson.JsonObject old(String path, String... keyValues) {
            StringBuilder query = new StringBuilder("sessionid=" + mSid);
            for (int i = 0; i < keyValues.length; i += 2) {
                query.append('&').append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], java.nio.charset.StandardCharsets.UTF_8));
            }
            return request("GET", path, query.toString(), null, new String[0]).getAsJsonObject();
        }

        /** Goes live (prepare, then start) as their app does; the vid. */
        public String goLive(String title) {
            String vid = lotus("live/prepare", "liveChange", "false").getAsJsonObject().get("vid").getAsString();
            lotus("live/start", "vid", vid, "title", title, "permission", "0", "price", "0");
            return vid;
        }

        public void stopLive(String vid) {
            lotus("live/stop", "vid", vid);
        }

        /** Their app enters the TRTC room of a call (the cloud's stand-in, RtcCloud) with the signature the backend gives them. */
        public void enterRtc(String roomId) {
            String sig = lotus("trtc/sign", "name", name).getAsJsonObject().get("userSign").getAsString();
            request("POST", "trtc/cloud/enter", "roomId=" + roomId + "&userId=" + name + "&userSig=" + sig, null, new String[0]);
        }

        /** Their app leaves the TRTC room. */
        public void exitRtc(String roomId) {
            request("POST", "trtc/cloud/exit", "roomId=" + roomId + "&userId=" + name, null, new String[0]);
        }

        private com.google.gson.JsonElement request(String method, String path, String query, String body, String[] headers) {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://127.0.0.1:" + StandIn.get().getPort()
                        + "/" + path + (query.isEmpty() ? "" : "?" + query)).openConnection();
                c.setRequestMethod(method);
                for (int i = 0; i < headers.length; i += 2) {
                    c.setRequestProperty(headers[i], headers[i + 1]);
                }
                if (body != null) {
                    c.setDoOutput(true);
                    try (java.io.OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
                java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                try (in) {
                    return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                } finally {
                    c.disconnect();
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        private static String hmac(String text) {
            try (java.io.InputStream in = Store.class.getResourceAsStream("seed.json")) {
                String key = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("keys").get("lotus").getAsString();
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                    hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Debug: the visibility of a view and its parents. */
    public static String chain(View v) {
        StringBuilder sb = new StringBuilder();
        while (v != null) {
            String name;
            try {
                name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            } catch (RuntimeException e) {
                name = "?";
            }
            sb.append(v.getClass().getSimpleName()).append('/').append(name).append(':').append(v.getVisibility()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return sb.toString();
    }

    /** From home, the centre button's "live" entry: the way to the live prepare screen. */
    public static void goLiveFromHome(AppRun run) {
        run.tap("tab_live");
        run.settle(2000);
        tapDialog("tv_live");
    }
}
