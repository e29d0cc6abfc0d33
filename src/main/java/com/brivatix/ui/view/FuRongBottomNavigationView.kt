/*
 * Implements a four-tab bottom navigation bar in which each tab is a ConstraintLayout Group
 * holding a normal icon, a pressed icon, a label and a number badge. Icons, labels and colors are
 * read from XML attributes before the layout is inflated, and the inflated views are filled from
 * those fields. Clicks on any view inside a group go through onClick to selectTab. selectTab swaps
 * icon visibility and label colors, plays the pressed icon's frame animation and notifies the
 * select listener. Badge counts are persisted in SharedPreferences and are only drawn when
 * showNumber runs; repeated clicks on one tab within 500 ms also raise a double-click callback.
 */
package com.brivatix.ui.view

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleObserver
import com.brivatix.ui.R

class FuRongBottomNavigationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), LifecycleObserver, View.OnClickListener {
    companion object {
        /**
         * Name of the private preferences file that holds the badge counts; the four keys below
         * index one count per tab.
         */
        private const val SP_NAME = "BottomNavigationViewConfig"
        private const val KEY_VIP_NUMBER = "KEY_VIP_NUMBER"
        private const val KEY_DISCOVER_NUMBER = "KEY_DISCOVER_NUMBER"
        /**
         * Only this key is public, so outside code can pass it to saveNumber or getNumber by name;
         * the other three are read only inside showNumber.
         */
        const val KEY_FOLLOW_NUMBER = "KEY_FOLLOW_NUMBER"
        private const val KEY_MINE_NUMBER = "KEY_MINE_NUMBER"
        /**
         * Milliseconds: a second click counts as a double click only when the gap to the previous
         * click on the same tab is strictly below this.
         */
        private const val DOUBLE_CLICK_TIME = 500
    }

    private val mBottomNavigationViewConfig: SharedPreferences
    /**
     * Zero-based index of the selected tab; selectTab stores whatever it is given without a range
     * check.
     */
    private var mCurrentTab = 0
    /**
     * Drawables from the XML attributes; each one stays null when its attribute is absent, which
     * leaves the matching image view empty.
     */
    private var mTab1IconNormal: Drawable? = null
    private var mTab2IconNormal: Drawable? = null
    private var mTab3IconNormal: Drawable? = null
    private var mTab4IconNormal: Drawable? = null
    /**
     * Pressed drawables are kept so selectTab can put them back after startAnimation has replaced
     * a view's drawable with a single frame.
     */
    private var mTab1IconPress: Drawable? = null
    private var mTab2IconPress: Drawable? = null
    private var mTab3IconPress: Drawable? = null
    private var mTab4IconPress: Drawable? = null
    private var mTab1Text: String? = null
    private var mTab2Text: String? = null
    private var mTab3Text: String? = null
    private var mTab4Text: String? = null
    private var mTextColorNormal = 0
    private var mTextColorPress = 0
    private var mOnTabSelectListener: OnTabSelectListener? = null

    /**
     * Per-tab time of the last click, starting at 0, so the first click's gap is the whole epoch
     * time and can never count as a double click.
     */
    private var tabLastClickTime1: Long = 0
    private var tabLastClickTime2: Long = 0
    private var tabLastClickTime3: Long = 0
    private var tabLastClickTime4: Long = 0
    private var mIBottomNavigationTabDoubleClickListener: IBottomNavigationTabDoubleClickListener? = null

    init {
        mBottomNavigationViewConfig =
            getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        // Same values initAttribute uses as fallbacks, so labels get these colors when the XML
        // sets no color attributes.
        mTextColorNormal = Color.parseColor("#666666")
        mTextColorPress = Color.parseColor("#FF558F")

        // Must run before inflation, because the apply block below copies the fields that
        // initAttribute fills into the inflated views.
        initAttribute(context, attrs)
        // With attachToRoot true, inflate returns this view, so the findViewById calls in apply
        // search this navigation bar's own children.
        LayoutInflater.from(context)
            .inflate(R.layout.view_bottom_navigation_fu_rong, this, true).apply {
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_1)?.setImageDrawable(
                    mTab1IconNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_2)?.setImageDrawable(
                    mTab2IconNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_3)?.setImageDrawable(
                    mTab3IconNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_4)?.setImageDrawable(
                    mTab4IconNormal
                )
                // Both icon layers of every tab get a drawable; selectTab later decides which
                // layer is visible, so nothing here needs to change on selection.
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.setImageDrawable(
                    mTab1IconPress
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.setImageDrawable(
                    mTab2IconPress
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.setImageDrawable(
                    mTab3IconPress
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.setImageDrawable(
                    mTab4IconPress
                )
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setText(mTab1Text)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setText(mTab2Text)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setText(mTab3Text)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setText(mTab4Text)
                // Every label starts in the normal color, and the selectTab(0, true) call below
                // recolors the first one.
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(mTextColorNormal)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(mTextColorNormal)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(mTextColorNormal)
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(mTextColorNormal)
            }

        // Registered after inflation so each Group's referenced ids resolve to real child views.
        setGroupClickListener(findViewById(R.id.group_tab_1))
        setGroupClickListener(findViewById(R.id.group_tab_2))
        setGroupClickListener(findViewById(R.id.group_tab_3))
        setGroupClickListener(findViewById(R.id.group_tab_4))

        // Selects the first tab without animation, which shows its pressed icon on its last frame.
        // No listener can be set yet, so no callback fires here; setOnTabSelectListener sends the
        // current tab later.
        selectTab(0, true)
        showNumber()
    }

    val currentTab: Int
        get() = mCurrentTab

    /**
     * Only writes the count, asynchronously through apply; the badge does not change until
     * showNumber is called.
     */
    fun saveNumber(key: String, number: Int) {
        mBottomNavigationViewConfig?.edit()?.putInt(key, number)?.apply()
    }

    /**
     * A missing key reads as 0, which setNumber shows as a hidden badge.
     */
    fun getNumber(key: String): Int {
        return mBottomNavigationViewConfig?.getInt(key, 0) ?: 0
    }

    /**
     * Reads each stored count and draws it on the badge of tabs 1 to 4, in that order.
     */
    fun showNumber() {
        val vipNumber = getNumber(KEY_VIP_NUMBER)
        val tvNumber1 = findViewById<AppCompatTextView>(R.id.tv_number_1)
        setNumber(tvNumber1, vipNumber)

        val discoverNumber = getNumber(KEY_DISCOVER_NUMBER)
        val tvNumber2 = findViewById<AppCompatTextView>(R.id.tv_number_2)
        setNumber(tvNumber2, discoverNumber)

        val followNumber = getNumber(KEY_FOLLOW_NUMBER)
        val tvNumber3 = findViewById<AppCompatTextView>(R.id.tv_number_3)
        setNumber(tvNumber3, followNumber)

        val mineNumber = getNumber(KEY_MINE_NUMBER)
        val tvNumber4 = findViewById<AppCompatTextView>(R.id.tv_number_4)
        setNumber(tvNumber4, mineNumber)
    }

    /**
     * Chooses the badge form by range: 0 or below hides the view and clears its text, 1 to 9 shows
     * the digit on the oval, 10 to 99 shows the number on the rounded shape, and 100 or more shows
     * "...". For example, 7 gives an oval "7", 42 gives a rounded "42" and 150 gives a rounded
     * "...".
     */
    private fun setNumber(numberView: AppCompatTextView?, number: Int) {
        if (number <= 0) {
            numberView?.visibility = View.GONE
            numberView?.text = null
        } else if (9 >= number) {
            numberView?.visibility = View.VISIBLE
            numberView?.text = number.toString()
            numberView?.setBackgroundResource(R.drawable.shape_ff2741_oval_16dp)
        } else if (99 >= number) {
            numberView?.visibility = View.VISIBLE
            numberView?.text = number.toString()
            numberView?.setBackgroundResource(R.drawable.shape_ff2741_radius_8dp)
        } else {
            numberView?.visibility = View.VISIBLE
            numberView?.text = "..."
            numberView?.setBackgroundResource(R.drawable.shape_ff2741_radius_8dp)
        }
    }

    /**
     * 获取xml中配置的属性
     */
    private fun initAttribute(context: Context?, attrs: AttributeSet?) {
        // Reads the declared attribute set from the XML; each getDrawable or getString returns
        // null for an attribute that was not set.
        context?.obtainStyledAttributes(
            attrs, R.styleable.FuRongBottomNavigationView
        )?.let {
            mTab1IconNormal = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_1_normal
            )
            mTab2IconNormal = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_2_normal
            )
            mTab3IconNormal = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_3_normal
            )
            mTab4IconNormal = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_4_normal
            )

            mTab1IconPress = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_1_press
            )
            mTab2IconPress = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_2_press
            )
            mTab3IconPress = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_3_press
            )
            mTab4IconPress = it.getDrawable(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_icon_4_press
            )

            mTab1Text = it.getString(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_1
            )
            mTab2Text = it.getString(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_2
            )
            mTab3Text = it.getString(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_3
            )
            mTab4Text = it.getString(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_4
            )

            // Falls back to the same gray and pink that init assigned before this call.
            mTextColorNormal = it.getColor(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_color_normal,
                Color.parseColor("#666666")
            )
            mTextColorPress = it.getColor(
                R.styleable.FuRongBottomNavigationView_furong_bottom_navigation_tab_text_color_press,
                Color.parseColor("#FF558F")
            )

            // Hands the TypedArray back after the last read; it must not be used after this.
            it.recycle()
        }
    }

    /**
     * 设置选中Tab的监听
     */
    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        // Fires at once with the current tab, so a listener added after construction still learns
        // the initial selection.
        this.mOnTabSelectListener = listener
        mOnTabSelectListener?.onBottomNavigationTabSelected(mCurrentTab)
    }

    /**
     * 选中指定Tab
     * @param tab Tab的编号。0代表第1个Tab。
     * @param noAnimation 是否不播放动画，首次加载时使用
     */
    fun selectTab(tab: Int, noAnimation: Boolean = false) {
        mCurrentTab = tab
        // 不播放动画时不重新设置选中图标，避免页面打开时就播放
        if (!noAnimation) {
            // Putting the stored drawable back restores the AnimationDrawable that startAnimation
            // replaced with its last frame when no animation was played; without this,
            // startAnimation would find a plain frame and skip the animation.
            findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.setImageDrawable(
                mTab1IconPress
            )
            findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.setImageDrawable(
                mTab2IconPress
            )
            findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.setImageDrawable(
                mTab3IconPress
            )
            findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.setImageDrawable(
                mTab4IconPress
            )
        }
        // Each branch shows the pressed icon and pressed label color for the chosen tab, and the
        // normal icon and color for the other three. Any value outside 0 to 3 matches no branch,
        // so no view changes but the listener is still notified.
        when (tab) {
            0 -> {
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_1)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(
                    mTextColorPress
                )
                // Called after the pressed icon is made visible, so the animation or last frame is
                // applied to the layer now on screen.
                startAnimation(findViewById(R.id.iv_tab_icon_press_1), noAnimation)
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_2)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_3)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_4)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(
                    mTextColorNormal
                )
            }

            1 -> {
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_1)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_2)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(
                    mTextColorPress
                )
                startAnimation(findViewById(R.id.iv_tab_icon_press_2), noAnimation)
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_3)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_4)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(
                    mTextColorNormal
                )
            }

            2 -> {
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_1)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_2)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_3)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(
                    mTextColorPress
                )
                startAnimation(findViewById(R.id.iv_tab_icon_press_3), noAnimation)
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_4)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(
                    mTextColorNormal
                )
            }

            3 -> {
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_1)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_1)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_2)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_2)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_3)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_3)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(
                    mTextColorNormal
                )
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_normal_4)?.visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.iv_tab_icon_press_4)?.visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(
                    mTextColorPress
                )
                startAnimation(findViewById(R.id.iv_tab_icon_press_4), noAnimation)
            }
        }
        // Fires on every call, including a repeat selection of the tab that is already current.
        mOnTabSelectListener?.onBottomNavigationTabSelected(mCurrentTab)
    }

    /**
     * Does nothing unless the view holds an AnimationDrawable. With noAnimation it swaps in the
     * final frame as a static drawable. That drops the AnimationDrawable from the view, so only a
     * later selectTab with animation, which reassigns the pressed drawables, can animate that view
     * again.
     */
    private fun startAnimation(view: AppCompatImageView?, noAnimation: Boolean = false) {
        (view?.drawable as? AnimationDrawable)?.let {
            if (noAnimation) {
                // 不播放动画时直接显示最后一帧
                val lastFrame = it.getFrame(it.numberOfFrames - 1)
                view?.setImageDrawable(lastFrame)
            } else {
                // start does not restart an animation that is already running, so it is stopped
                // first to replay from the first frame.
                if (it.isRunning) {
                    it.stop()
                }
                it.start()
            }
        }
    }

    /**
     * 选中Tab之后的监听回调
     */
    interface OnTabSelectListener {
        /**
         * Receives the zero-based tab index, both from each selectTab call and once when the
         * listener is set.
         */
        fun onBottomNavigationTabSelected(position: Int)
    }

    /**
     * Receives the Group passed by setGroupClickListener and finds the tab by comparing it with
     * each group. The tab is selected before the double-click check. For example, clicks at 1000
     * ms and 1300 ms differ by 300, below 500, so the double-click callback fires. A third click
     * at 1600 ms fires it again, because the stored time is updated on every click.
     */
    override fun onClick(v: View?) {
        // Wall-clock time, compared only against this tab's previous click time.
        val currentTime = System.currentTimeMillis()
        if (v == findViewById<Group>(R.id.group_tab_1)) {
            selectTab(0)
            if (currentTime - tabLastClickTime1 < DOUBLE_CLICK_TIME) {
                mIBottomNavigationTabDoubleClickListener?.onNavigationTabDoubleClick(0)
            }
            tabLastClickTime1 = currentTime
        } else if (v == findViewById<Group>(R.id.group_tab_2)) {
            selectTab(1)
            if (currentTime - tabLastClickTime2 < DOUBLE_CLICK_TIME) {
                mIBottomNavigationTabDoubleClickListener?.onNavigationTabDoubleClick(1)
            }
            tabLastClickTime2 = currentTime
        } else if (v == findViewById<Group>(R.id.group_tab_3)) {
            selectTab(2)
            if (currentTime - tabLastClickTime3 < DOUBLE_CLICK_TIME) {
                mIBottomNavigationTabDoubleClickListener?.onNavigationTabDoubleClick(2)
            }
            tabLastClickTime3 = currentTime
        } else if (v == findViewById<Group>(R.id.group_tab_4)) {
            selectTab(3)
            if (currentTime - tabLastClickTime4 < DOUBLE_CLICK_TIME) {
                mIBottomNavigationTabDoubleClickListener?.onNavigationTabDoubleClick(3)
            }
            tabLastClickTime4 = currentTime
        }
    }

    /**
     * Gives each view that the Group references a click listener that reports the Group itself, so
     * a tap on the icon, label or badge all count as the same tab. A null group or a missing view
     * is skipped.
     */
    private fun setGroupClickListener(group: Group?) {
        group?.referencedIds?.forEach { id ->
            findViewById<View>(id)?.setOnClickListener { onClick(group) }
        }
    }

    /**
     * Passing null removes the double-click callback; single clicks still select tabs.
     */
    fun setIBottomNavigationTabDoubleClickListener(listener: IBottomNavigationTabDoubleClickListener?) {
        mIBottomNavigationTabDoubleClickListener = listener
    }

    /**
     * Called with the zero-based tab index when the same tab is clicked twice within
     * DOUBLE_CLICK_TIME, after that tab has been selected.
     */
    interface IBottomNavigationTabDoubleClickListener {
        fun onNavigationTabDoubleClick(position: Int)
    }
}
