/*
 * Stand-in for ActivityRouter (com.github.mzule.activityrouter), written for this app: only the
 * members the app calls. The app declares no @Router mappings, so a route URL (oupai://...) is
 * resolved through Android's own intent resolution: an ACTION_VIEW intent with the URL as data,
 * limited to the app's package, is matched against the intent filters of the app's activities
 * (RouterActivity, the entry of route links from outside, aside).
 * Like the library, the query parameters of the URL become String extras and the whole URL is put
 * under KEY_RAW_URL.
 */
package com.github.mzule.activityrouter.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

public class Routers {

    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    /**
     * The intent that opens the activity handling url, or null when nothing in the app handles it.
     */
    public static Intent resolve(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Intent query = new Intent(Intent.ACTION_VIEW, uri);
        query.setPackage(context.getPackageName());
        ActivityInfo activityInfo = null;
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY)) {
            // the entry activity takes every route link from outside; the route is the other one
            if (!RouterActivity.class.getName().equals(resolveInfo.activityInfo.name)) {
                activityInfo = resolveInfo.activityInfo;
                break;
            }
        }
        if (activityInfo == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtra(KEY_RAW_URL, url);
        return intent;
    }
}
