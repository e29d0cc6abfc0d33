/*
 * The backend stand-in (stubs/server): the object storage the app uploads pictures and videos to
 * (Aliyun OSS, as the app's OssUploadManager uses it with the served OSS SDK), on this same server.
 * - Lotus /oss/config: where the signed-in user's upload goes: this server's name as the OSS
 *   endpoint (a domain bound to the bucket: the SDK puts the object at /<object>; it takes no
 *   https://ip), the bucket, the object (objects/<module>/<user>/<random>.<suffix>), the callback;
 * - Lotus /oss/token: temporary credentials (STS) for the SDK; an upload must carry one issued here
 *   and not expired;
 * - PUT /objects/<name>: keeps the object in memory and answers as OSS does with an upload
 *   callback: the reply of the callback, which this server answers itself (the uploaded file:
 *   filename, mimeType, size, url); GET /objects/<name> serves it back.
 * Registered by Api.register.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class ObjectStorage {

    static final String BUCKET = "streamhub";
    /** the directory of the objects, under which the names the app gets back are */
    private static final String DIR = "objects/";
    private static final long TOKEN_LIFETIME_MS = 60 * 60_000L;

    private final StandInServer mServer;
    private final Store mStore;
    private final SecureRandom mRandom = new SecureRandom();
    /** security token -> when it expires */
    private final Map<String, Long> mTokens = new HashMap<>();
    /** object name -> content */
    private final Map<String, byte[]> mObjects = new HashMap<>();
    private final Map<String, String> mTypes = new HashMap<>();

    private ObjectStorage(StandInServer server, Store store) {
        mServer = server;
        mStore = store;
    }

    static void register(StandInServer server, Store store) {
        ObjectStorage oss = new ObjectStorage(server, store);
        server.lotus("/oss/config", oss::config);
        server.lotus("/oss/token", oss::token);
        server.raw("/" + DIR, oss::object);
    }

    /** The address of a file of this storage (its name as the upload callback gives it). */
    static String url(StandInServer server, String name) {
        return "https://localhost:" + server.getPort() + "/" + DIR + name;
    }

    /**
     * The user of the request's session; without one, the user this client signed in last: right
     * after registering the app uploads the avatar before it keeps its session for the gateway.
     */
    private Store.User signedIn(Call call) {
        Store.User user = call.session.isEmpty() ? mStore.userOfClient(call.client) : mStore.sessionUser(call.session);
        if (user == null) {
            throw new ApiError(401, "401", "登录已过期，请重新登录");
        }
        return user;
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

    /** OssConfigBean: the object goes to objects/<appModule>/<user>/<random>.<fileSuffix>. */
    private Object config(Call call) {
        Store.User user = signedIn(call);
        String module = call.param("appModule").isEmpty() ? "file" : call.param("appModule");
        String suffix = call.param("fileSuffix").isEmpty() ? "jpg" : call.param("fileSuffix");
        JsonObject o = new JsonObject();
        o.addProperty("ossEndPoint", "https://localhost:" + mServer.getPort());
        o.addProperty("bucketName", BUCKET);
        o.addProperty("uploadDir", DIR);
        o.addProperty("fileName", module + "/" + user.name + "/" + random(8) + "." + suffix);
        o.addProperty("callbackUrl", "https://appgw.streamhub.example/oss/callback");
        return o;
    }

    /** Temporary credentials for the SDK, valid for an hour. */
    private synchronized Object token(Call call) {
        signedIn(call);
        String token = random(16);
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        mTokens.put(token, expires);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", "STS." + random(8));
        o.addProperty("accessKeySecret", random(16));
        o.addProperty("securityToken", token);
        o.addProperty("expiration", iso.format(new Date(expires)));
        return o;
    }

    private void object(HttpExchange ex, String path, byte[] body) throws IOException {
        String object = path.substring(("/" + DIR).length());
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] content;
            String type;
            synchronized (this) {
                content = mObjects.get(object);
                type = mTypes.get(object);
            }
            if (content == null) {
                StandInServer.log("404 GET " + path);
                StandInServer.reply(ex, 404, "{\"code\":\"NoSuchKey\",\"message\":\"no such object\"}");
                return;
            }
            StandInServer.reply(ex, 200, type, content);
            return;
        }
        if (!"PUT".equals(ex.getRequestMethod())) {
            StandInServer.reply(ex, 405, "{\"code\":\"MethodNotAllowed\",\"message\":\"PUT or GET\"}");
            return;
        }
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        synchronized (this) {
            Long expires = token == null ? null : mTokens.get(token);
            if (expires == null || expires < System.currentTimeMillis()) {
                StandInServer.log("403 PUT " + path + ": no valid security token");
                StandInServer.reply(ex, 403, "{\"code\":\"InvalidAccessKeyId\",\"message\":\"no valid security token\"}");
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            mObjects.put(object, body);
            mTypes.put(object, type == null ? "application/octet-stream" : type);
        }
        StandInServer.log("PUT " + path + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + etag(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", random(12));
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        StandInServer.reply(ex, 200, callbackReply(object, body.length, callback,
                ex.getRequestHeaders().getFirst("x-oss-callback-var")));
    }

    /**
     * The upload callback: its body (the app's template with the variables filled in) as the app's
     * server answers it — the uploaded file's name, type, size and address.
     */
    private String callbackReply(String object, int size, String callback, String vars) {
        JsonObject spec = decode(callback);
        JsonObject values = vars == null ? new JsonObject() : decode(vars);
        String template = spec.has("callbackBody") ? spec.get("callbackBody").getAsString() : "";
        Map<String, String> system = new HashMap<>();
        system.put("bucket", BUCKET);
        system.put("object", DIR + object);
        system.put("size", String.valueOf(size));
        synchronized (this) {
            system.put("mimeType", mTypes.get(object));
        }
        StringBuilder filled = new StringBuilder(template);
        for (int start = filled.indexOf("${"); start >= 0; start = filled.indexOf("${", start)) {
            int end = filled.indexOf("}", start);
            String name = filled.substring(start + 2, end);
            JsonElement var = values.get(name);
            String value = var != null ? var.getAsString() : system.getOrDefault(name, "");
            filled.replace(start, end + 1, value);
            start += value.length();
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : filled.toString().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("filename", fields.getOrDefault("filename", object));
        reply.addProperty("mimeType", fields.getOrDefault("mimeType", system.get("mimeType")));
        reply.addProperty("size", size);
        reply.addProperty("url", url(mServer, object));
        return reply.toString();
    }

    /** MD5 of the content, as OSS gives it. */
    private static String etag(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString().toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject decode(String base64) {
        return JsonParser.parseString(new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
