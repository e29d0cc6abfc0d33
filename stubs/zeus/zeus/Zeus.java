/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. The package functions.
 */
package zeus;

public abstract class Zeus {

    private Zeus() {
    }

    public static ZeusApp newZeusApp() {
        return new ZeusApp();
    }

    public static CentrifugeConfig centrifugeDefaultConfig() {
        return new CentrifugeConfig();
    }

    /**
     * A websocket client for url (ws://, wss://, http:// or https://); nothing is opened before
     * connect().
     */
    public static CentrifugeClient centrifugeNew(String url, CentrifugeConfig config) {
        return new CentrifugeClient(url, config != null ? config : new CentrifugeConfig());
    }
}
