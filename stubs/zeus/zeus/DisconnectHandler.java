/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. A handler the app sets with CentrifugeClient.onDisconnect.
 */
package zeus;

public interface DisconnectHandler {
    void onDisconnect(CentrifugeClient client, DisconnectEvent event);
}
