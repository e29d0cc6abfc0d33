/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * only the members the app calls. The type of Request.cachePolicy; with no caching (CacheMode has
 * only NO_CACHE) no policy is ever consulted.
 */
package com.lzy.okgo.cache.policy;

public interface CachePolicy<T> {
}
