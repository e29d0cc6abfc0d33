/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. A handler the app sets with Subscription.onPublish.
 */
package zeus;

public interface PublishHandler {
    void onPublish(Subscription subscription, PublishEvent event);
}
