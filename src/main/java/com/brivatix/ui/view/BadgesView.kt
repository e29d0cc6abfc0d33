/*
 * Inflates a badge row into this layout and offers setters for sex, user level, VIP level, anchor
 * level and noble level, each working on its own child view looked up by id on every call. Sex and
 * user level are handed on to SexView and UserLevelView. The other three setters turn the string
 * with formatToInt and pick a mipmap icon for that number. Each setter first shows its badge, may
 * hide it again for some numbers, and ends with invalidate.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.common.util.formatToInt
import com.brivatix.ui.R

/**
@描述    徽章显示控件
 */
class BadgesView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        // Passing this as root with attachToRoot true makes the layout's views children of this
        // view, so the findViewById calls in the setters can find them.
        LayoutInflater.from(context).inflate(R.layout.view_badges, this, true)
    }

    /**
     * 设置用户性别
     *
     * @param sex 性别， female 为女，其他为男
     * @param birthday
     */
    fun setSex(sex: String?, birthday: String? = null) {
        findViewById<SexView>(R.id.sex_view)?.visibility = View.VISIBLE

        // Only the exact string "female" gives GIRL; null, empty text or "Female" all give BOY.
        val sexType = if (sex == "female") SexView.Sex.GIRL else SexView.Sex.BOY
        // The birthday is passed on as given, null when the caller leaves it out.
        findViewById<SexView>(R.id.sex_view)?.setSex(sexType, birthday)

        invalidate()
    }

    /**
     * 设置用户等级
     *
     * @param level
     */
    fun setUserLevel(level: String?) {
        findViewById<UserLevelView>(R.id.iv_user_level)?.visibility = View.VISIBLE

        // The raw string is passed on; any parsing of the level happens inside UserLevelView.
        findViewById<UserLevelView>(R.id.iv_user_level)?.setUserLevel(level)

        invalidate()
    }

    /**
     * 设置Vip等级
     *
     * @param level
     */
    fun setVipLevel(level: String?) {
        // The badge is shown first so that one hidden by an earlier call with level 0 comes back
        // for a new level; case 0 below then hides it again.
        findViewById<AppCompatImageView>(R.id.iv_vip_level)?.visibility = View.VISIBLE

        // Whatever number formatToInt yields picks the branch, e.g. "3" shows icon_vip_level_3.
        // Numbers above 9 and negative numbers fall to else and show the level 9 icon, so "12"
        // looks the same as "9".
        when (level.formatToInt()) {
            0 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.visibility = View.GONE
            1 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_1)
            2 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_2)
            3 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_3)
            4 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_4)
            5 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_5)
            6 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_6)
            7 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_7)
            8 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_8)
            9 -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_9)
            else -> findViewById<AppCompatImageView>(R.id.iv_vip_level)?.setImageResource(R.mipmap.icon_vip_level_9)
        }
        invalidate()
    }

    /**
     * 设置主播等级
     *
     * @param level 主播等级
     */
    fun setAnchorLevel(level: String?) {
        findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.visibility = View.VISIBLE

        // The anchor scale runs from 1 to 10, with 0 hiding the badge and every other number, e.g.
        // "15", showing the level 10 icon.
        when (level.formatToInt()) {
            0 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level).visibility = View.GONE
            1 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_1)
            2 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_2)
            3 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_3)
            4 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_4)
            5 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_5)
            6 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_6)
            7 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_7)
            8 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_8)
            9 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_9)
            10 -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_10)
            else -> findViewById<AppCompatImageView>(R.id.iv_anchor_level)?.setImageResource(R.mipmap.icon_anchor_level_10)
        }
        invalidate()
    }

    /**
     * 设置贵族等级
     *
     * @param level 贵族等级
     */
    fun setNobleLevel(level: String?) {
        findViewById<AppCompatImageView>(R.id.iv_noble_level)?.visibility = View.VISIBLE

        // Unlike the VIP and anchor badges, the noble badge is hidden for 0 and for any number
        // outside 1 to 7, so "8" hides it rather than showing the highest icon.
        when (level.formatToInt()) {
            0 -> findViewById<AppCompatImageView>(R.id.iv_noble_level).visibility = View.GONE
            1 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_1)
            2 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_2)
            3 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_3)
            4 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_4)
            5 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_5)
            6 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_6)
            7 -> findViewById<AppCompatImageView>(R.id.iv_noble_level)?.setImageResource(R.mipmap.icon_noble_level_7)
            else -> findViewById<AppCompatImageView>(R.id.iv_noble_level).visibility = View.GONE
        }
        invalidate()
    }
}
