package com.valvivio.video.bean.eventbus;

import android.os.Bundle;

/**
 * App-wide EventBus message: what is the message code, object and bundle carry its data.
 */
public class EventBusMessage {

    private int what;
    private Object object;
    private Bundle bundle;

    public EventBusMessage(int what) {
        this.what = what;
    }

    public EventBusMessage(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
