/*
 * A Glide bitmap transformation that first center-crops the source to the requested output size
 * and then rounds its corners with a fixed radius. equals, hashCode and the disk cache key all
 * depend only on the radius. Glide can therefore reuse a cached result for the same radius and
 * keep results for different radii apart.
 */
package com.valvivio.video.mvp.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundedCornersAndCenterCrop extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.GlideRoundedCornersAndCenterCrop";
    /**
     * CHARSET is inherited from Glide's Key interface, which defines it as UTF-8.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int roundingRadius;

    public GlideRoundedCornersAndCenterCrop(int roundingRadius) {
        // Zero or a negative radius throws IllegalArgumentException.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");

        this.roundingRadius = roundingRadius;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundedCornersAndCenterCrop) {
            GlideRoundedCornersAndCenterCrop other = (GlideRoundedCornersAndCenterCrop) o;
            return roundingRadius == other.roundingRadius;
        }

        return false;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping runs first so the corners are rounded on the final-size bitmap. Rounding first
        // would let the crop cut the rounded corners away.
        return TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), roundingRadius);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The radius is written as four big-endian bytes, e.g. 16 becomes 00 00 00 10, so keys for
        // different radii differ.
        byte[] radiusData = ByteBuffer
                .allocate(4)
                .putInt(roundingRadius)
                .array();
        messageDigest.update(radiusData);
    }

    @Override
    public int hashCode() {
        // Built only from the radius, matching equals.
        return Util.hashCode(1026359503, Util.hashCode(roundingRadius));
    }
}
