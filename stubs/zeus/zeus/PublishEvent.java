/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to PublishHandler for each publication in a subscribed channel.
 */
package zeus;

public class PublishEvent {
    private final byte[] mData;

    PublishEvent(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
