/*
 * A plain stand-in for the SenseTime SDK's STMobileHumanActionNative (face and body detection),
 * written for this app. createInstanceFromAssetFile() succeeds when the model file can be opened
 * from the app's assets and returns the SDK's file-not-found code when it cannot; it reads no
 * model. humanActionDetect() detects nothing: it returns an empty STHumanAction. Before a
 * successful create, or after destroyInstance(), calls return the SDK's invalid-handle code (and
 * humanActionDetect returns null).
 */
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class STMobileHumanActionNative {

    private static final int ST_OK = 0;
    private static final int ST_E_INVALIDARG = -1;
    private static final int ST_E_HANDLE = -2;
    private static final int ST_E_FILE_NOT_FOUND = -7;

    private boolean mCreated;
    private final Map<Integer, Float> mParams = new HashMap<>();

    public int createInstanceFromAssetFile(String assetModelPath, int config, AssetManager assetManager) {
        if (assetModelPath == null || assetManager == null) {
            return ST_E_INVALIDARG;
        }
        try (InputStream ignored = assetManager.open(assetModelPath)) {
            mCreated = true;
            return ST_OK;
        } catch (IOException e) {
            return ST_E_FILE_NOT_FOUND;
        }
    }

    public int setParam(int type, float value) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        mParams.put(type, value);
        return ST_OK;
    }

    public STHumanAction humanActionDetect(byte[] imageData, int imageFormat, long detectConfig,
                                           int orientation, int imageWidth, int imageHeight) {
        if (!mCreated) {
            return null;
        }
        return new STHumanAction();
    }

    public void destroyInstance() {
        mCreated = false;
        mParams.clear();
    }
}
