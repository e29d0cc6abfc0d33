/*
 * Supplies one static factory that wraps a View in a ViewClickObservable and returns it as an
 * Observable of Object.
 */
package com.valvivio.video.utils.rxjava;

import android.view.View;

import io.reactivex.Observable;

public class RxView {

    private static final String TAG = RxView.class.getSimpleName();

    public static Observable<Object> clicks(View view) {
        return new ViewClickObservable(view);
    }
}
