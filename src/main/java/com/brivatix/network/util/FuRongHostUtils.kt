/*
 * Builds HTTPS base URLs, each ending in a slash, from four virtual host names through the
 * inherited getHost.
 */
package com.brivatix.network.util

import kotlin.jvm.JvmStatic

object FuRongHostUtils : BaseHostUtils() {

    @JvmStatic
    fun getLotusTestHost() = "https://" + getHost("dev.gw.streamhub.example") + "/"
    @JvmStatic
    fun getLotusHost() = "https://" + getHost("gw.partnerapp.example") + "/"
    @JvmStatic
    fun getTestHost() = "https://" + getHost("dev.appgw.streamhub.example") + "/"
    /**
     * This no-argument getHost overloads the inherited getHost(String) and calls it.
     */
    @JvmStatic
    fun getHost() = "https://" + getHost("appgw.partnerapp.example") + "/"

}
