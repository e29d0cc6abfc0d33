/*
 * Loads an image from a url as a bitmap scaled to 500 by 500 with Glide, blurs it with Blurry and
 * shows the result in this view. blurryTarget holds the target of the newest request. A new call
 * clears the old request, and callbacks compare themselves with blurryTarget by identity, so
 * results from replaced requests are dropped. If the current load is cleared, a click on the view
 * starts the load again.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.blurry.Blurry

/**
 * 显示模糊背景图片的控件
 */
class BlurryImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Null until the first call; callbacks check identity against it to tell the current request
     * from stale ones.
     */
    private var blurryTarget: CustomTarget<Bitmap>? = null

    fun setBlurryImage(url: String?) {
        blurryTarget?.let {
            // Set to null before clear so that when clearing the old target calls its
            // onLoadCleared, the identity check there fails and no retry click listener is added
            // for it.
            blurryTarget = null
            Glide.with(this).clear(it)
        }
        blurryTarget = Glide.with(this)
                .asBitmap()
                .load(url)
                .transition(BitmapTransitionOptions.withCrossFade())
                // 缩小到500*500像素
                .override(500, 500)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Captured here because inside the Blurry listener object this refers to
                        // the listener, not the Glide target.
                        val target = this
                        Blurry.with(context)
                                .radius(10)
                                .async(object : Blurry.ImageComposer.ImageComposerListener {
                                    override fun onImageReady(drawable: BitmapDrawable) {
                                        // Drops the blurred image if another setBlurryImage call
                                        // replaced the target while blurring ran.
                                        if (blurryTarget === target) setImageDrawable(drawable)
                                    }
                                })
                                .sampling(5)
                                .from(resource)
                                .into(this@BlurryImageView)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 加载被清除后，点击重新加载
                        if (blurryTarget === this) setOnClickListener { setBlurryImage(url) }
                    }
                })
    }
}
