/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to DisconnectHandler when the connection ends.
 */
package zeus;

public class DisconnectEvent {
    private final String mReason;
    private final boolean mReconnect;
    private int mRefnum;

    DisconnectEvent(String reason, boolean reconnect) {
        mReason = reason;
        mReconnect = reconnect;
    }

    public String getReason() {
        return mReason;
    }

    /**
     * Whether the connection may be opened again: true when it was lost, false after disconnect()
     * or when the server said not to.
     */
    public boolean getReconnect() {
        return mReconnect;
    }

    /**
     * Like a gomobile proxy, adds a reference to this event and returns the reference count.
     */
    public synchronized int incRefnum() {
        return ++mRefnum;
    }
}
