/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to MessageHandler for each message the server sends to this client alone.
 */
package zeus;

public class MessageEvent {
    private final byte[] mData;

    MessageEvent(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
