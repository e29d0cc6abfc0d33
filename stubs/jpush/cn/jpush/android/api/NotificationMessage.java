/*
 * A plain stand-in for the JPush (Jiguang) Android client's NotificationMessage, written for this
 * app: a notification that arrived, with its extras as a JSON string. Data only; the stand-in
 * never delivers one.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;
}
