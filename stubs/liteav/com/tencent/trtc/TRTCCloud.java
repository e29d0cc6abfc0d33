/*
 * A plain stand-in for Tencent TRTC's TRTCCloud, written for this app. It keeps the listener and
 * the settings the app's RTC manager gives it (room, role, local audio/video, remote views, CDN
 * publishing, mixing). In place of Tencent's cloud it reaches the cloud's stand-in that the setting
 * -Dtrtc.cloud names (a file {"url": ...}; the backend stand-in's RtcCloud): enterRoom() enters the
 * room there with the user's signature and reports onEnterRoom, then reports each other user who
 * enters or leaves the same room (onRemoteUserEnterRoom / onRemoteUserLeaveRoom) until exitRoom();
 * as a working device with no camera and no picture, it reports no video frames. Without the
 * setting, or when the cloud refuses, it answers as the SDK does when the room cannot be entered
 * (onError and onEnterRoom with ERR_ROOM_ENTER_FAIL). Callbacks come on the main thread. No audio
 * or video is captured, sent or received.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    /** The room could not be entered. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    /** how often the room's users are read from the cloud (ms) */
    private static final long POLL_MS = 300;

    private static TRTCCloud sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mCustomVideoCapture;
    private boolean mLocalAudio;
    private boolean mLocalAudioMuted;
    private boolean mLocalVideoMuted;
    private boolean mRemoteAudioMuted;
    private boolean mRemoteVideoMuted;
    private TXCloudVideoView mLocalPreview;
    private TRTCCloudDef.TRTCPublishCDNParam mCDNParam;
    private TRTCCloudDef.TRTCTranscodingConfig mTranscodingConfig;
    /** the room entered or being entered, null when none */
    private volatile Room mRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.exitRoom();
            sInstance.mListener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        exitRoom();
        mParams = params;
        Room room = new Room(params);
        mRoom = room;
        Thread thread = new Thread(room::run, "trtc-room-" + params.roomId);
        thread.setDaemon(true);
        thread.start();
    }

    public void exitRoom() {
        Room room = mRoom;
        mRoom = null;
        mParams = null;
        mRemoteViews.clear();
        mCDNParam = null;
        mTranscodingConfig = null;
        if (room != null) {
            new Thread(room::exit, "trtc-exit").start();
            TRTCCloudListener listener = mListener;
            mMainHandler.post(() -> {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    /** The address of the cloud's stand-in, from the file -Dtrtc.cloud names; null when there is none. */
    private static String cloudUrl() {
        String file = System.getProperty("trtc.cloud");
        try {
            return file == null ? null : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getString("url");
        } catch (Exception e) {
            return null;
        }
    }

    /** One stay in a room: entering it, then reading who else is in it until exitRoom(). */
    private final class Room {
        private final TRTCCloudDef.TRTCParams mRoomParams;
        private final String mCloud = cloudUrl();
        private volatile boolean mEntered;

        Room(TRTCCloudDef.TRTCParams params) {
            mRoomParams = params;
        }

        void run() {
            JSONObject entered = request("POST", "enter", "&userSig=" + encode(mRoomParams.userSig));
            if (entered == null) {
                deliver(listener -> {
                    listener.onError(ERR_ROOM_ENTER_FAIL, "enter room failed", null);
                    listener.onEnterRoom(ERR_ROOM_ENTER_FAIL);
                });
                return;
            }
            mEntered = true;
            if (mRoom != this) {
                // left while entering
                exit();
                return;
            }
            deliver(listener -> listener.onEnterRoom(Math.max(1, entered.optLong("elapsed", 1))));
            Set<String> others = new LinkedHashSet<>();
            while (mRoom == this) {
                JSONObject reply = request("GET", "members", "");
                JSONArray members = reply == null ? null : reply.optJSONArray("members");
                if (members != null) {
                    Set<String> now = new LinkedHashSet<>();
                    for (int i = 0; i < members.length(); i++) {
                        now.add(members.optString(i));
                    }
                    now.remove(mRoomParams.userId);
                    for (String user : now) {
                        if (others.add(user)) {
                            deliver(listener -> listener.onRemoteUserEnterRoom(user));
                        }
                    }
                    for (String user : new LinkedHashSet<>(others)) {
                        if (!now.contains(user)) {
                            others.remove(user);
                            deliver(listener -> listener.onRemoteUserLeaveRoom(user, 0));
                        }
                    }
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        void exit() {
            if (mEntered) {
                request("POST", "exit", "");
            }
        }

        /** Hands a callback to the listener on the main thread, while this is still the room entered. */
        private void deliver(java.util.function.Consumer<TRTCCloudListener> callback) {
            mMainHandler.post(() -> {
                TRTCCloudListener listener = mListener;
                if (mRoom == this && listener != null) {
                    callback.accept(listener);
                }
            });
        }

        /** A request to the cloud about this room and user; its JSON reply, null when it fails. */
        private JSONObject request(String method, String action, String more) {
            if (mCloud == null) {
                return null;
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(mCloud + action + "?roomId=" + mRoomParams.roomId
                        + "&userId=" + encode(mRoomParams.userId) + more).openConnection();
                c.setRequestMethod(method);
                try (InputStream in = c.getInputStream()) {
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void switchRole(int role) {
        if (mParams != null) {
            mParams.role = role;
        }
    }

    public void enableCustomVideoCapture(boolean enable) {
        mCustomVideoCapture = enable;
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalPreview = view;
    }

    public void stopLocalPreview() {
        mLocalPreview = null;
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        mRemoteAudioMuted = mute;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        mRemoteVideoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        mCDNParam = param;
    }

    public void stopPublishCDNStream() {
        mCDNParam = null;
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        mTranscodingConfig = config;
    }
}
