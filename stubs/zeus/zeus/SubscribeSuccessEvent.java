/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Told to SubscribeSuccessHandler once the server has accepted a subscribe command.
 */
package zeus;

public class SubscribeSuccessEvent {
    SubscribeSuccessEvent() {
    }
}
