/*
 * Shows a bottom-sheet dialog that pages through VIP tiers, each page a grid of that tier's items,
 * with tabs and price and rebate text for the selected tier. getNobleInfo posts the session id to
 * the server, and a successful reply goes to setVipInfo. setVipInfo rebuilds the pages, tab titles
 * and first-tier text, and records the tier list that the page-change listener reads. stringsList,
 * noble_list and the adapter's viewList stay index-aligned, one entry per tier. setHorizontal and
 * setVertical only reposition and resize the window.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ccvideo.R
import com.flyco.tablayout.SlidingTabLayout
import com.keyboard.utils.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallBack
import com.lzy.okgo.model.Response
import com.valvivio.video.adapter.VipCenterAdapter
import com.valvivio.video.bean.VipCenterBean
import com.valvivio.video.bean.VipInfoEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.view.WrapViewPager

import java.util.ArrayList

class VipDialog(vipContext: Context) : Dialog(vipContext, R.style.Translucent_NoTitle_Dialog) {

    /**
     * Holds tab titles, one per tier, in the same order as vipViewPagerAdapter.viewList.
     */
    var stringsList: ArrayList<String> = ArrayList()
    /**
     * Stays null until the first setVipInfo call, so page changes before then update nothing.
     */
    private var noble_list: List<VipCenterBean.NobleList>? = null
    lateinit var vipViewPagerAdapter: VipViewPagerAdapter

    init {
        setContentView(R.layout.dialog_vip)
        val mPlayDialogWindow = window
        val lp = mPlayDialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        mPlayDialogWindow.setGravity(Gravity.BOTTOM)
        mPlayDialogWindow.setWindowAnimations(R.style.Dialog_Anim_Slide)

        vipViewPagerAdapter = VipViewPagerAdapter()
        findViewById<WrapViewPager>(R.id.view_pager).adapter = vipViewPagerAdapter

        // Tapping click_view, outside the sheet content, closes the dialog.
        this.findViewById<View>(R.id.click_view).setOnClickListener { dismiss() }

        findViewById<WrapViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // A null or shorter noble_list counts as size 0 or its own size, so out-of-range pages
            // are skipped. For example, selecting page 1 of three tiers shows that tier's ecoin
            // plus yibi_month, or "0" when ecoin is null.
            override fun onPageSelected(position: Int) {
                if (position < (noble_list?.size ?: 0)) {
                    findViewById<TextView>(R.id.vip_money).text = (noble_list?.get(position)?.ecoin?.toString()
                            ?: "0") + context.resources.getString(R.string.yibi_month)
                    findViewById<TextView>(R.id.vip_rebate).text =
                            context.resources.getString(R.string.open_rebate, noble_list?.get(position)?.rebate_ecoin
                                    ?: 0)
                }
            }

        })
    }

    /**
     * Anchors the window to the end and bottom edges. It takes the width from
     * Utils.getDisplayHeightPixels and fills the full height.
     */
    fun setHorizontal() {
        val mPlayDialogWindow = window
        mPlayDialogWindow?.setGravity(Gravity.END or Gravity.BOTTOM)
        val width = Utils.getDisplayHeightPixels(context)
        mPlayDialogWindow?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Fills the whole window in both directions and anchors it to the bottom.
     */
    fun setVertical() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The request is tagged with this dialog, so OkGo can cancel it by that tag. Only success is
     * handled, and a null body or retinfo leaves the dialog unchanged.
     */
    fun getNobleInfo() {
        OkGo.post<VipInfoEntity>(ApiConstant.getGetNobleInfo())
                .params("sessionid", Preferences.getInstance().sessionId)
                .tag(this@VipDialog)
                .execute(object : JsonCallBack<VipInfoEntity>() {
                    override fun onSuccess(response: Response<VipInfoEntity>?) {
                        response?.body()?.retinfo?.let { setVipInfo(it) }
                    }
                })
    }

    /**
     * Both lists are cleared first, so calling this again replaces the pages instead of appending.
     * The user's noble_level is saved under "NOBLE_LEVEL" and also passed to every grid adapter.
     */
    fun setVipInfo(result: VipCenterBean) {
        vipViewPagerAdapter.viewList.clear()
        stringsList.clear()
        Preferences.getInstance().putInt("NOBLE_LEVEL", result.noble_level)
        for (noble in result.noble_list) {
            val grid = GridView(context)
            grid.numColumns = 4
            // Spacing of 11 is converted from dp to pixels for the current screen density.
            grid.verticalSpacing = com.valvivio.video.utils.Utils.Dp2Px(context, 11f)
            grid.adapter = VipCenterAdapter(context, noble.nodes, result.noble_level)
            stringsList.add(noble.name)
            vipViewPagerAdapter.viewList.add(grid)
        }

        // Set after the loop, so the page listener reads the same tiers that the pages were built
        // from.
        noble_list = result.noble_list

        // getOrNull(0) turns an empty tier list into the "0" price and 0 rebate instead of
        // throwing.
        findViewById<TextView>(R.id.vip_money).text = (noble_list?.getOrNull(0)?.ecoin?.toString()
                ?: "0") + context.resources.getString(R.string.yibi_month)
        findViewById<TextView>(R.id.vip_rebate).text =
                context.resources.getString(R.string.open_rebate, noble_list?.getOrNull(0)?.rebate_ecoin
                        ?: 0)

        findViewById<SlidingTabLayout>(R.id.slide_tab_layout).setTabPadding(14f)
        // Tab titles come from stringsList, which stays index-aligned with viewList because both
        // are filled in the same loop. The tab layout throws on an empty title list.
        if (stringsList.isNotEmpty())
            findViewById<SlidingTabLayout>(R.id.slide_tab_layout).setViewPager(findViewById<WrapViewPager>(R.id.view_pager), stringsList.toTypedArray())
        // Views removed by the clear report POSITION_NONE in getItemPosition, so the pager drops
        // them on this refresh.
        vipViewPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Serves prebuilt views held in viewList instead of inflating them on demand.
     */
    inner class VipViewPagerAdapter : PagerAdapter() {
        var viewList = ArrayList<View>()

        override fun getCount(): Int {
            return viewList.size
        }

        /**
         * Stale views that are no longer in viewList return POSITION_NONE, which makes the pager
         * destroy them after notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            val index = viewList.indexOf(`object`)
            return if (index >= 0) index else POSITION_NONE
        }

        /**
         * instantiateItem returns the view itself as its key, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Adds the stored view for this position, and destroyItem removes that same view when it
         * scrolls away.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewList[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }
}
