/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. The logger the app hands to ZeusApp.initialize; the library writes its log lines to it.
 */
package zeus;

public interface Logger {
    void log(String message);
}
