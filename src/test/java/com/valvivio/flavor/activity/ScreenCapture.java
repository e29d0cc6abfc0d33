/*
 * The host's screen capture, a plain stand-in for the runs of the app (Robolectric's host gives no MediaProjection,
 * and its ImageReader hands out no pixels), registered as shadows in src/test/resources/robolectric.properties. Once
 * the user agreed on the system's consent screen (its result RESULT_OK), MediaProjectionManager.getMediaProjection
 * gives a projection, and a virtual display made from it shows what the screen shows: one frame of the app's
 * windows, each drawn where it stands, which the ImageReader whose surface the display draws on hands out as its
 * latest image (one RGBA plane).
 */
package com.valvivio.flavor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenCapture {

    private ScreenCapture() {
    }

    /** The projection the system grants once the user agreed; the session itself does nothing here. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {

        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            IMediaProjection granted = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                    });
            return new MediaProjection(RuntimeEnvironment.getApplication(), granted);
        }
    }

    /** A virtual display that mirrors the screen: the app's windows in one frame. */
    @Implements(MediaProjection.class)
    public static class ShadowProjection {

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                      VirtualDisplay.Callback callback, Handler handler) {
            VirtualDisplay display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, 0);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
            ShadowFrameReader reader = ShadowFrameReader.READERS.get(surface);
            if (reader != null) {
                reader.mFrame = frame;
            }
            return display;
        }
    }

    /** An ImageReader whose surface takes the frames of the capture; each is handed out once, as an image. */
    @Implements(ImageReader.class)
    public static class ShadowFrameReader {

        static final Map<Surface, ShadowFrameReader> READERS = new WeakHashMap<>();
        private Bitmap mFrame;

        @Implementation
        protected Surface nativeGetSurface() {
            Surface surface = new Surface();
            READERS.put(surface, this);
            return surface;
        }

        @Implementation
        protected Image acquireNextImage() {
            Bitmap frame = mFrame;
            mFrame = null;
            return frame == null ? null : new FrameImage(frame);
        }

        @Implementation
        protected Image acquireLatestImage() {
            return acquireNextImage();
        }
    }

    /** A frame as an image: one plane of RGBA pixels, rows without padding. */
    private static final class FrameImage extends Image {
        private final Bitmap mFrame;
        private final long mTimestamp = System.nanoTime();

        FrameImage(Bitmap frame) {
            mFrame = frame;
        }

        @Override
        public int getFormat() {
            return android.graphics.PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return mFrame.getWidth();
        }

        @Override
        public int getHeight() {
            return mFrame.getHeight();
        }

        @Override
        public long getTimestamp() {
            return mTimestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            ByteBuffer pixels = ByteBuffer.allocateDirect(mFrame.getByteCount());
            mFrame.copyPixelsToBuffer(pixels);
            pixels.rewind();
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return mFrame.getWidth() * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
