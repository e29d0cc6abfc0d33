/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to ConnectHandler once the server has accepted the connect command.
 */
package zeus;

public class ConnectEvent {
    ConnectEvent() {
    }
}
