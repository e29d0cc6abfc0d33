/*
 * Loads images into ImageViews through Glide, with a placeholder shown while loading and on error
 * wherever one is given. Cover loaders center-crop to fill the view, while avatar loaders keep
 * Glide's default scaling. For a null or empty URL, the overloads taking a placeholder make no
 * request: covers set it as the view's background and avatars set it as the image.
 */
package com.brivatix.ui.view

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageUtils {

    /**
     * 加载封面
     */
    fun showCover(imageView: ImageView, imageUrl: String?, width: Int = 0, height: Int = 0, placeholder: Int) {
        if (imageUrl.isNullOrEmpty()) {
            imageView.setBackgroundResource(placeholder)
        } else {
            var requestBuilder = Glide.with(imageView)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
            if (width > 0 && height > 0) {
                requestBuilder = requestBuilder.override(width, height)
            }
            requestBuilder.into(imageView)
        }
    }

    /**
     * 加载封面
     */
    fun showCover(imageView: ImageView, imageUrl: String?, placeholder: Int) {
        if (imageUrl.isNullOrEmpty()) {
            imageView.setBackgroundResource(placeholder)
        } else {
            Glide.with(imageView)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .into(imageView)
        }
    }

    /**
     * 加载封面
     */
    fun showCover(imageView: ImageView, imageUrl: String?) {
        // Unlike the other cover loaders, a null or empty URL is handed straight to Glide rather
        // than handled here.
        Glide.with(imageView)
                .load(imageUrl)
                .centerCrop()
                .into(imageView)
    }

    /**
     * 加载图片
     */
    fun showAvatar(imageView: ImageView, imageUrl: String?, width: Int = 0, height: Int = 0, placeholder: Int) {
        if (imageUrl.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
        } else {
            var requestBuilder = Glide.with(imageView)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
            if (width > 0 && height > 0) {
                requestBuilder = requestBuilder.override(width, height)
            }
            requestBuilder.into(imageView)
        }
    }

    /**
     * 加载图片
     */
    fun showAvatar(imageView: ImageView, imageUrl: String?, placeholder: Int) {
        if (imageUrl.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
        } else {
            Glide.with(imageView)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView)
        }
    }

    /**
     * 加载图片
     */
    fun showAvatar(imageView: ImageView, imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            // With no placeholder, whatever the view already shows is left as it is.
            return
        } else {
            Glide.with(imageView)
                    .load(imageUrl)
                    .into(imageView)
        }
    }

    /**
     * 加载Gif
     */
    fun showGif(imageView: ImageView, gif: Int) {
        // gif is a resource id that is decoded as an animated GIF.
        Glide.with(imageView)
                .asGif()
                .load(gif)
                .into(imageView)
    }
}
