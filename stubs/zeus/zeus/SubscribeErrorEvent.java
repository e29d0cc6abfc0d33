/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to SubscribeErrorHandler when the server refuses a subscribe command.
 */
package zeus;

public class SubscribeErrorEvent {
    private final String mError;

    SubscribeErrorEvent(String error) {
        mError = error;
    }

    public String getError() {
        return mError;
    }
}
