/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. A Centrifuge-style websocket client on
 * OkHttp.
 *
 * Protocol (a backend stand-in speaks the server side):
 *
 * Transport: one WebSocket to the URL given to Zeus.centrifugeNew (wss://host:port/path). The
 * HTTP upgrade request carries the headers set with setHeader (entries with an empty name are left
 * out). Every frame is a text frame holding one JSON object (UTF-8). Liveness uses websocket ping
 * frames every pingIntervalMilliseconds (the server answers with pong, as websocket servers do); a
 * ping left without pong ends the connection.
 *
 * Client to server, commands; "id" is a positive integer, new for each command of a connection
 * (1, 2, 3, ...):
 *   {"id":1,"method":"connect","params":{"token":"<token set with setToken, or empty>"}}
 *       sent first, as soon as the socket is open.
 *   {"id":2,"method":"subscribe","params":{"channel":"<channel>"}}
 *       sent after the connect reply for each subscription asked for, and at once for a
 *       subscribe() made while connected.
 *   {"id":3,"method":"unsubscribe","params":{"channel":"<channel>"}}
 *
 * Server to client, replies (same "id" as the command), either
 *   {"id":1,"result":{...}}                                  any object; accepted
 *   {"id":1,"error":{"code":<int>,"message":"<text>"}}       refused
 * A refused connect closes the socket (ErrorHandler gets the message); a refused subscribe goes to
 * the subscription's SubscribeErrorHandler (getError() gives the message), an accepted one to its
 * SubscribeSuccessHandler. The unsubscribe reply is not needed.
 *
 * Server to client, pushes (no "id"):
 *   {"push":{"type":"publication","channel":"<channel>","data":<JSON value>}}
 *       to the PublishHandler of the subscription of that channel, if subscribed.
 *   {"push":{"type":"message","data":<JSON value>}}
 *       to the MessageHandler of the client.
 *   {"push":{"type":"disconnect","reason":"<text>","reconnect":<true|false>}}
 *       the client closes the socket and tells DisconnectHandler reason and reconnect.
 * The event data (getData()) is the UTF-8 bytes of "data": the text itself when "data" is a JSON
 * string, else the JSON text of the value (for example {"type":1,"content":"hi"}).
 *
 * Events: ConnectHandler after an accepted connect; ErrorHandler when the socket cannot be opened
 * or fails, or connect is refused, before the client was connected; DisconnectHandler when a
 * connected socket fails or closes (reconnect true), on a disconnect push, and on disconnect()
 * (reason "clean disconnect", reconnect false). The client never reconnects by itself; connect()
 * opens it again. Handlers run on OkHttp's websocket thread, or on the caller's thread for
 * disconnect().
 */
package zeus;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class CentrifugeClient {

    private static final String CLEAN_DISCONNECT = "clean disconnect";
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private enum State {DISCONNECTED, CONNECTING, CONNECTED}

    private final String mUrl;
    private final OkHttpClient mHttpClient;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Subscription> mSubscriptions = new HashMap<>();
    private final Map<Integer, Subscription> mPendingSubscribes = new HashMap<>();
    private String mToken = "";
    private volatile ConnectHandler mConnectHandler;
    private volatile DisconnectHandler mDisconnectHandler;
    private volatile ErrorHandler mErrorHandler;
    private volatile MessageHandler mMessageHandler;

    private State mState = State.DISCONNECTED;
    private WebSocket mSocket;
    private int mNextId;
    private int mConnectId;
    private boolean mClosed;

    CentrifugeClient(String url, CentrifugeConfig config) {
        mUrl = url;
        mHttpClient = BASE_CLIENT.newBuilder()
                .pingInterval(config.mPingIntervalMilliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(config.mReadTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .writeTimeout(config.mWriteTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .build();
    }

    public void onConnect(ConnectHandler handler) {
        mConnectHandler = handler;
    }

    public void onDisconnect(DisconnectHandler handler) {
        mDisconnectHandler = handler;
    }

    public void onError(ErrorHandler handler) {
        mErrorHandler = handler;
    }

    public void onMessage(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public synchronized void setToken(String token) {
        mToken = token != null ? token : "";
    }

    /**
     * A header of the upgrade request; an empty name is ignored.
     */
    public synchronized void setHeader(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        mHeaders.put(key, value != null ? value : "");
    }

    /**
     * Opens the connection unless it is open or opening; returns at once, the handlers tell the
     * outcome.
     */
    public void connect() throws Exception {
        synchronized (this) {
            if (mClosed) {
                throw new Exception("client is closed");
            }
            if (mState != State.DISCONNECTED) {
                return;
            }
            Request.Builder builder = new Request.Builder().url(mUrl);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            mState = State.CONNECTING;
            mNextId = 0;
            mPendingSubscribes.clear();
            mSocket = mHttpClient.newWebSocket(builder.build(), new Listener());
        }
    }

    /**
     * Closes the connection; DisconnectHandler is told "clean disconnect" without reconnect.
     */
    public void disconnect() throws Exception {
        WebSocket socket;
        synchronized (this) {
            socket = mSocket;
            if (socket == null) {
                return;
            }
            mSocket = null;
            mState = State.DISCONNECTED;
            mPendingSubscribes.clear();
        }
        socket.close(1000, CLEAN_DISCONNECT);
        DisconnectHandler handler = mDisconnectHandler;
        if (handler != null) {
            handler.onDisconnect(this, new DisconnectEvent(CLEAN_DISCONNECT, false));
        }
    }

    /**
     * Disconnects for good: connect() then fails.
     */
    public void close() throws Exception {
        disconnect();
        synchronized (this) {
            mClosed = true;
            mSubscriptions.clear();
        }
    }

    /**
     * A subscription to channel; fails when the client already has one for it.
     */
    public synchronized Subscription newSubscription(String channel) throws Exception {
        if (channel == null || channel.isEmpty()) {
            throw new Exception("empty channel");
        }
        if (mSubscriptions.containsKey(channel)) {
            throw new Exception("duplicate subscription: " + channel);
        }
        Subscription subscription = new Subscription(this, channel);
        mSubscriptions.put(channel, subscription);
        return subscription;
    }

    synchronized void subscribe(Subscription subscription) throws Exception {
        if (mSubscriptions.get(subscription.getChannel()) != subscription) {
            throw new Exception("subscription was removed: " + subscription.getChannel());
        }
        subscription.mWanted = true;
        if (mState == State.CONNECTED) {
            sendSubscribe(subscription);
        }
    }

    synchronized void unsubscribe(Subscription subscription) throws Exception {
        subscription.mWanted = false;
        if (mSubscriptions.get(subscription.getChannel()) == subscription) {
            mSubscriptions.remove(subscription.getChannel());
        }
        if (mState == State.CONNECTED) {
            send(mSocket, "unsubscribe", new JSONObject().put("channel", subscription.getChannel()));
        }
    }

    /**
     * Called with the lock held.
     */
    private void sendSubscribe(Subscription subscription) throws JSONException {
        int id = send(mSocket, "subscribe", new JSONObject().put("channel", subscription.getChannel()));
        mPendingSubscribes.put(id, subscription);
    }

    /**
     * Called with the lock held; returns the command id.
     */
    private int send(WebSocket socket, String method, JSONObject params) throws JSONException {
        int id = ++mNextId;
        JSONObject command = new JSONObject();
        command.put("id", id);
        command.put("method", method);
        if (params != null) {
            command.put("params", params);
        }
        socket.send(command.toString());
        return id;
    }

    private static byte[] dataBytes(JSONObject object) {
        Object data = object.opt("data");
        if (data == null || data == JSONObject.NULL) {
            return new byte[0];
        }
        return String.valueOf(data).getBytes(StandardCharsets.UTF_8);
    }

    private static String errorMessage(JSONObject reply) {
        JSONObject error = reply.optJSONObject("error");
        if (error == null) {
            return String.valueOf(reply.opt("error"));
        }
        String message = error.optString("message");
        return message.isEmpty() ? "error " + error.optInt("code") : message;
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (CentrifugeClient.this) {
                if (webSocket != mSocket) {
                    return;
                }
                try {
                    mConnectId = send(webSocket, "connect", new JSONObject().put("token", mToken));
                } catch (JSONException e) {
                    webSocket.cancel();
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject frame;
            try {
                frame = new JSONObject(text);
            } catch (JSONException e) {
                return;
            }
            if (frame.has("id")) {
                onReply(webSocket, frame);
            } else {
                JSONObject push = frame.optJSONObject("push");
                if (push != null) {
                    onPush(webSocket, push);
                }
            }
        }

        private void onReply(WebSocket webSocket, JSONObject reply) {
            int id = reply.optInt("id");
            boolean refused = reply.has("error") && !reply.isNull("error");
            Subscription subscription = null;
            List<Subscription> toSubscribe = null;
            boolean connected = false;
            boolean connectRefused = false;
            synchronized (CentrifugeClient.this) {
                if (webSocket != mSocket) {
                    return;
                }
                if (id == mConnectId && mState == State.CONNECTING) {
                    if (refused) {
                        mSocket = null;
                        mState = State.DISCONNECTED;
                        connectRefused = true;
                    } else {
                        mState = State.CONNECTED;
                        connected = true;
                        toSubscribe = new ArrayList<>();
                        for (Subscription s : mSubscriptions.values()) {
                            if (s.mWanted) {
                                toSubscribe.add(s);
                            }
                        }
                    }
                } else {
                    subscription = mPendingSubscribes.remove(id);
                }
            }
            if (connectRefused) {
                webSocket.close(1000, null);
                ErrorHandler handler = mErrorHandler;
                if (handler != null) {
                    handler.onError(CentrifugeClient.this, new ErrorEvent(errorMessage(reply)));
                }
                return;
            }
            if (connected) {
                ConnectHandler handler = mConnectHandler;
                if (handler != null) {
                    handler.onConnect(CentrifugeClient.this, new ConnectEvent());
                }
                synchronized (CentrifugeClient.this) {
                    if (webSocket != mSocket || mState != State.CONNECTED) {
                        return;
                    }
                    for (Subscription s : toSubscribe) {
                        // The app may have unsubscribed from the connect handler.
                        if (s.mWanted && !mPendingSubscribes.containsValue(s)) {
                            try {
                                sendSubscribe(s);
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                }
                return;
            }
            if (subscription != null) {
                if (refused) {
                    SubscribeErrorHandler handler = subscription.mErrorHandler;
                    if (handler != null) {
                        handler.onSubscribeError(subscription, new SubscribeErrorEvent(errorMessage(reply)));
                    }
                } else {
                    SubscribeSuccessHandler handler = subscription.mSuccessHandler;
                    if (handler != null) {
                        handler.onSubscribeSuccess(subscription, new SubscribeSuccessEvent());
                    }
                }
            }
        }

        private void onPush(WebSocket webSocket, JSONObject push) {
            String type = push.optString("type");
            if ("publication".equals(type)) {
                Subscription subscription;
                synchronized (CentrifugeClient.this) {
                    if (webSocket != mSocket) {
                        return;
                    }
                    subscription = mSubscriptions.get(push.optString("channel"));
                }
                if (subscription != null && subscription.mWanted) {
                    PublishHandler handler = subscription.mPublishHandler;
                    if (handler != null) {
                        handler.onPublish(subscription, new PublishEvent(dataBytes(push)));
                    }
                }
            } else if ("message".equals(type)) {
                synchronized (CentrifugeClient.this) {
                    if (webSocket != mSocket) {
                        return;
                    }
                }
                MessageHandler handler = mMessageHandler;
                if (handler != null) {
                    handler.onMessage(CentrifugeClient.this, new MessageEvent(dataBytes(push)));
                }
            } else if ("disconnect".equals(type)) {
                synchronized (CentrifugeClient.this) {
                    if (webSocket != mSocket) {
                        return;
                    }
                    mSocket = null;
                    mState = State.DISCONNECTED;
                    mPendingSubscribes.clear();
                }
                webSocket.close(1000, null);
                DisconnectHandler handler = mDisconnectHandler;
                if (handler != null) {
                    handler.onDisconnect(CentrifugeClient.this,
                            new DisconnectEvent(push.optString("reason"), push.optBoolean("reconnect", false)));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            lost(webSocket, reason == null || reason.isEmpty() ? "connection closed" : reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            String message = t.getMessage();
            if (message == null || message.isEmpty()) {
                message = t.getClass().getSimpleName();
            }
            lost(webSocket, message);
        }

        private void lost(WebSocket webSocket, String reason) {
            State state;
            synchronized (CentrifugeClient.this) {
                if (webSocket != mSocket) {
                    return;
                }
                state = mState;
                mSocket = null;
                mState = State.DISCONNECTED;
                mPendingSubscribes.clear();
            }
            if (state == State.CONNECTED) {
                DisconnectHandler handler = mDisconnectHandler;
                if (handler != null) {
                    handler.onDisconnect(CentrifugeClient.this, new DisconnectEvent(reason, true));
                }
            } else {
                ErrorHandler handler = mErrorHandler;
                if (handler != null) {
                    handler.onError(CentrifugeClient.this, new ErrorEvent(reason));
                }
            }
        }
    }
}
