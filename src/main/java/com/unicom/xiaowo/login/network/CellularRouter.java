/*
 * Asks Android for a cellular network with internet access so a caller can reach a host over
 * mobile data, and reports the outcome through a Callback2. On Lollipop and later it registers a
 * CellularNetworkCallback and starts a 3-second TimeoutTimer, and the shared timeoutTimer field
 * decides which of them may report: whichever sees it non-null reports, then clears it. Older
 * systems hand the work to a RouteToHostTask on a background thread. The singleton keeps one
 * callback, timer and executor at a time, and release tears them down.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CellularRouter {

    /**
     * Gets true with the granted network, or false with null on failure or timeout.
     */
    public interface Callback2 {
        void onResult(boolean result, Network network);
    }

    /**
     * Fires once after 3000 ms; onTick does nothing.
     */
    final class TimeoutTimer extends CountDownTimer {
        private Callback2 callback;

        public TimeoutTimer(Callback2 callback) {
            super(3000, 1000);
            this.callback = callback;
        }

        @Override
        public final void onFinish() {
            // Checks the outer field, so once onAvailable or release has cleared it, an expiring
            // timer stays silent.
            if (this.callback != null && timeoutTimer != null) {
                callback.onResult(false, null);
            }
            timeoutTimer = null;
        }

        @Override
        public final void onTick(long millisUntilFinished) {

        }
    }

    private static volatile CellularRouter mInstance = null;

    public static CellularRouter getInstance() {
        if (mInstance == null) {
            synchronized (CellularRouter.class) {
                if (mInstance == null)
                    mInstance = new CellularRouter();
            }
        }

        return mInstance;
    }

    private ConnectivityManager.NetworkCallback networkCallback = null;

    private ConnectivityManager connectivityManager = null;

    /**
     * Non-null means a Lollipop request is still waiting for its first result.
     */
    volatile TimeoutTimer timeoutTimer = null;

    private ExecutorService executor = null;

    public final void requestNetwork(final Context context, final String ip, final Callback2 callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                final NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                final NetworkRequest request = builder.build();

                // Only one callback stays registered; a failure to unregister the old one is
                // ignored so the new request still proceeds.
                if (networkCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    } catch (Exception ignored) {
                    }
                    networkCallback = null;
                }

                networkCallback = new CellularNetworkCallback(this, callback);

                // Without this cancel, the old timer's onFinish would see the new non-null field
                // and report a timeout to the old caller.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }

                // Started before requestNetwork because the network callback only reports while
                // this field is non-null.
                timeoutTimer = new TimeoutTimer(callback);
                timeoutTimer.start();

                connectivityManager.requestNetwork(request, networkCallback);

            } catch (Exception e1) {
                callback.onResult(false, null);
            }

        }
        else {
            // shutdownNow interrupts an earlier task so only the newest request runs.
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = Executors.newSingleThreadExecutor();
            executor.submit(new RouteToHostTask(this, context, ip, callback));
        }

    }

    // Pre-Lollipop: brings up the HIPRI mobile network and routes the host through it.
    final boolean routeToHost(final Context context, final String ip) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            // An already connected or connecting HIPRI network counts as success without
            // requesting a host route.
            final NetworkInfo.State network_state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
            if (network_state.compareTo(NetworkInfo.State.CONNECTED) == 0 || network_state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }

            final int result = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");

            // -1 means the feature could not be started. 0 means it is already active, and the
            // route is still requested.
            if (-1 == result) {
                return false;
            }
            // If resolution gives an empty result the original string is converted; an address of
            // -1 skips the route and returns false.
            final String resolvedIp = NetworkUtils.resolveHost(ip);
            final int addr = NetworkUtils.ipToInt(!TextUtils.isEmpty(resolvedIp) ? resolvedIp : ip);
            if (-1 != addr) {
                // Polls up to three times, one second apart, for CONNECTED, then requests the
                // route anyway; an interrupt ends the wait early.
                int i = 0;
                try {
                    while (i < 3 && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) != 0) {
                        Thread.sleep(1000);
                        i += 1;
                    }
                }
                catch (InterruptedException ignored) {
                }
                return connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, addr);
            }

            return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * After this, a late onAvailable finds no timer and reports nothing; any exception is
     * swallowed.
     */
    public final void release() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (connectivityManager != null) {
                    if (networkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    connectivityManager = null;
                }

            }
            else {
                if (connectivityManager != null) {
                    connectivityManager = null;
                }
            }

            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
        catch (Exception e1) {

        }
    }

}
