/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. A channel subscription of a
 * CentrifugeClient (see the protocol at the top of CentrifugeClient).
 */
package zeus;

public class Subscription {

    private final CentrifugeClient mClient;
    private final String mChannel;
    volatile PublishHandler mPublishHandler;
    volatile SubscribeSuccessHandler mSuccessHandler;
    volatile SubscribeErrorHandler mErrorHandler;
    /**
     * subscribe() was called and unsubscribe() was not: the channel is (re)subscribed on every
     * connect.
     */
    boolean mWanted;

    Subscription(CentrifugeClient client, String channel) {
        mClient = client;
        mChannel = channel;
    }

    String getChannel() {
        return mChannel;
    }

    public void onPublish(PublishHandler handler) {
        mPublishHandler = handler;
    }

    public void onSubscribeSuccess(SubscribeSuccessHandler handler) {
        mSuccessHandler = handler;
    }

    public void onSubscribeError(SubscribeErrorHandler handler) {
        mErrorHandler = handler;
    }

    /**
     * Subscribes now when the client is connected, else as soon as it connects.
     */
    public void subscribe() throws Exception {
        mClient.subscribe(this);
    }

    /**
     * Stops the publications of the channel; the client forgets this subscription, so the channel
     * can be subscribed again through a new one.
     */
    public void unsubscribe() throws Exception {
        mClient.unsubscribe(this);
    }
}
