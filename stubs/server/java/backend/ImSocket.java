/*
 * The backend stand-in (stubs/server): the IM websocket server (the app's "wmsg" service), the server side of
 * the Centrifuge-style protocol written at the top of stubs/zeus/zeus/CentrifugeClient.java. TLS with the
 * stand-in's certificate, on a port of its own on 127.0.0.1, path /connection/websocket. A client connects with
 * an IM token (SocialApi hands them out with the user info), may subscribe to the channels SocialApi allows it
 * (its own personal channel), and gets the publications SocialApi makes to them. Text frames, one JSON object
 * each; pings are answered with pongs.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

final class ImSocket {

    static final String PATH = "/connection/websocket";
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** What the server asks SocialApi: who a token belongs to, and who may subscribe to a channel. */
    interface Rules {
        /** the user name of an IM token, null when it is no (longer a) valid token */
        String userOfToken(String token);

        boolean maySubscribe(String user, String channel);
    }

    private final ServerSocket mServer;
    private final Rules mRules;
    private final List<Connection> mConnections = new CopyOnWriteArrayList<>();

    private ImSocket(ServerSocket server, Rules rules) {
        mServer = server;
        mRules = rules;
    }

    static ImSocket start(SSLContext ssl, Rules rules) {
        try {
            ServerSocket server = ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            ImSocket socket = new ImSocket(server, rules);
            daemon(socket::acceptLoop, "stand-in-im-accept").start();
            StandInServer.log("IM websocket on wss://127.0.0.1:" + socket.port() + PATH);
            return socket;
        } catch (IOException e) {
            throw new IllegalStateException("the IM websocket server does not start", e);
        }
    }

    int port() {
        return mServer.getLocalPort();
    }

    /** Sends data to every connection subscribed to channel; returns how many got it. */
    int publish(String channel, JsonElement data) {
        JsonObject push = new JsonObject();
        push.addProperty("type", "publication");
        push.addProperty("channel", channel);
        push.add("data", data);
        JsonObject frame = new JsonObject();
        frame.add("push", push);
        int sent = 0;
        for (Connection c : mConnections) {
            if (c.mChannels.contains(channel) && c.send(frame)) {
                sent++;
            }
        }
        return sent;
    }

    /** Whether some connection is subscribed to channel. */
    boolean subscribed(String channel) {
        for (Connection c : mConnections) {
            if (c.mChannels.contains(channel)) {
                return true;
            }
        }
        return false;
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                daemon(() -> new Connection(socket).run(), "stand-in-im").start();
            } catch (IOException e) {
                if (!mServer.isClosed()) {
                    StandInServer.log("IM accept: " + e);
                }
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** One client: the upgrade, then its commands until it closes. */
    private final class Connection {
        private final Socket mSocket;
        private final Set<String> mChannels = ConcurrentHashMap.newKeySet();
        private OutputStream mOut;
        private String mUser;

        Connection(Socket socket) {
            mSocket = socket;
        }

        void run() {
            try (Socket socket = mSocket) {
                InputStream in = socket.getInputStream();
                mOut = socket.getOutputStream();
                if (!upgrade(in)) {
                    return;
                }
                mConnections.add(this);
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = readByte(in);
                    int b1 = readByte(in);
                    boolean fin = (b0 & 0x80) != 0;
                    int opcode = b0 & 0x0F;
                    long length = b1 & 0x7F;
                    if (length == 126) {
                        length = (readByte(in) << 8) | readByte(in);
                    } else if (length == 127) {
                        length = 0;
                        for (int i = 0; i < 8; i++) {
                            length = (length << 8) | readByte(in);
                        }
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        readFully(in, mask);
                    }
                    byte[] payload = new byte[(int) length];
                    readFully(in, payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    if (opcode == 0x8) {
                        write(0x8, payload);
                        return;
                    } else if (opcode == 0x9) {
                        write(0xA, payload);
                    } else if (opcode == 0x1 || opcode == 0x0) {
                        message.write(payload);
                        if (fin) {
                            command(message.toString(StandardCharsets.UTF_8));
                            message.reset();
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                mConnections.remove(this);
            }
        }

        /** The HTTP upgrade request; answers 101 with the accept key, or 404/400. */
        private boolean upgrade(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                head.write(readByte(in));
                if (head.size() > 16384) {
                    return false;
                }
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            String[] request = lines[0].split(" ");
            String key = null;
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            String path = request.length > 1 ? request[1].split("\\?")[0] : "";
            if (!PATH.equals(path) || key == null) {
                StandInServer.log("IM websocket refused " + lines[0]);
                mOut.write(("HTTP/1.1 " + (key == null ? "400 Bad Request" : "404 Not Found")
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                mOut.flush();
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            mOut.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            mOut.flush();
            return true;
        }

        private void command(String text) {
            JsonObject command;
            try {
                command = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonElement id = command.get("id");
            String method = command.has("method") ? command.get("method").getAsString() : "";
            JsonObject params = command.has("params") && command.get("params").isJsonObject()
                    ? command.getAsJsonObject("params") : new JsonObject();
            JsonObject reply = new JsonObject();
            reply.add("id", id);
            if ("connect".equals(method)) {
                String token = params.has("token") ? params.get("token").getAsString() : "";
                String user = mRules.userOfToken(token);
                if (user == null) {
                    reply.add("error", error(101, "unauthorized"));
                } else {
                    mUser = user;
                    JsonObject result = new JsonObject();
                    result.addProperty("client", user);
                    reply.add("result", result);
                }
                StandInServer.log("IM connect " + (user != null ? user : "refused"));
            } else if (mUser == null) {
                reply.add("error", error(101, "unauthorized"));
            } else if ("subscribe".equals(method)) {
                String channel = params.has("channel") ? params.get("channel").getAsString() : "";
                if (mRules.maySubscribe(mUser, channel)) {
                    mChannels.add(channel);
                    reply.add("result", new JsonObject());
                    StandInServer.log("IM " + mUser + " subscribed " + channel);
                } else {
                    reply.add("error", error(103, "permission denied"));
                    StandInServer.log("IM " + mUser + " may not subscribe " + channel);
                }
            } else if ("unsubscribe".equals(method)) {
                mChannels.remove(params.has("channel") ? params.get("channel").getAsString() : "");
                reply.add("result", new JsonObject());
            } else {
                reply.add("error", error(104, "method not found"));
            }
            send(reply);
        }

        private JsonObject error(int code, String message) {
            JsonObject e = new JsonObject();
            e.addProperty("code", code);
            e.addProperty("message", message);
            return e;
        }

        boolean send(JsonObject frame) {
            try {
                write(0x1, frame.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /** One unmasked frame, as a server sends them. */
        private void write(int opcode, byte[] payload) throws IOException {
            synchronized (this) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(0x80 | opcode);
                if (payload.length < 126) {
                    frame.write(payload.length);
                } else if (payload.length < 65536) {
                    frame.write(126);
                    frame.write(payload.length >> 8);
                    frame.write(payload.length & 0xFF);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) {
                        frame.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
                    }
                }
                frame.write(payload);
                mOut.write(frame.toByteArray());
                mOut.flush();
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }
}
