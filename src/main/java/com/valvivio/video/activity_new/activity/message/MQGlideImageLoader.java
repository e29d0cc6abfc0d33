/*
 * Adapts Glide to the image loader base class. downloadImage fetches a bitmap and reports it
 * through a download listener. displayImage loads into an ImageView with a placeholder, an error
 * image and a target size. Both first resolve the uri through the inherited getPath, and both do
 * nothing, without calling the listener, when the context or activity is null.
 */
package com.valvivio.video.activity_new.activity.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

public class MQGlideImageLoader extends MQImageLoader {
    @Override
    public void downloadImage(final Context ctx, final String uri, final MQDownloadImageListener listener) {
        final String path = getPath(uri);
        // A null context returns silently and the listener is never called.
        if (ctx != null) {
            // Using the application context ties the request to the app rather than to a screen,
            // so destroying an activity does not cancel the download.
            Glide.with(ctx.getApplicationContext())
                    .asBitmap()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (listener != null) {
                                // Both callbacks report the resolved path, not the raw uri the
                                // caller passed in.
                                listener.onSuccess(path, bitmap);
                            }

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (listener != null) {
                                listener.onFailed(path);
                            }
                        }
                    });
        }
    }

    @Override
    public void displayImage(final Activity activity, final ImageView imageView, String uri, int loadingResId, int failResId, int width, int height, final MQDisplayImageListener listener) {

        final String path = getPath(uri);
        if (activity != null) {
            // Binding the request to the activity lets Glide stop it when that activity is
            // destroyed.
            Glide.with(activity)
                    .asBitmap()
                    .load(path)
                    .placeholder(loadingResId)
                    .error(failResId)
                    .override(width, height)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show failResId. The display
                            // listener gets no failure callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onSuccess(imageView, path);
                            }
                            // Returning false lets Glide still place the bitmap into imageView
                            // after the listener has run.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }
}
