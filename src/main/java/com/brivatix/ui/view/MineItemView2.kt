/*
 * Inflates a row with a left icon, a title and a right icon, all taken from XML attributes. The
 * attributes are read into fields first and then pushed into the inflated children, so the row's
 * content is fixed once construction ends.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R

class MineItemView2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Each field stays null if its attribute isn't set, which leaves that image or text empty.
     */
    private var mLeftIcon: Drawable? = null
    private var mRightIcon: Drawable? = null
    private var mTitle: String? = null

    init {
        initAttribute(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_mine_item2, this, true)
        findViewById<AppCompatImageView>(R.id.iv_left_icon)?.setImageDrawable(mLeftIcon)
        findViewById<AppCompatImageView>(R.id.iv_right_icon)?.setImageDrawable(mRightIcon)
        findViewById<AppCompatTextView>(R.id.tv_title)?.text = mTitle
    }

    private fun initAttribute(context: Context?, attrs: AttributeSet?) {
        context?.apply {
            // All three values are copied out before recycle(), since the typed array must not be
            // touched after it is recycled.
            val typedArray = obtainStyledAttributes(attrs, R.styleable.MineItemView2)
            typedArray?.apply {
                mLeftIcon = getDrawable(R.styleable.MineItemView2_mine_item_view2_left_icon)
                mRightIcon = getDrawable(R.styleable.MineItemView2_mine_item_view2_right_icon)
                mTitle = getString(R.styleable.MineItemView2_mine_item_view2_title)
                recycle()
            }
        }
    }
}
