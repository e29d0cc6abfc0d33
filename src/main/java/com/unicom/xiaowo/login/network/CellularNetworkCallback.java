/*
 * Hands the first cellular network the system grants for a CellularRouter request to the caller's
 * Callback2, but only while the router's timeout timer is still pending, and cancels that timer.
 */
package com.unicom.xiaowo.login.network;

import android.net.ConnectivityManager;
import android.net.Network;

final class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {

    final CellularRouter.Callback2 callback;
    final CellularRouter  router;

    CellularNetworkCallback(final CellularRouter router,
                            final CellularRouter.Callback2 callback) {
        this.router = router;
        this.callback = callback;
    }

    @Override
    public final void onAvailable(final Network network) {
        super.onAvailable(network);
        try {
            // A null timer means the timeout already fired or release ran, so a late network is
            // dropped silently.
            if (router.timeoutTimer != null) {
                router.timeoutTimer.cancel();
                router.timeoutTimer = null;

                if (callback != null) {
                    callback.onResult(true, network);
                }
            }
        }
        catch (Exception e1) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
