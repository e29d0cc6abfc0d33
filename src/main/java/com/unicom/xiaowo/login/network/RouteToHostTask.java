package com.unicom.xiaowo.login.network;

import android.content.Context;

/**
 * Android 5.0以下：在后台线程打开移动网络并把地址路由到移动网络，结果交给回调
 */
final class RouteToHostTask implements Runnable {

    private final CellularRouter router;
    private final Context context;
    private final String ip;
    private final CellularRouter.Callback2 callback;

    RouteToHostTask(final CellularRouter router, final Context context, final String ip,
                    final CellularRouter.Callback2 callback) {
        this.router = router;
        this.context = context;
        this.ip = ip;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean result = router.routeToHost(context, ip);
        if (callback != null) {
            callback.onResult(result, null);
        }
    }
}
