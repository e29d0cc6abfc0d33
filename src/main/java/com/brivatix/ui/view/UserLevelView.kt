/*
 * Shows a user level as a badge. The level string is parsed to an int, and the range it falls in
 * picks one of six background and icon pairs. Zero or values outside every range hide the badge.
 * The raw string is always written into the text view.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.common.util.StringUtils
import com.brivatix.ui.R

class UserLevelView : ConstraintLayout {
    /**
     * The view is made visible first, so a badge hidden by an earlier call shows again. For
     * example, "75" parses to 75, falls in 51 to 100 and gets the level 2 background and icon; "0"
     * hides the view. Whatever formatToInt returns for text it cannot parse decides the branch.
     */
    fun setUserLevel(level: String? = null) {
        visibility = View.VISIBLE
        val iLevel = StringUtils.formatToInt(level)
        if(iLevel == 0) {
            visibility = View.GONE
        } else if(1 <= iLevel && 50 >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_1_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_1)
        } else if(51 <= iLevel && 100 >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_2_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_2)
        } else if(101 <= iLevel && 130 >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_3_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_3)
        } else if(131 <= iLevel && 150 >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_4_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_4)
        } else if(151 <= iLevel && 200 >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_5_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_5)
        } else if(201 <= iLevel && Int.MAX_VALUE >= iLevel) {
            findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_user_level_6_bg)
            findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.mipmap.icon_user_level_6)
        } else {
            visibility = View.GONE
        }
        // Set even when the view was hidden, so the text matches the last level passed in.
        findViewById<AppCompatTextView>(R.id.tv_level)?.text = level
    }

    /**
     * Inflating into this view (attach set to true) is what lets setUserLevel find cl_bg, iv_icon
     * and tv_level by id.
     */
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_user_level, this, true)
    }
}
