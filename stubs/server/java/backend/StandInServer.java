/*
 * The backend stand-in (stubs/server): a small HTTPS server on 127.0.0.1 in place of the app's
 * backend, which can't be had here. It answers from its own in-memory state (Store, seeded from
 * seed.json), over the two protocols the app speaks:
 * - the Lotus gateway (paths without a version prefix, e.g. /login): a POST whose parameters come
 *   as "k=v&k=v", AES-encrypted (EL-ECT 1) with the gateway key, signed in EL-SIGN (HMAC-SHA256
 *   of path, session, nonce, parameter type and parameters), the session in EL-AUTH; the reply is
 *   the result itself (HTTP 200) or {"code","message"} with an error status;
 * - the old API (/v2/...): query or form parameters, the session in "sessionid", a request built by
 *   RequestUtil signed in "sign" (MD5 of the sorted parameters and the app key); the reply is
 *   {"retval":"ok","reterr":"","retinfo":...} or {"retval":"E_...","reterr":"..."}.
 * At start it makes a self-signed certificate for 127.0.0.1 and writes, into its directory, the two
 * settings that point the app at it: truststore.p12 (for -Djavax.net.ssl.trustStore, password
 * "standin"), zeus.json (for -Dzeus.config: each virtual host the app resolves -> 127.0.0.1:port),
 * trtc.json (for -Dtrtc.cloud: the address of the TRTC cloud's stand-in, RtcCloud) and
 * hosts (for -Djdk.net.hosts.file): the hosts the app names itself (seed.json namedHosts, which it asks for
 * before Zeus is set up) -> a loopback address of this server's own, where it answers them on port 443.
 * Run alone: java backend.StandInServer <dir> [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final String STORE_PASSWORD = "standin";

    /** A request as a handler sees it. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        /** the session the request carries (EL-AUTH or "sessionid"), "" when none */
        public final String session;
        /** who sent it: address and User-Agent */
        public final String client;
        /** the body as text, when it is not parameters (an old-API JSON body) */
        public String body = "";

        Call(String path, Map<String, String> params, String session, String client) {
            this.path = path;
            this.params = params;
            this.session = session;
            this.client = client;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A refused request: the HTTP status and code/message of a Lotus error, the retval/reterr of an old one. */
    public static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    /** A handler of the requests under a path prefix, which speak neither of the app's two protocols (the object storage). */
    public interface RawHandler {
        void handle(HttpExchange ex, String path, byte[] body) throws IOException;
    }

    private static final class Route {
        final boolean lotus;
        final Handler handler;

        Route(boolean lotus, Handler handler) {
            this.lotus = lotus;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store mStore;
    private final Map<String, Route> mRoutes = new LinkedHashMap<>();
    private final Map<String, RawHandler> mRawRoutes = new LinkedHashMap<>();
    private final Map<String, JsonObject> mZeusEntries = new LinkedHashMap<>();
    private final HttpsServer mServer;
    /** the same server on port 443 of its own loopback address, for the hosts the app names itself; null when none */
    private HttpsServer mNamedServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(Store store, HttpsServer server) {
        mStore = store;
        mServer = server;
        Api.register(this, store);
        server.createContext("/", this::handle);
        server.setExecutor(mExecutor);
    }

    /** The Lotus gateway route path -> handler. */
    void lotus(String path, Handler handler) {
        mRoutes.put(path, new Route(true, handler));
    }

    /** The old API route path -> handler. */
    void old(String path, Handler handler) {
        mRoutes.put(path, new Route(false, handler));
    }

    /** The paths under prefix -> handler (a route of either protocol comes first). */
    void raw(String prefix, RawHandler handler) {
        mRawRoutes.put(prefix, handler);
    }

    /** The answer of a registered route to a call, in process: one area using another's endpoint. */
    Object answer(String path, Call call) {
        return mRoutes.get(path).handler.handle(call);
    }

    /** A zeus.json entry of its own form (e.g. the websocket service: domain, port, protocol, point). */
    void zeusEntry(String service, JsonObject entry) {
        mZeusEntries.put(service, entry);
    }

    /** The TLS setup of this server (its certificate), for the other servers the stand-in runs. */
    SSLContext sslContext() {
        return mServer.getHttpsConfigurator().getSSLContext();
    }

    public Store getStore() {
        return mStore;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        if (mNamedServer != null) {
            mNamedServer.stop(0);
        }
        mExecutor.shutdownNow();
    }

    /**
     * Starts on 127.0.0.1:port (0: any free port) with this JVM's certificate, and writes
     * dir/truststore.p12 and dir/zeus.json.
     */
    public static StandInServer start(Path dir, int port) throws Exception {
        Files.createDirectories(dir);
        Store store = Store.load();
        char[] password = STORE_PASSWORD.toCharArray();
        Path keyStore = makeCertificate(dir, store.namedHosts);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StandInServer server = new StandInServer(store, https);
        https.start();

        JsonObject zeus = new JsonObject();
        for (String host : store.hosts) {
            // the Lotus gateway under a name of its own: the app tells its URLs from the old API's by
            // their host (ApiConstant.isLotusUrl) and signs and encrypts only those
            boolean lotus = host.startsWith("gw.") || host.startsWith("dev.gw.");
            zeus.addProperty(host, (lotus ? "localhost:" : "127.0.0.1:") + server.getPort());
        }
        for (Map.Entry<String, JsonObject> entry : server.mZeusEntries.entrySet()) {
            zeus.add(entry.getKey(), entry.getValue());
        }
        Files.write(dir.resolve("zeus.json"), GSON.toJson(zeus).getBytes(StandardCharsets.UTF_8));
        JsonObject trtc = new JsonObject();
        trtc.addProperty("url", "https://127.0.0.1:" + server.getPort() + RtcCloud.PATH);
        Files.write(dir.resolve("trtc.json"), GSON.toJson(trtc).getBytes(StandardCharsets.UTF_8));
        server.listenNamed(dir, ssl, store.namedHosts);
        log("listening on https://127.0.0.1:" + server.getPort() + ", settings in " + dir);
        return server;
    }

    /**
     * Answers the hosts the app names itself on port 443 of a loopback address 127.1.x.y of this server's own
     * (one for each server: other test JVMs run theirs at the same time) and writes dir/hosts, which maps them
     * to it (and localhost to 127.0.0.1). Without the right to port 443 they stay unanswered.
     */
    private void listenNamed(Path dir, SSLContext ssl, List<String> hosts) throws IOException {
        SecureRandom random = new SecureRandom();
        StringBuilder file = new StringBuilder("127.0.0.1 localhost\n");
        for (int tries = 0; tries < 20 && mNamedServer == null; tries++) {
            InetAddress address = InetAddress.getByAddress(new byte[]{127, 1, (byte) random.nextInt(256), (byte) (1 + random.nextInt(254))});
            try {
                mNamedServer = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (SocketException taken) {
                continue;
            }
            mNamedServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            mNamedServer.createContext("/", this::handle);
            mNamedServer.setExecutor(mExecutor);
            mNamedServer.start();
            for (String host : hosts) {
                file.append(address.getHostAddress()).append(' ').append(host).append('\n');
            }
            log("the hosts " + hosts + " on https://" + address.getHostAddress() + ":443");
        }
        Files.write(dir.resolve("hosts"), file.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** server.p12 (key and certificate for 127.0.0.1) and truststore.p12 (the certificate), made with keytool. */
    private static Path makeCertificate(Path dir, List<String> namedHosts) throws Exception {
        Path keyStore = dir.resolve("server.p12");
        Path cert = dir.resolve("server.cer");
        Path trustStore = dir.resolve("truststore.p12");
        // the JDK reads the truststore once a JVM: later servers of that JVM keep its certificate
        if (System.getProperty("backend.certificate") != null && Files.exists(keyStore)) {
            return keyStore;
        }
        System.setProperty("backend.certificate", keyStore.toString());
        Files.deleteIfExists(keyStore);
        Files.deleteIfExists(cert);
        Files.deleteIfExists(trustStore);
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost" + (namedHosts.isEmpty() ? "" : ",dns:" + String.join(",dns:", namedHosts)), "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.toString(),
                "-storepass", STORE_PASSWORD, "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-storetype", "PKCS12",
                "-keystore", trustStore.toString(), "-storepass", STORE_PASSWORD);
        return keyStore;
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + out);
        }
    }

    static void log(String message) {
        System.out.println("[stand-in] " + message);
    }

    /* ---------------- one request ---------------- */

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = mRoutes.get(path);
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(header(ex, "Content-Encoding"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String client = ex.getRemoteAddress().getAddress().getHostAddress() + " "
                + ex.getRequestHeaders().getFirst("User-Agent");
        if (route == null) {
            for (Map.Entry<String, RawHandler> raw : mRawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    raw.getValue().handle(ex, path, body);
                    return;
                }
            }
            log("404 " + ex.getRequestMethod() + " " + path);
            reply(ex, 404, "{\"code\":404,\"message\":\"no such endpoint: " + path + "\"}");
            return;
        }
        try {
            if (route.lotus) {
                Call call = readLotus(ex, path, body, client);
                Object result = route.handler.handle(call);
                log("200 " + path + " " + call.params);
                reply(ex, 200, result instanceof String ? (String) result : GSON.toJson(result));
            } else {
                Call call = readOld(ex, path, body, client);
                Object result = route.handler.handle(call);
                JsonObject reply = new JsonObject();
                reply.addProperty("retval", "ok");
                reply.addProperty("reterr", "");
                reply.add("retinfo", GSON.toJsonTree(result));
                log("ok  " + path + " " + call.params);
                reply(ex, 200, GSON.toJson(reply));
            }
        } catch (ApiError e) {
            log(e.status + " " + path + ": " + e.code + " " + e.getMessage());
            JsonObject reply = new JsonObject();
            if (route.lotus) {
                reply.addProperty("code", Integer.parseInt(e.code));
                reply.addProperty("message", e.getMessage());
                reply(ex, e.status, GSON.toJson(reply));
            } else {
                reply.addProperty("retval", e.code);
                reply.addProperty("reterr", e.getMessage());
                reply(ex, 200, GSON.toJson(reply));
            }
        } catch (RuntimeException e) {
            log("500 " + path + ": " + e);
            reply(ex, 500, "{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /**
     * The Lotus gateway's request (see LotusHeaderInterceptor and ZeusApp.getSign): the parameters are
     * the decrypted body, or the JSON body flattened as the app flattens it for signing.
     */
    private Call readLotus(HttpExchange ex, String path, byte[] body, String client) {
        String sid = header(ex, "EL-AUTH");
        String nonce = header(ex, "EL-NS");
        String sign = header(ex, "EL-SIGN");
        String text;
        try {
            text = "1".equals(header(ex, "EL-ECT")) && header(ex, "Content-Type").startsWith("text/plain")
                    ? decrypt(new String(body, StandardCharsets.UTF_8).trim())
                    : new String(body, StandardCharsets.UTF_8).replace("{", "").replace("}", "")
                    .replace("\"", "").replace(":", "=").replace(",", "&");
        } catch (Exception e) {
            throw new ApiError(400, "400", "请求无法解密");
        }
        String expected = hmac(path + "\n" + sid + "\n" + nonce + "\n" + 1 + "\n" + text);
        if (!expected.equals(sign)) {
            throw new ApiError(401, "401", "签名错误");
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return new Call(path, params, sid, client);
    }

    /** The old API's request: query and form parameters; RequestUtil's signature is checked when present. */
    private Call readOld(HttpExchange ex, String path, byte[] body, String client) {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        if (header(ex, "Content-Type").startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if ("1".equals(header(ex, "EL-ECT")) && header(ex, "Content-Type").startsWith("text/plain")) {
            // here every virtual host is this one address, so the app's client takes an old-API
            // URL for a Lotus one and encrypts its parameters as it does those (RequestHelper)
            try {
                // the encrypted text is the form body as it was: its values stay URL-encoded
                parseQuery(decrypt(new String(body, StandardCharsets.UTF_8).trim()), params);
            } catch (Exception e) {
                throw new ApiError(200, "E_PARAM", "请求无法解密");
            }
        }
        if (params.containsKey("sign") && params.containsKey("timestamp") && params.containsKey("devtype")) {
            TreeMap<String, String> sorted = new TreeMap<>(params);
            sorted.remove("sign");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            text.append("key=").append(mStore.appKey);
            if (!md5(text.toString()).equals(params.get("sign"))) {
                throw new ApiError(200, "E_SIGN", "签名错误");
            }
        }
        // the session: "sessionid" (RequestUtil's requests), else the EL-AUTH header (plain OkGo requests)
        Call call = new Call(path, params, params.getOrDefault("sessionid", header(ex, "EL-AUTH")), client);
        if (header(ex, "Content-Type").startsWith("application/json")) {
            call.body = new String(body, StandardCharsets.UTF_8);
        }
        return call;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private String decrypt(String base64) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        byte[] key = MessageDigest.getInstance("MD5").digest(mStore.lotusKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mStore.lotusKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        reply(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the content of the given type. */
    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : "target/stand-in");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        start(dir, port);
        Thread.currentThread().join();
    }
}
