/*
 * Stateless helpers that start a Glide request bound to the target ImageView's lifecycle and write
 * the result into that same view. Overloads vary by source type (URL string, resource id,
 * Drawable, Bitmap, File) and by transformation: none, center crop, circle crop, or
 * GlideRoundedCornersAndCenterCrop with a corner size. Variants that take idRes use that one
 * resource both while loading and on failure. The rounded-corner and gif variants catch and print
 * exceptions thrown while the request is being built; failures during the asynchronous load itself
 * do not reach these catch blocks.
 */
package com.valvivio.video.mvp.util.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

object GlideUtil {

    fun load(image: ImageView, url: String) {
        Glide.with(image).load(url).into(image)
    }

    fun load(image: ImageView, url: Int) {
        Glide.with(image).load(url).into(image)
    }

    fun loadCenterCrop(image: ImageView, url: String) {
        Glide.with(image).load(url).apply(RequestOptions.centerCropTransform()).into(image)
    }

    fun load(image: ImageView, url: String, idRes: Int) {
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Glide.with(image).load(url).placeholder(idRes).error(idRes).into(image)
    }

    fun loadCircle(image: ImageView, url: String, idRes: Int) {
        Glide.with(image).load(url).apply(RequestOptions.circleCropTransform()).placeholder(idRes).error(idRes).into(image)
    }

    fun loadCenterCrop(image: ImageView, url: String, idRes: Int) {
        Glide.with(image).load(url).apply(RequestOptions.centerCropTransform()).placeholder(idRes).error(idRes).into(image)
    }

    fun loadCircle(image: ImageView, url: Int) {
        Glide.with(image).load(url).apply(RequestOptions.circleCropTransform()).into(image)
    }

    fun loadCircle(image: ImageView, url: String) {
        Glide.with(image).load(url).apply(RequestOptions.circleCropTransform()).into(image)
    }

    fun loadCircle(image: ImageView, url: Drawable) {
        Glide.with(image).load(url).apply(RequestOptions.circleCropTransform()).into(image)
    }

    /**
     * Only this overload is a true static for Java callers; the other members must be reached
     * through GlideUtil.INSTANCE from Java.
     */
    @JvmStatic
    fun loadRoundedCornersAndCenterCrop(image: ImageView, size: Int, url: Int) {
        try {
            // bitmapTransform replaces any default view-based scaling transform, so the
            // rounded-corner transformation is the only one applied.
            Glide.with(image).load(url).apply(RequestOptions.bitmapTransform(GlideRoundedCornersAndCenterCrop(size))).into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRoundedCornersAndCenterCrop(image: ImageView, size: Int, url: String) {
        try {
            Glide.with(image).load(url).apply(RequestOptions.bitmapTransform(GlideRoundedCornersAndCenterCrop(size))).into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRoundedCornersAndCenterCrop(image: ImageView, size: Int, url: Bitmap) {
        try {
            Glide.with(image).load(url).apply(RequestOptions.bitmapTransform(GlideRoundedCornersAndCenterCrop(size))).into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 按控件当前尺寸加载圆角居中裁剪图片
     *
     * @param idRes 默认占位图（加载失败时同样使用）
     */
    fun loadRoundedCornersAndCenterCrop(image: ImageView, size: Int, url: String, idRes: Int) {
        try {
            Glide.with(image).load(url)
                    .apply(RequestOptions.bitmapTransform(GlideRoundedCornersAndCenterCrop(size)))
                    .placeholder(idRes)
                    .error(idRes)
                    .override(image.width, image.height)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRoundedCornersAndCenterCrop(image: ImageView, size: Int, url: File) {
        try {
            Glide.with(image).load(url).apply(RequestOptions.bitmapTransform(GlideRoundedCornersAndCenterCrop(size))).into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * No asGif() is requested, so apart from the try/catch this behaves like load(ImageView, Int),
     * and the decoded type is left to Glide.
     */
    fun loadGif(image: ImageView, url: Int) {
        try {
            Glide.with(image).load(url).into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
