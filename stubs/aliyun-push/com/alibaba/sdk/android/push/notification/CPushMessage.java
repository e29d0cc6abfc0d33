/*
 * A plain stand-in for the Aliyun mobile push SDK's CPushMessage, written for this app: a
 * pass-through message with its title. Data only; the stand-in never delivers one.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String title;

    public String getTitle() {
        return title;
    }
}
