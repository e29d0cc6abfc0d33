/*
 * A plain stand-in for the SenseTime SDK's STMobileStreamFilterNative (style filters), written for
 * this app. createInstance() succeeds (no licence is passed here), setStyle() and setParam() keep
 * the values, and processTexture() leaves the picture unchanged: it copies the input texture into
 * the output texture. After destroyInstance(), or before createInstance(), calls return the SDK's
 * invalid-handle code.
 */
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    private static final int ST_OK = 0;
    private static final int ST_E_HANDLE = -2;

    private boolean mCreated;
    private String mStyle;
    private float mStrength;

    public int createInstance() {
        mCreated = true;
        return ST_OK;
    }

    public int setStyle(String styleModelPath) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        mStyle = styleModelPath;
        return ST_OK;
    }

    public int setParam(int type, float value) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        mStrength = value;
        return ST_OK;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        if (!mCreated) {
            return ST_E_HANDLE;
        }
        TextureCopy.copy(textureIn, textureOut, width, height);
        return ST_OK;
    }

    public void destroyInstance() {
        mCreated = false;
        mStyle = null;
    }
}
