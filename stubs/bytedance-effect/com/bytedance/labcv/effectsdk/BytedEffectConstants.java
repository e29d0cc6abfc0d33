/*
 * A plain stand-in for the ByteDance (Volcengine) CV effect SDK's BytedEffectConstants, written
 * for this app: the image rotations, the texture format and the filter intensity type that the
 * app passes to RenderManager. Data only.
 */
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {

    public enum Rotation {
        CLOCKWISE_ROTATE_0,
        CLOCKWISE_ROTATE_90,
        CLOCKWISE_ROTATE_180,
        CLOCKWISE_ROTATE_270
    }

    public enum TextureFormat {
        Texure2D
    }

    public enum IntensityType {
        Filter(12);

        private final int id;

        IntensityType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
