/*
 * A plain stand-in for the JPush (Jiguang) Android client's JPushMessageReceiver, written for this
 * app: the receiver the app subclasses to hear of arriving notifications. The stand-in has no push
 * connection, so it never delivers a message: a broadcast it receives is ignored.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
