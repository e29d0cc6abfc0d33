/*
 * A plain stand-in for the Meiqia customer-service SDK's MQIntentBuilder, written for this app: it
 * builds the Intent that would open the SDK's chat screen, carrying the client info and the
 * customized id as extras. The stand-in has no chat screen, so the Intent names no component
 * (MQConfig.init never succeeds, so the app does not reach this).
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {

    private static final String EXTRA_CLIENT_INFO = "clientInfo";
    private static final String EXTRA_CUSTOMIZED_ID = "customizedId";

    private final Intent mIntent = new Intent();

    public MQIntentBuilder(Context context) {
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        mIntent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        mIntent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
        return this;
    }

    public Intent build() {
        return mIntent;
    }
}
