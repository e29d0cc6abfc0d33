/*
 * Builds a row with an icon and a title read from XML attributes, plus two optional markers: a red
 * dot and a receive-award label. Attributes are read into fields before inflation and then applied
 * to the inflated children. The two markers exclude each other, so showing one hides the other.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R

class MineItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Both stay null when their attribute is absent, which leaves the image or the text empty.
     */
    private var mIcon: Drawable? = null
    private var mTitle: String? = null

    init {
        initAttribute(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_mine_item, this, true)
        findViewById<AppCompatImageView>(R.id.iv_pic)?.setImageDrawable(mIcon)
        findViewById<AppCompatTextView>(R.id.tv_title)?.text = mTitle
    }

    private fun initAttribute(context: Context?, attrs: AttributeSet?) {
        context?.apply {
            // The values are copied into fields and the typed array is recycled at once, since it
            // must not be used afterwards.
            val typedArray = obtainStyledAttributes(attrs, R.styleable.MineItemView)
            typedArray?.apply {
                mIcon = getDrawable(R.styleable.MineItemView_mine_item_view_icon)
                mTitle = getString(R.styleable.MineItemView_mine_item_view_title)
                recycle()
            }
        }
    }

    /**
     * Showing the dot first hides the award label through showReceive(false); that false call
     * doesn't call back here, so the pair recurses at most one level.
     */
    fun showRedPoint(isShow: Boolean) {
        if (isShow) {
            showReceive(false)
        }

        findViewById<AppCompatImageView>(R.id.iv_red_point)?.visibility = if (isShow) View.VISIBLE
        else View.GONE
    }

    /**
     * Mirror of showRedPoint: showing the label hides the dot, and hiding it leaves the dot as it
     * is.
     */
    fun showReceive(isShow: Boolean) {
        if (isShow) {
            showRedPoint(false)
        }
        findViewById<AppCompatTextView>(R.id.tv_receive_award)?.visibility = if (isShow) View.VISIBLE
        else View.GONE
    }
}
