/*
 * Declares a start and cancel pair of operations for gift code.
 */
package com.valvivio.video.view.gift;

public interface ActionFetcher {
    void start();
    void cancel();
}
