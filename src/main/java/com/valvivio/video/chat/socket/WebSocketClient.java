/*
 * Keeps one process-wide zeus CentrifugeClient, reads its token and URL from Preferences, connects
 * it on a ThreadPoolManager thread and manages named channel subscriptions. init builds and
 * connects the client, so connect, subscribe and reconnect do nothing until init has created
 * mClient. The connect, disconnect and error handlers record the state in mSocketStatus. Failures
 * go through reconnect, which posts a delayed message to mHandler that calls connect again, up to
 * three times until a successful connect or close resets the count. close unsubscribes every
 * channel, resets the state and shuts the client down.
 */
package com.valvivio.video.chat.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat.message.ChatPublishHandler;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zeus.CentrifugeClient;
import zeus.CentrifugeConfig;
import zeus.ConnectEvent;
import zeus.ConnectHandler;
import zeus.DisconnectEvent;
import zeus.DisconnectHandler;
import zeus.ErrorEvent;
import zeus.ErrorHandler;
import zeus.MessageEvent;
import zeus.MessageHandler;
import zeus.SubscribeErrorEvent;
import zeus.SubscribeErrorHandler;
import zeus.SubscribeSuccessEvent;
import zeus.SubscribeSuccessHandler;
import zeus.Subscription;
import zeus.Zeus;

public class WebSocketClient {

    private final String TAG = getClass().getSimpleName();
    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully built instance to other threads.
     */
    private static volatile WebSocketClient client;
    private Context mAppContext;
    private CentrifugeClient mClient;
    /**
     * Starts as NOT_CONNECT. It is written by connect, the handlers and close, and read by
     * isNeedConnect and isConnected.
     */
    private SocketStatus mSocketStatus = SocketStatus.NOT_CONNECT;

    private static final String LOGIN_OUT = "clean disconnect";
    /**
     * Reconnect attempts scheduled since the last resetReconnect; reconnect stops scheduling once
     * this passes RECONNECT_MAX_COUNT.
     */
    private int mReconnectCount = 0;
    private static final int RECONNECT_MAX_COUNT = 3;//最多3次重连
    /**
     * 51 000 ms, the delay reconnect waits before posting MESSAGE_RECONNECTED.
     */
    private static final long RECONNECT_INTERVAL = 51 * 1000;
    /**
     * 101 000 ms, used by init for the ping interval and for both read and write timeouts.
     */
    private static final int TIME_OUT = 101 * 1000;
    private static final int MESSAGE_RECONNECTED = 0x01;
    /**
     * Maps each channel name to its Subscription. subscribe uses it to refuse duplicates, and
     * unsubscribe and close remove entries.
     */
    private Map<String, Subscription> mSubscriptionMap = new HashMap<>();
    /**
     * After default dispatch, runs connect when a delayed MESSAGE_RECONNECTED from reconnect
     * arrives; other message codes do nothing here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case MESSAGE_RECONNECTED:
                    connect();
                    break;
            }

        }
    };

    private WebSocketClient(Context context) {
        // Uses the application object from YZBApplication as the context for Preferences and
        // network checks.
        mAppContext = YZBApplication.getApp();
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one stops two threads from both creating it. A null context leaves client unset,
     * so the call returns null until a later call passes a context.
     */
    public static WebSocketClient getInstance(Context context) {
        if (client == null) {
            synchronized (WebSocketClient.class) {
                if (client == null) {
                    if (context != null) {
                        if (context.getApplicationContext() != null) {
                            client = new WebSocketClient(context.getApplicationContext());
                        } else {
                            client = new WebSocketClient(context);
                        }
                    }
                }
            }
        }
        return client;
    }

    public void init() {
        String token = Preferences.getInstance(mAppContext).getString("key_im_token");
        String url = Preferences.getInstance(mAppContext).getString("key_im_token_url");

        // Without both a token and a URL no client is created, so mClient stays null and the later
        // calls return early.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
            return;
        }

        // Starts from the library's default config and overrides only the ping interval and the
        // read and write timeouts.
        CentrifugeConfig config = Zeus.centrifugeDefaultConfig();
        config.setPingIntervalMilliseconds(TIME_OUT);
        config.setReadTimeoutMilliseconds(TIME_OUT);
        config.setWriteTimeoutMilliseconds(TIME_OUT);
        // Any exception while creating or wiring the client is printed and swallowed, so init
        // returns normally either way.
        try {
            mClient = Zeus.centrifugeNew(url, config);
            // The handlers are registered before connect, so the first connect result already
            // updates mSocketStatus.
            mClient.onConnect(connectHandler);
            mClient.onDisconnect(disconnectHandler);
            mClient.onError(errorHandler);
            mClient.onMessage(new MessageHandler() {
                @Override
                public void onMessage(CentrifugeClient c, MessageEvent e) {
                    e.getData();
                }
            });
            mClient.setToken(token);
            mClient.setHeader("", "");
            connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the attempt count and removes every pending message, which drops any delayed
     * reconnect already scheduled.
     */
    private void resetReconnect() {
        mReconnectCount = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets CONNECTING on the calling thread, then runs mClient.connect on a pool thread. An
     * exception there marks CONNECT_FAILURE and hands off to reconnect.
     */
    public void connect() {
        if (mClient == null)
            return;
        setSocketStatus(SocketStatus.CONNECTING);
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mClient.connect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The status must change from CONNECTING to CONNECT_FAILURE before reconnect,
                    // or isNeedConnect would return false and skip the retry.
                    setSocketStatus(SocketStatus.CONNECT_FAILURE);
                    reconnect();
                }
            }
        });
    }

    /**
     * Records the failure and retries only when the DisconnectEvent asks for reconnection;
     * otherwise the client stays down.
     */
    private DisconnectHandler disconnectHandler = new DisconnectHandler() {
        @Override
        public void onDisconnect(CentrifugeClient c, DisconnectEvent e) {
            Logger.e(TAG, "断开连接 == " + e.getReason() + e.incRefnum());
            setSocketStatus(SocketStatus.CONNECT_FAILURE);
            if (e.getReconnect()) {
                reconnect();
            }
        }
    };

    /**
     * On success, sets the state, posts EventBusMessage(6) on the default EventBus, and clears the
     * retry count and any pending reconnect.
     */
    private ConnectHandler connectHandler = new ConnectHandler() {
        @Override
        public void onConnect(CentrifugeClient c, ConnectEvent e) {
            setSocketStatus(SocketStatus.CONNECT_SUCCESS);
            Logger.e(TAG, "连接成功 == ");
            EventBus.getDefault().post(new EventBusMessage(6));
            resetReconnect();
        }
    };

    /**
     * Every error marks the connection failed and asks for a retry, subject to reconnect's network
     * and count limits.
     */
    private ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void onError(CentrifugeClient c, ErrorEvent e) {
            setSocketStatus(SocketStatus.CONNECT_FAILURE);
            Logger.e(TAG, "连接错误 == " + e.getMessage());
            reconnect();
        }
    };

    /**
     * 订阅频道
     */

    public void subscribe(String channel, ChatPublishHandler publishHandler) {
        // Returns without subscribing before init has created mClient, for an empty name, or when
        // the channel is already in the map, so each channel holds at most one Subscription.
        if (mClient == null || TextUtils.isEmpty(channel)) return;
        if (mSubscriptionMap.get(channel) != null) {
            return;
        }

        try {
            Subscription subscription = mClient.newSubscription(channel);
            // The entry is stored before subscribe runs, so a later call for the same channel is
            // refused even if this subscribe throws.
            mSubscriptionMap.put(channel, subscription);
            subscription.onPublish(publishHandler);
            subscription.onSubscribeSuccess(new SubscribeSuccessHandler() {
                @Override
                public void onSubscribeSuccess(Subscription source, SubscribeSuccessEvent event) {
                    event.toString();
                }
            });
            subscription.onSubscribeError(new SubscribeErrorHandler() {
                @Override
                public void onSubscribeError(Subscription c, SubscribeErrorEvent e) {
                    e.getError();
                }
            });
            subscription.subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退订频道
     */
    public void unsubscribe(String channel) {
        // Unknown channels are ignored. The entry is removed before unsubscribing, so it is gone
        // even if unsubscribe throws.
        Subscription subscription = mSubscriptionMap.get(channel);
        if (subscription != null) {

            mSubscriptionMap.remove(channel);
            try {
                subscription.unsubscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True in NOT_CONNECT and CONNECT_FAILURE, false while connecting or connected.
     */
    private boolean isNeedConnect() {
        return mSocketStatus != SocketStatus.CONNECTING && mSocketStatus != SocketStatus.CONNECT_SUCCESS;
    }

    /**
     * Schedules at most one delayed connect per call. Without a network, or without a client,
     * nothing is scheduled. The count rises before the limit check, so with RECONNECT_MAX_COUNT 3,
     * calls one to three each post a message after 51 s, and the fourth and later calls return
     * until resetReconnect.
     */
    private void reconnect() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            return;
        }

        if (mClient != null && isNeedConnect()) {

            mReconnectCount++;
            if (mReconnectCount > RECONNECT_MAX_COUNT) {
                return;
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_RECONNECTED, RECONNECT_INTERVAL);
        }
    }

    /**
     * Static shortcut that closes the singleton if it exists. client stays set, so getInstance
     * later returns the same object, which init can set up again.
     */
    public static void closeConnect() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {

        }
    }

    private void setSocketStatus(SocketStatus status) {
        mSocketStatus = status;
    }

    /**
     * Only CONNECT_SUCCESS counts; CONNECTING returns false.
     */
    public boolean isConnected() {
        return mSocketStatus == SocketStatus.CONNECT_SUCCESS;
    }

    /**
     * Tears down in order: unsubscribes each channel, cancels pending reconnects, resets the state
     * and the map, then disconnects and closes the library client. mClient keeps its reference
     * until init replaces it.
     */
    public void close() {
        try {
            // An exception while unsubscribing one channel is logged, and the reset, the clearing
            // of the map and the disconnect still run.
            for (Map.Entry<String, Subscription> entry : mSubscriptionMap.entrySet()) {
                Subscription subscription = entry.getValue();
                if (subscription != null) {
                    try {
                        subscription.unsubscribe();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Removes any reconnect already scheduled before the client is shut down.
            resetReconnect();
            mSocketStatus = SocketStatus.NOT_CONNECT;
            mSubscriptionMap.clear();
            if (mClient != null) {
                mClient.disconnect();
                mClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
