/*
 * A plain stand-in for the QQ open SDK's TemporaryStorage, written for this app: the listeners of
 * requests in progress, kept by action name until the result comes or the app removes them.
 */
package com.tencent.open.utils;

import java.util.HashMap;
import java.util.Map;

public class TemporaryStorage {

    private static final Map<String, Object> sStorage = new HashMap<>();

    public static synchronized Object set(String key, Object value) {
        return sStorage.put(key, value);
    }

    public static synchronized Object remove(String key) {
        return sStorage.remove(key);
    }
}
