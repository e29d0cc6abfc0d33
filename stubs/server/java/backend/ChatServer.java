/*
 * The backend stand-in (stubs/server): the live room's chat server, in place of the one the room data names
 * (hcs_ip/hcs_port). A plain HTTP server on 127.0.0.1 (the app asks it over http://host:port/chat/...), answering
 * GET requests from RoomApi's room state with the chat server's short keys: {"rv":"ok","re":"","ri":...} or
 * {"rv":"E_...","re":"..."}; the viewer is the session in "sid".
 */
package backend;

import backend.StandInServer.ApiError;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

final class ChatServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer mServer;
    private final Map<String, Function<Map<String, String>, Object>> mRoutes = new LinkedHashMap<>();

    private ChatServer(HttpServer server) {
        mServer = server;
    }

    static ChatServer start(RoomApi room) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ChatServer chat = new ChatServer(http);
            chat.mRoutes.put("/chat/status", room::chatStatus);
            chat.mRoutes.put("/chat/comment", room::chatComment);
            chat.mRoutes.put("/chat/comment/more", room::chatCommentsBefore);
            chat.mRoutes.put("/chat/leave", room::chatLeave);
            chat.mRoutes.put("/chat/live/owner/shut/up", p -> RoomExtrasApi.of(room.store()).shutUp(p)); // muting (RoomExtrasApi)
            http.createContext("/", chat::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-chat");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            StandInServer.log("chat server on http://127.0.0.1:" + chat.port());
            return chat;
        } catch (IOException e) {
            throw new IllegalStateException("the chat server does not start", e);
        }
    }

    int port() {
        return mServer.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        StandInServer.parseQuery(ex.getRequestURI().getRawQuery(), params);
        Function<Map<String, String>, Object> route = mRoutes.get(path);
        JsonObject reply = new JsonObject();
        int status = 200;
        if (route == null) {
            StandInServer.log("chat 404 " + path);
            status = 404;
            reply.addProperty("rv", "E_PATH");
            reply.addProperty("re", "no such path: " + path);
        } else {
            try {
                Object result = route.apply(params);
                reply.addProperty("rv", "ok");
                reply.addProperty("re", "");
                reply.add("ri", GSON.toJsonTree(result));
                StandInServer.log("chat ok " + path + " " + params.getOrDefault("vid", ""));
            } catch (ApiError e) {
                StandInServer.log("chat " + path + ": " + e.code + " " + e.getMessage());
                reply.addProperty("rv", e.code);
                reply.addProperty("re", e.getMessage());
            } catch (RuntimeException e) {
                StandInServer.log("chat 500 " + path + ": " + e);
                status = 500;
                reply.addProperty("rv", "E_SERVER");
                reply.addProperty("re", e.getClass().getSimpleName());
            }
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
