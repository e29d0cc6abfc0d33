/*
 * A plain pager page that inflates view_text_page and exposes its single TextView, page_text, for
 * text through setText and for a background resource through setImage. The LivePagerInterface
 * size-switch and click methods do nothing here, and getType returns an empty string.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ccvideo.R

class TextPageView @JvmOverloads constructor(
        context: Context) : FrameLayout(context), LivePagerInterface {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_text_page, this)
    }

    fun setText(text: String) {
        (findViewById<View?>(R.id.page_text) as TextView).setText(text)
    }

    fun setImage(resId: Int) {
        (findViewById<View?>(R.id.page_text) as TextView).setBackgroundResource(resId)
    }

    override fun changeSmall() {}

    override fun changeBig() {}

    override fun setBigImageClick(onClick: OnClickListener) = Unit

    override fun setSmallImageClick(onClick: OnClickListener) = Unit
    override fun getType(): String {
        return ""
    }

}
