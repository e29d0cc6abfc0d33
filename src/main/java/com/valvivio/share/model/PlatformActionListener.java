package com.valvivio.share.model;

import android.os.Bundle;

/**
 * Result of a third-party sign-in or payment; onComplete gets the user's data.
 */
public interface PlatformActionListener {
    void onComplete(Bundle bundle);

    void onError();

    void onCancel();

    void onNoPlatform();
}
