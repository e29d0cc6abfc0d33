/*
 * Wraps a message tag and a payload for EventBus. post sends it as a sticky event, so a subscriber
 * that registers later still receives the latest AppEvent.
 */
package com.valvivio.video.mvp.event;

import org.greenrobot.eventbus.EventBus;

public class AppEvent<T> {

    public enum EvMessage {
        ;}
    private EvMessage msg;
    private T data;

    public AppEvent() {
    }

    public EvMessage getMessage() {
        return msg;
    }

    public AppEvent(EvMessage msg, T data) {
        this.msg = msg;
        this.data = data;
    }

    public static <T> void post(EvMessage msg, T data) {
        EventBus.getDefault().postSticky(new AppEvent<>(msg, data));
    }

    /**
     * The cast is unchecked: a wrong type argument only fails with ClassCastException where the
     * result is used.
     */
    public <T> T getData() {
        return (T) data;
    }
}
