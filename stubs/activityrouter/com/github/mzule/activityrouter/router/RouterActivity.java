/*
 * Stand-in for ActivityRouter's entry activity (com.github.mzule.activityrouter), written for this
 * app. The app's manifest declares it for its route links (oupai://...), so a link opened from
 * outside the app comes here: it is resolved as the app's own Routers.resolve calls resolve it
 * (the target gets the query parameters and KEY_RAW_URL), that activity is started, and this one
 * finishes. A link that nothing in the app handles opens nothing.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getData() == null ? null : Routers.resolve(this, getIntent().getData().toString());
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
