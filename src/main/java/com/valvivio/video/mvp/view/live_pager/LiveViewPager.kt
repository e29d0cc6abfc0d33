/*
 * Shows a horizontally paged strip of live-room panels and rotates through them automatically.
 * Each constructor inflates the layout, builds the fixed panels and wires their callbacks;
 * initView then fills the adapter's list and attaches it to the WrapViewPager. Later calls add
 * pages with notifyDataSetChanged, but remove pages by reassigning the adapter so the pager
 * rebuilds every page. A 30-second RxJava timer, started in the constructor, moves to the next
 * page and wraps to the first. releaseView disposes that timer and empties the list.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.ccvideo.R
import com.rd.PageIndicatorView
import com.valvivio.video.bean.socket.ChatMessageEntity
import com.valvivio.video.bean.video.LiveActivityEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.ChannelUtil
import com.valvivio.video.utils.Logger
import com.valvivio.video.view.WishViewContainer
import com.valvivio.video.view.WrapViewPager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Implements RemoveAddWishListener so the wish container it owns can add itself to, or remove
 * itself from, this pager's pages.
 */
class LiveViewPager : LinearLayout, WishViewContainer.RemoveAddWishListener {
    internal lateinit var adapter: LiveViewPagerAdapter
    internal lateinit var annualActivityView: AnnualActivityView
    private lateinit var fansView: TextPageView
    private lateinit var wishViewContainer: WishViewContainer
    private lateinit var luckyGiftView: LuckyGiftView
    /**
     * Subscription of the auto-advance timer, captured in onSubscribe; releaseView disposes it and
     * sets it to null.
     */
    var disposable: Disposable? = null

    internal lateinit var weekRankView: WeekRankView
    internal lateinit var luxuryRankView: WeekLuxuryRankView

    /**
     * Starts true and is inverted by both the expand and the shrink listener, so it flips on every
     * such click whichever one fires.
     */
    var isBigNow = true
    /**
     * Set by initView and also passed on to the wish and lucky-gift panels there.
     */
    var isRecording = false

    /**
     * Pages come straight from viewList, and every entry is cast to View, so each
     * LivePagerInterface added must also be a View.
     */
    inner class LiveViewPagerAdapter : PagerAdapter() {

        var viewList: ArrayList<LivePagerInterface> = arrayListOf()

        override fun getCount(): Int = viewList.size

        /**
         * The page object returned by instantiateItem is the view itself, so a page matches only
         * its own view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewList[position] as View
            // The tag holds the index at the moment the page was instantiated; after a removal it
            // changes only when the adapter is reassigned and pages are built again.
            view.tag = position
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }
    }

    /**
     * All three constructors do the same setup; only the superclass constructor they call differs.
     */
    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout, so later findViewById calls for
        // view_pager and page_indicate_view resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.live_view_pager, this)
        adapter = LiveViewPagerAdapter()
        annualActivityView = AnnualActivityView(context)
        luckyGiftView = LuckyGiftView(context)
        weekRankView = WeekRankView(context)
        luxuryRankView = WeekLuxuryRankView(context)
        wishViewContainer = WishViewContainer(context)
        // onLivePageListener is read when the click happens, so a listener assigned after
        // construction still receives openFansView.
        fansView = TextPageView(context).apply {
            setImage(R.drawable.icon_fans_task_bg)
            setText(context.getString(R.string.fans_task))
            setOnClickListener {
                onLivePageListener?.openFansView()
            }
        }
        wishViewContainer.setRemoveWishListener(this)
        // Each removal callback checks contains first, so a repeated call changes nothing; it
        // reassigns the adapter instead of calling notifyDataSetChanged because the default
        // PagerAdapter.getItemPosition keeps existing pages in place, which would leave the
        // removed page on screen.
        weekRankView.removeWeekListener = object : WeekRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(weekRankView)) {
                    adapter.viewList.remove(weekRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        luxuryRankView.removeWeekListener = object : WeekLuxuryRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(luxuryRankView)) {
                    adapter.viewList.remove(luxuryRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        annualActivityView.removeActivityListener = object : AnnualActivityView.RemoveActivityListener {
            override fun removeActivity() {
                if (adapter.viewList.contains(annualActivityView)) {
                    adapter.viewList.remove(annualActivityView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }

        // Expands every page currently in viewList, not only the one whose small image was tapped,
        // so all panels stay in the same size state.
        val expandListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeBig() }
            isBigNow = !isBigNow
        }

        // Shrinks every page in the list together; this listener is attached to each panel's big
        // image, while the expand listener goes on the small image.
        val shrinkListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeSmall() }
            isBigNow = !isBigNow
        }


        annualActivityView.setSmallImageClick(expandListener)
        luckyGiftView.setSmallImageClick(expandListener)
        weekRankView.setSmallImageClick(expandListener)
        luxuryRankView.setSmallImageClick(expandListener)

        annualActivityView.setBigImageClick(shrinkListener)
        luckyGiftView.setBigImageClick(shrinkListener)
        weekRankView.setBigImageClick(shrinkListener)
        luxuryRankView.setBigImageClick(shrinkListener)

        // just("") delayed by 30 seconds completes, and repeat resubscribes, so onNext fires every
        // 30 seconds until the disposable is disposed; observeOn moves delivery to the main thread
        // because the pager is touched there. The timer starts here, before initView has added any
        // pages.
        Observable.just("").delay(30, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: String) {
                // Wraps at the last index: with 5 pages and currentItem 4 it jumps to 0 without
                // animation; with currentItem 2 it scrolls smoothly to 3.
                if (findViewById<WrapViewPager>(R.id.view_pager).currentItem == adapter.viewList.size - 1) {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(0, false)
                } else {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(findViewById<WrapViewPager>(R.id.view_pager).currentItem + 1)
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * Constructor used when inflated from XML with attributes; it repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.live_view_pager, this)
        adapter = LiveViewPagerAdapter()
        annualActivityView = AnnualActivityView(context)
        luckyGiftView = LuckyGiftView(context)
        weekRankView = WeekRankView(context)
        luxuryRankView = WeekLuxuryRankView(context)
        wishViewContainer = WishViewContainer(context)
        fansView = TextPageView(context).apply {
            setImage(R.drawable.icon_fans_task_bg)
            setText(context.getString(R.string.fans_task))
            setOnClickListener {
                onLivePageListener?.openFansView()
            }
        }
        wishViewContainer.setRemoveWishListener(this)
        weekRankView.removeWeekListener = object : WeekRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(weekRankView)) {
                    adapter.viewList.remove(weekRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        luxuryRankView.removeWeekListener = object : WeekLuxuryRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(luxuryRankView)) {
                    adapter.viewList.remove(luxuryRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        annualActivityView.removeActivityListener = object : AnnualActivityView.RemoveActivityListener {
            override fun removeActivity() {
                if (adapter.viewList.contains(annualActivityView)) {
                    adapter.viewList.remove(annualActivityView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }

        val expandListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeBig() }
            isBigNow = !isBigNow
        }

        val shrinkListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeSmall() }
            isBigNow = !isBigNow
        }


        annualActivityView.setSmallImageClick(expandListener)
        luckyGiftView.setSmallImageClick(expandListener)
        weekRankView.setSmallImageClick(expandListener)
        luxuryRankView.setSmallImageClick(expandListener)

        annualActivityView.setBigImageClick(shrinkListener)
        luckyGiftView.setBigImageClick(shrinkListener)
        weekRankView.setBigImageClick(shrinkListener)
        luxuryRankView.setBigImageClick(shrinkListener)

        Observable.just("").delay(30, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: String) {
                if (findViewById<WrapViewPager>(R.id.view_pager).currentItem == adapter.viewList.size - 1) {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(0, false)
                } else {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(findViewById<WrapViewPager>(R.id.view_pager).currentItem + 1)
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * Forwards the wish data to the container whether or not it is currently one of the pages.
     */
    fun setWishInfo(wishInfo: ChatMessageEntity.WishInfo) {
        wishViewContainer.setWish(wishInfo)
    }

    /**
     * Stores the listener on the lucky-gift panel, which owns the send action.
     */
    fun sendLuckyGiftListener(onSendLuckyGiftListener: LuckyGiftView.OnSendLuckyGiftListener) {
        luckyGiftView.onSendLuckyGiftListener = onSendLuckyGiftListener
    }

    /**
     * Constructor with a default style attribute; it repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.live_view_pager, this)
        adapter = LiveViewPagerAdapter()
        annualActivityView = AnnualActivityView(context)
        luckyGiftView = LuckyGiftView(context)
        weekRankView = WeekRankView(context)
        luxuryRankView = WeekLuxuryRankView(context)
        wishViewContainer = WishViewContainer(context)
        fansView = TextPageView(context).apply {
            setImage(R.drawable.icon_fans_task_bg)
            setText(context.getString(R.string.fans_task))
            setOnClickListener {
                onLivePageListener?.openFansView()
            }
        }
        wishViewContainer.setRemoveWishListener(this)
        weekRankView.removeWeekListener = object : WeekRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(weekRankView)) {
                    adapter.viewList.remove(weekRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        luxuryRankView.removeWeekListener = object : WeekLuxuryRankView.RemoveWeekListener {
            override fun removeWeek() {
                if (adapter.viewList.contains(luxuryRankView)) {
                    adapter.viewList.remove(luxuryRankView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }
        annualActivityView.removeActivityListener = object : AnnualActivityView.RemoveActivityListener {
            override fun removeActivity() {
                if (adapter.viewList.contains(annualActivityView)) {
                    adapter.viewList.remove(annualActivityView)
                    findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
                }
            }
        }

        val expandListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeBig() }
            isBigNow = !isBigNow
        }

        val shrinkListener = View.OnClickListener {
            adapter.viewList.forEach { it.changeSmall() }
            isBigNow = !isBigNow
        }


        annualActivityView.setSmallImageClick(expandListener)
        luckyGiftView.setSmallImageClick(expandListener)
        weekRankView.setSmallImageClick(expandListener)
        luxuryRankView.setSmallImageClick(expandListener)

        annualActivityView.setBigImageClick(shrinkListener)
        luckyGiftView.setBigImageClick(shrinkListener)
        weekRankView.setBigImageClick(shrinkListener)
        luxuryRankView.setBigImageClick(shrinkListener)

        Observable.just("").delay(30, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: String) {
                if (findViewById<WrapViewPager>(R.id.view_pager).currentItem == adapter.viewList.size - 1) {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(0, false)
                } else {
                    findViewById<WrapViewPager>(R.id.view_pager).setCurrentItem(findViewById<WrapViewPager>(R.id.view_pager).currentItem + 1)
                }
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * Fills viewList in a fixed order: annual activity, week rank, luxury rank, lucky gift, fans,
     * then optionally the wish container. It adds without checking what is already present, so it
     * is meant to run once, after construction and before the page-changing methods below.
     */
    fun initView(isRecording: Boolean) {
        this.isRecording = isRecording
        wishViewContainer.isAnchor = isRecording
        luckyGiftView.isRecording(isRecording)
        adapter.viewList.add(annualActivityView)
        adapter.viewList.add(weekRankView)
        adapter.viewList.add(luxuryRankView)
        adapter.viewList.add(luckyGiftView)
        adapter.viewList.add(fansView)
        // The wish page is added only when the preference is non-empty,
        // ChannelUtil.isSupportMakeWish() is true and isRecording is true; otherwise it can still
        // arrive later through addWish.
        if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_wish_desc"))
                && ChannelUtil.isSupportMakeWish()
                && isRecording) {
            adapter.viewList.add(wishViewContainer)
        }
        // The adapter is attached only after the list is filled, so the pager's first layout
        // already sees every initial page.
        findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
        // The indicator is bound to the pager, so it follows page changes, but it stays hidden.
        val pageIndicate = findViewById<PageIndicatorView>(R.id.page_indicate_view)
        pageIndicate.setViewPager(findViewById(R.id.view_pager))
        pageIndicate.visibility = View.GONE
    }

    fun setFansText(text: String) {
        fansView.setText(text)
    }

    /**
     * Logs the values, then hands them to the lucky-gift panel, which alone shows this data.
     */
    fun refreshAwardBurstDataUI(explosion: Boolean, hotDegree: Int) {
        Logger.e("ssss", "$explosion 爆奖 $hotDegree")
        luckyGiftView.refreshAwardBurstDataUI(explosion, hotDegree)
    }

    /**
     * Asks for ranking data only while the annual page is still in the list, that is, before its
     * removal callback has run.
     */
    fun requestAnnualActivity(name: String?) {
        if (adapter.viewList.contains(annualActivityView)) {
            annualActivityView.getRank(name)
        }
    }

    /**
     * Adds one ImagePageView for each entity whose h5 does not equal getType() of any existing
     * page; TextUtils.equals also treats two nulls as equal. New pages go at the end, so the
     * positions of existing pages do not change and notifyDataSetChanged is enough.
     */
    fun setH5(list: List<LiveActivityEntity>) {
        list.forEach { entity ->
            var isExist = false
            adapter.viewList.forEach {
                if (TextUtils.equals(entity.h5, it.getType())) {
                    isExist = true
                }
            }
            if (!isExist) {
                val view = ImagePageView(context)
                view.title = entity.title
                view.url = entity.h5
                view.setImage(entity.thumb)
                adapter.viewList.add(view)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Both rank panels are refreshed with the same name.
     */
    fun refreshWeekUI(name: String?) {
        weekRankView.requestWeekApi(name)
        luxuryRankView.requestWeekApi(name)
    }

    /**
     * Called by the wish container; it appends the container only if absent, so repeated calls add
     * it once.
     */
    override fun addWish() {
        if (!adapter.viewList.contains(wishViewContainer)) {
            adapter.viewList.add(wishViewContainer)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Receives the fans panel click; null means the click does nothing.
     */
    var onLivePageListener: OnLivePageListener? = null

    /**
     * Same remove-then-reassign pattern as the removal callbacks in the constructors, here for the
     * fans page.
     */
    fun removeFansView() {
        if (adapter.viewList.contains(fansView)) {
            adapter.viewList.remove(fansView)
            findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
        }
    }

    /**
     * Stops the auto-advance timer first, so its onNext cannot run against the list after it is
     * emptied; the pager is not told about the cleared list here.
     */
    fun releaseView() {
        disposable?.run {
            if (!isDisposed) {
                disposable?.dispose()
                disposable = null
            }
        }
        adapter.viewList.clear()
    }

    /**
     * Called by the wish container; the contains check makes a repeated call a no-op, and
     * reassigning the adapter drops the page from the screen.
     */
    override fun removeWish() {
        if (adapter.viewList.contains(wishViewContainer)) {
            adapter.viewList.remove(wishViewContainer)
            findViewById<WrapViewPager>(R.id.view_pager).adapter = adapter
        }
    }


    /**
     * Implemented by the host to open the fans screen when the fans page is tapped.
     */
    interface OnLivePageListener {
        fun openFansView()
    }
}
