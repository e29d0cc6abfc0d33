/*
 * The backend stand-in (stubs/server): a plain stand-in for Tencent's TRTC cloud, which can't be had here, on this
 * same server. It keeps who is in each TRTC room: the app's TRTC stand-in (stubs/liteav TRTCCloud) and the other
 * parties' devices enter a room with the signature the backend gave them (/trtc/sign: md5 of "trtc", the user and
 * their session), leave it, and read who else is in it. It carries no audio or video.
 * - POST /trtc/cloud/enter?roomId&userId&userSig: {"elapsed"}, or 403 for a wrong signature;
 * - POST /trtc/cloud/exit?roomId&userId;
 * - GET /trtc/cloud/members?roomId: {"members":[userId, ...]} in the order they entered.
 * The settings file trtc.json (for -Dtrtc.cloud, written by StandInServer.start) gives the app its address.
 * Registered by Api.register.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RtcCloud {

    static final String PATH = "/trtc/cloud/";

    private static final Map<Store, RtcCloud> INSTANCES = new HashMap<>();

    private final Store mStore;
    /** roomId -> the users in it, in the order they entered */
    private final Map<String, Set<String>> mRooms = new HashMap<>();

    private RtcCloud(Store store) {
        mStore = store;
    }

    static void register(StandInServer server, Store store) {
        RtcCloud cloud = new RtcCloud(store);
        synchronized (INSTANCES) {
            INSTANCES.put(store, cloud);
        }
        server.raw(PATH, cloud::handle);
    }

    public static RtcCloud of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /** The users in the room, in the order they entered. */
    public synchronized List<String> members(String roomId) {
        return new ArrayList<>(mRooms.getOrDefault(roomId, new LinkedHashSet<>()));
    }

    private void handle(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        StandInServer.parseQuery(ex.getRequestURI().getRawQuery(), params);
        String room = params.getOrDefault("roomId", "");
        String user = params.getOrDefault("userId", "");
        JsonObject reply = new JsonObject();
        synchronized (this) {
            switch (path.substring(PATH.length())) {
                case "enter":
                    Store.User u = mStore.user(user);
                    if (u == null || u.session == null || !StandInServer.md5("trtc" + u.name + u.session).equals(params.get("userSig"))) {
                        StandInServer.log("403 trtc enter " + room + " " + user);
                        StandInServer.reply(ex, 403, "{\"message\":\"userSig invalid\"}");
                        return;
                    }
                    mRooms.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(user);
                    reply.addProperty("elapsed", 120);
                    break;
                case "exit":
                    Set<String> in = mRooms.get(room);
                    if (in != null) {
                        in.remove(user);
                    }
                    break;
                case "members":
                    JsonArray list = new JsonArray();
                    members(room).forEach(list::add);
                    reply.add("members", list);
                    break;
                default:
                    StandInServer.reply(ex, 404, "{\"message\":\"no such endpoint\"}");
                    return;
            }
        }
        if (!path.endsWith("members")) {
            StandInServer.log("trtc " + path.substring(PATH.length()) + " " + room + " " + user);
        }
        StandInServer.reply(ex, 200, reply.toString());
    }
}
