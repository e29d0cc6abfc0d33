/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's TexTransformUtil, written for this
 * app: gives the texture coordinates of a full-frame quad flipped vertically, in the vertex order
 * bottom-left, bottom-right, top-left, top-right.
 */
package com.ksyun.media.streamer.util.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexTransformUtil {

    private static final float[] V_FLIP_TEX_COORDS = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    public static FloatBuffer getVFlipTexCoordsBuf() {
        FloatBuffer buf = ByteBuffer.allocateDirect(V_FLIP_TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(V_FLIP_TEX_COORDS).position(0);
        return buf;
    }
}
