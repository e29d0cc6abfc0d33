/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * only the members the app calls. The app caches no responses; every request goes to the network.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
