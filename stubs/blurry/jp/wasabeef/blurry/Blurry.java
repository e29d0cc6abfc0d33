/*
 * Stand-in for the 3.x API of wasabeef Blurry (jp.wasabeef.blurry), written for this app. The app's
 * BlurryImageView calls Composer.async(ImageComposer.ImageComposerListener), which the served
 * Blurry (4.0.x) no longer has, and no served version has it. Only the members the app calls:
 * Blurry.with(Context), Composer.radius/sampling/async(listener)/from(Bitmap) and
 * BitmapComposer.into(ImageView). What it does: shrinks the bitmap by the sampling factor, blurs it
 * with a box blur of the given radius (three passes, close to a gaussian blur), on a background
 * thread when async, and hands the result as a BitmapDrawable to the listener, or sets it on the
 * ImageView when there is no listener, as Blurry does. No RenderScript, no colour filter, no animation.
 */
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {

        private final Context mContext;
        private int mRadius = 25;
        private int mSampling = 1;
        private boolean mAsync;
        private ImageComposer.ImageComposerListener mListener;

        public Composer(Context context) {
            mContext = context;
        }

        public Composer radius(int radius) {
            mRadius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            mSampling = sampling;
            return this;
        }

        public Composer async(ImageComposer.ImageComposerListener listener) {
            mAsync = true;
            mListener = listener;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(mContext, bitmap, mRadius, mSampling, mAsync, mListener);
        }
    }

    public static class ImageComposer {

        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }

    public static class BitmapComposer {

        private final Context mContext;
        private final Bitmap mBitmap;
        private final int mRadius;
        private final int mSampling;
        private final boolean mAsync;
        private final ImageComposer.ImageComposerListener mListener;

        BitmapComposer(Context context, Bitmap bitmap, int radius, int sampling, boolean async,
                       ImageComposer.ImageComposerListener listener) {
            mContext = context;
            mBitmap = bitmap;
            mRadius = radius;
            mSampling = sampling;
            mAsync = async;
            mListener = listener;
        }

        public void into(final ImageView target) {
            if (!mAsync) {
                deliver(target, new BitmapDrawable(mContext.getResources(), blur(mBitmap, mRadius, mSampling)));
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurred = blur(mBitmap, mRadius, mSampling);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(target, new BitmapDrawable(mContext.getResources(), blurred));
                        }
                    });
                }
            }, "Blurry").start();
        }

        private void deliver(ImageView target, BitmapDrawable drawable) {
            if (mListener == null) {
                target.setImageDrawable(drawable);
            } else {
                mListener.onImageReady(drawable);
            }
        }
    }

    static Bitmap blur(Bitmap source, int radius, int sampling) {
        int sample = Math.max(1, sampling);
        int width = Math.max(1, source.getWidth() / sample);
        int height = Math.max(1, source.getHeight() / sample);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(0, radius);
        if (r > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, r, true);
                boxBlur(buffer, pixels, width, height, r, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int add = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
