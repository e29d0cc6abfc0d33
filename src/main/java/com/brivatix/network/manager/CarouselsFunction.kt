/*
 * RxJava flatMap step that turns a map of values into the carousel request. It uses the Lotus
 * Retrofit instance and version from GeneralManager.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.bean.BannerEntity
import com.brivatix.network.methods.IGeneralMethods

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class CarouselsFunction(private val context: Context) :
    Function<HashMap<String, String>, Observable<ArrayList<BannerEntity>>> {
    override fun apply(it: HashMap<String, String>): Observable<ArrayList<BannerEntity>> {
        // The incoming map is passed unchanged as the call's parameters.
        return GeneralManager.getLotusInstance(context).create(IGeneralMethods::class.java)
            .getCarousels(GeneralManager.getLotusVersion(context), it)
    }
}
