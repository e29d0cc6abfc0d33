/*
 * RxJava function that replaces any upstream Throwable with an error Observable carrying
 * ExceptionEngine's ApiException.
 */
package com.valvivio.video.mvp.net.exception

import io.reactivex.Observable
import io.reactivex.functions.Function

class HttpResultFunction<T> : Function<Throwable, Observable<T>> {

    override fun apply(t: Throwable): Observable<T> {

        return Observable.error<T>(ExceptionEngine.handleException(t))
    }
}
