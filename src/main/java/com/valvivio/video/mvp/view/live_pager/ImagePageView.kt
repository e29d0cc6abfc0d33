/*
 * A live-pager page that shows one image and, when tapped, opens a web view flagged as coming from
 * the live room. The tap does this only when both title and url are set. setImage only loads the
 * picture, so url must be assigned separately for both the click and getType. The size-switch and
 * click-setter methods are empty, so this page has no small or big state.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.ccvideo.R
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.WebViewIntentUtils

class ImagePageView : FrameLayout, LivePagerInterface {
    var title: String? = null
    var url: String? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_page, this)
        findViewById<ImageView>(R.id.page_image).setOnClickListener(OnClickListener {
            // If either title or url is null, the tap does nothing.
            title?.let {
                url?.let {
                    WebViewIntentUtils.startWebViewProcess(context, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                            .withTitle(title)
                            .withUrl(url)
                            .withFromLiveRoom(true))
                }
            }
        })
    }

    override fun changeSmall() {

    }

    override fun changeBig() {

    }

    override fun getType(): String {
        // Returns the url, or an empty string when it is unset.
        return url ?: ""
    }

    override fun setBigImageClick(onClick: OnClickListener) {

    }

    override fun setSmallImageClick(onClick: OnClickListener) {

    }

    /**
     * Does not assign the url property, even though it takes a url.
     */
    fun setImage(url: String) {
        val pageImage = findViewById<ImageView>(R.id.page_image)
        GlideUtil.load(pageImage, url)
    }
}
