/*
 * A plain stand-in for the SenseTime SDK's STBeautifyNative (skin beautifying), written for this
 * app. createInstance() succeeds (no licence is passed here), setParam() keeps the values, and
 * processTexture() leaves the picture unchanged: it copies the input texture into the output
 * texture and detects nothing. After destroyBeautify(), or before createInstance(), calls return
 * the SDK's invalid-handle code.
 */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

import java.util.HashMap;
import java.util.Map;

public class STBeautifyNative {

    private static final int ST_OK = 0;
    private static final int ST_E_HANDLE = -2;

    private boolean mCreated;
    private final Map<Integer, Float> mParams = new HashMap<>();

    public int createInstance() {
        mCreated = true;
        return ST_OK;
    }

    public int setParam(int type, float value) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        mParams.put(type, value);
        return ST_OK;
    }

    public int processTexture(int textureIn, int width, int height, int orientation,
                              STHumanAction humanActionIn, int textureOut,
                              STHumanAction humanActionOut) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        TextureCopy.copy(textureIn, textureOut, width, height);
        return ST_OK;
    }

    public void destroyBeautify() {
        mCreated = false;
        mParams.clear();
    }
}
