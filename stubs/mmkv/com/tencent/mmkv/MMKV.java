/*
 * A plain stand-in for Tencent MMKV (a key-value store), written for this app. The served MMKV
 * keeps its data in native code, which cannot be loaded here: MMKV.initialize() throws an
 * UnsatisfiedLinkError (which the app's catch (Exception) does not catch) and mmkvWithID() then
 * refuses to work. This stand-in keeps each store in the app's SharedPreferences, in a file named
 * "mmkv." + the store id. What it does: initialize() remembers the application context and returns
 * the MMKV root directory (files/mmkv); mmkvWithID() opens a store, and throws
 * IllegalStateException before initialize() as MMKV does; encode() writes a string (null removes
 * the key) and getString() reads it. What it does not do: it shares nothing between processes
 * (MULTI_PROCESS_MODE is accepted and treated like a single process).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;
    private static String sRootDir;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static synchronized String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sRootDir = new File(sContext.getFilesDir(), "mmkv").getAbsolutePath();
        return sRootDir;
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(sContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return mPreferences.edit().remove(key).commit();
        }
        return mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
