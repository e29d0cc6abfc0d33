/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Timing of a CentrifugeClient; Zeus.centrifugeDefaultConfig() gives the defaults.
 */
package zeus;

public class CentrifugeConfig {
    long mPingIntervalMilliseconds = 25000;
    long mReadTimeoutMilliseconds = 5000;
    long mWriteTimeoutMilliseconds = 5000;

    CentrifugeConfig() {
    }

    /**
     * Interval of the websocket ping frames; a ping left without pong ends the connection.
     */
    public void setPingIntervalMilliseconds(long value) {
        mPingIntervalMilliseconds = value;
    }

    public void setReadTimeoutMilliseconds(long value) {
        mReadTimeoutMilliseconds = value;
    }

    public void setWriteTimeoutMilliseconds(long value) {
        mWriteTimeoutMilliseconds = value;
    }
}
