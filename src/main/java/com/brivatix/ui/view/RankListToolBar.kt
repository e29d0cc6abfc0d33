/*
 * Combines a left/right pair of toggle buttons with a four-choice period radio group and reports
 * the pair as one of eight RankType values to a single listener. The left button selects the I_
 * values and the right button the O_ values, while the checked period picks the suffix. A change
 * can start from either control, and each handler reads the other control's current state to build
 * the value. Registering the listener reports the current combination at once. Every view lookup
 * uses a safe call, so a missing id skips that step instead of failing.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R

/**
 * The view is its own listener for both the side buttons and the period group, so both handlers
 * share the one private listener field.
 */
class RankListToolBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The prefix comes from the checked side button and the suffix from the checked period button,
     * for example left with rb_year gives I_YEAR.
     */
    enum class RankType {
        I_WEEK,
        I_MONTH,
        I_YEAR,
        I_ALL,
        O_WEEK,
        O_MONTH,
        O_YEAR,
        O_ALL
    }

    interface OnRankTypeChangedListener {
        fun onRankTypeChanged(rankType: RankType)
    }

    /**
     * Only one listener is held, and a later call to setOnRankTypeChangedListener replaces it.
     */
    private var mOnRankTypeChangedListener: OnRankTypeChangedListener? = null

    init {
        // With attachToRoot set to true, the inflated children become children of this view, so
        // the findViewById calls on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.view_rank_list_tool_bar, this, true)

        // The two side buttons are kept exclusive by this class, because each one unchecks the
        // other in onCheckedChanged.
        findViewById<AppCompatRadioButton>(R.id.rb_left)?.setOnCheckedChangeListener(this)
        findViewById<AppCompatRadioButton>(R.id.rb_right)?.setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.radio_group)?.setOnCheckedChangeListener(this)

        // Only the left label starts bold, which matches the styling that onCheckedChanged applies
        // when left is checked.
        findViewById<AppCompatRadioButton>(R.id.rb_left)?.paint?.isFakeBoldText = true
    }

    /**
     * Only a button becoming checked does any work. When the code unchecks the other button, this
     * method is called again with isChecked false, and that call is ignored, so each toggle
     * reports at most once.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // If no period is checked, this id is -1. No when branch then matches, so the styling
        // still changes but nothing is reported.
        val checkedRadioButtonId = findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        if(buttonView==findViewById<AppCompatRadioButton>(R.id.rb_left)) {
            if(isChecked) {
                findViewById<AppCompatRadioButton>(R.id.rb_left)?.paint?.isFakeBoldText = true
                findViewById<AppCompatRadioButton>(R.id.rb_right)?.paint?.isFakeBoldText = false
                findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked = false
                findViewById<AppCompatImageView>(R.id.iv_star_left)?.visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_star_right)?.visibility = View.INVISIBLE
                // For example, if left becomes checked while rb_month is the checked period, the
                // listener receives I_MONTH.
                when(checkedRadioButtonId) {
                    R.id.rb_week -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_WEEK)
                    R.id.rb_month -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_MONTH)
                    R.id.rb_year ->mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_YEAR)
                    R.id.rb_all ->mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_ALL)
                }
            }
        } else if(buttonView==findViewById<AppCompatRadioButton>(R.id.rb_right)) {
            if(isChecked) {
                findViewById<AppCompatRadioButton>(R.id.rb_left)?.paint?.isFakeBoldText = false
                findViewById<AppCompatRadioButton>(R.id.rb_right)?.paint?.isFakeBoldText = true
                findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked = false
                findViewById<AppCompatImageView>(R.id.iv_star_left)?.visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.iv_star_right)?.visibility = View.VISIBLE
                when(checkedRadioButtonId) {
                    R.id.rb_week -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_WEEK)
                    R.id.rb_month -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_MONTH)
                    R.id.rb_year -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_YEAR)
                    R.id.rb_all -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_ALL)
                }
            }
        }
    }

    /**
     * Here the period comes from checkedId and the side is read from the buttons. If the group is
     * cleared (-1) or neither side is checked, no event is sent.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if(checkedId==R.id.rb_week) {
            if(findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_WEEK)
            }
            if(findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_WEEK)
            }
        } else if(checkedId==R.id.rb_month) {
            if(findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_MONTH)
            }
            if(findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_MONTH)
            }
        } else if(checkedId==R.id.rb_year) {
            if(findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_YEAR)
            }
            if(findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_YEAR)
            }
        } else if(checkedId==R.id.rb_all) {
            if(findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_ALL)
            }
            if(findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked==true) {
                mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_ALL)
            }
        }
    }

    /**
     * Stores the listener and at once reports the current side and period, so the caller gets the
     * starting state without any user action.
     */
    fun setOnRankTypeChangedListener(listener: OnRankTypeChangedListener) {
        mOnRankTypeChangedListener = listener

        val checkedRadioButtonId = findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        // Comparing with true treats a missing button, which gives null, the same as an unchecked
        // one.
        if(true==findViewById<AppCompatRadioButton>(R.id.rb_left)?.isChecked) {
            when(checkedRadioButtonId) {
                R.id.rb_week -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_WEEK)
                R.id.rb_month -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_MONTH)
                R.id.rb_year ->mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_YEAR)
                R.id.rb_all ->mOnRankTypeChangedListener?.onRankTypeChanged(RankType.I_ALL)
            }
        }
        // This check is separate from the left one, so if both sides were checked, the listener
        // would receive two calls, left first.
        if(true==findViewById<AppCompatRadioButton>(R.id.rb_right)?.isChecked) {
            when(checkedRadioButtonId) {
                R.id.rb_week -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_WEEK)
                R.id.rb_month -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_MONTH)
                R.id.rb_year -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_YEAR)
                R.id.rb_all -> mOnRankTypeChangedListener?.onRankTypeChanged(RankType.O_ALL)
            }
        }
    }
}
