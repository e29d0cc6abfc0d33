/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. The configuration file the app hands to ZeusApp.initialize: read() gives its text (or null
 * when there is none), in the format of the server parameters (see ZeusApp); its entries override
 * those of the server parameters.
 */
package zeus;

public interface ConfigFile {
    String read();
}
