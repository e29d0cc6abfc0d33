/*
 * Shows a sex badge: a boy or girl icon and, when the birthday yields a positive age, the age
 * number beside it. setSex gets the age from getAge, which parses the birthday through
 * formatBirthday. An age of 0, whether from a missing, unparsable or future birthday, selects the
 * oval background and hides the age text.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 性别
 */
class SexView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_sex, this, true)
    }

    /**
     * With the default null birthday the age is 0, so only the icon on an oval background is
     * shown.
     */
    fun setSex(sex: Sex, birthday: String? = null) {
        val age = getAge(birthday)
        when(sex){
            Sex.BOY -> {
                if (age > 0){
                    findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_6264ff)
                    findViewById<AppCompatTextView>(R.id.tv_age)?.text = age.toString()
                    findViewById<AppCompatTextView>(R.id.tv_age)?.visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_6264ff_oval)
                    findViewById<AppCompatTextView>(R.id.tv_age)?.visibility = View.GONE
                }
                findViewById<AppCompatImageView>(R.id.iv_sex)?.setImageResource(R.mipmap.icon_boy)
            }
            Sex.GIRL -> {
                if (age > 0){
                    findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_ff5382)
                    findViewById<AppCompatTextView>(R.id.tv_age)?.text = age.toString()
                    findViewById<AppCompatTextView>(R.id.tv_age)?.visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_bg)?.setBackgroundResource(R.drawable.shape_ff5382_oval)
                    findViewById<AppCompatTextView>(R.id.tv_age)?.visibility = View.GONE
                }
                findViewById<AppCompatImageView>(R.id.iv_sex)?.setImageResource(R.mipmap.icon_girl)
            }
        }
    }

    /**
     * 获取年龄
     */
     private fun getAge(birth: String?): Int {
        val birthday = formatBirthday(birth)
        val now = Calendar.getInstance()
        // A birthday that is missing, unparsable or later than now gives 0, which setSex treats as
        // "no age".
        if (birthday == null || now.before(birthday)) {
            return 0
        }
        // 年份相减
        val yearNow = now.get(Calendar.YEAR)
        val monthNow = now.get(Calendar.MONTH)
        val dayNow = now.get(Calendar.DAY_OF_MONTH)
        // The same Calendar is reused for the birthday, so today's fields must be read before this
        // line.
        now.time = birthday
        val yearBirth = now.get(Calendar.YEAR)
        val monthBirth = now.get(Calendar.MONTH)
        val dayBirth = now.get(Calendar.DAY_OF_MONTH)
        var age = yearNow - yearBirth
        // Age is decremented when this year's birthday has not yet come. For example, with years
        // 24 apart, the same month, today's day 10 and the birth day 15, the age is 23. An earlier
        // month in the current year also gives 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayNow < dayBirth) {
                    age--
                }
            } else {
                age--
            }
        }
        return age
    }

    private fun formatBirthday(dateTime: String?): Date? {
        // Null or empty input returns null without attempting a parse.
        if (dateTime == null || dateTime.isEmpty()) return null
        var format : SimpleDateFormat
        var date: Date? = null
        try {
            format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val parsePosition: ParsePosition = ParsePosition(0)
            // The ParsePosition overload returns null instead of throwing on bad input. Text after
            // a matching yyyy-MM-dd prefix is ignored. Because the format is lenient by default,
            // out-of-range fields roll over.
            date = format.parse(dateTime, parsePosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * setSex's when handles both constants, so every value gets an icon and a background.
     */
    enum class Sex {
        BOY, GIRL
    }
}
