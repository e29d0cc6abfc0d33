/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to ErrorHandler when connecting fails.
 */
package zeus;

public class ErrorEvent {
    private final String mMessage;

    ErrorEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
