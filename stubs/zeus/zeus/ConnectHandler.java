/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. A handler the app sets with CentrifugeClient.onConnect.
 */
package zeus;

public interface ConnectHandler {
    void onConnect(CentrifugeClient client, ConnectEvent event);
}
