/*
 * A plain stand-in for the Meiqia customer-service SDK's OnGetMessageListCallback, written for
 * this app: the result of fetching messages.
 */
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {

    void onSuccess(List<MQMessage> messages);

    void onFailure(int code, String message);
}
