/*
 * Shows a dialog anchored at the bottom end of the screen with a three-column grid of images for
 * one anchor name, and lets the user pick one image or go back to the default. showDialog stores
 * the name, starts a load and shows the dialog. loadGuardImage posts the name and the current
 * tab's advance flag, updates the default button's label and fills the adapter; its onFinish then
 * calls finishLoad, which stops the refresh indicator and chooses between the list, the empty view
 * and the error view. Tapping an image or the default button calls changeStatus, which on success
 * reloads the list and posts an EventBus message. mLoadError carries a failure from onError to
 * finishLoad and is cleared after every finish.
 */
package com.valvivio.video.activity_new.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout
import com.scwang.smartrefresh.layout.old.api.RefreshLayout
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener
import com.valvivio.video.activity_new.item.GuardImageRvAdapter
import com.valvivio.video.activity_new.view.FullyGridLayoutManager
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.guard.GuardImageInfo
import com.valvivio.video.inter.GuardManagerGetInfo
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.view_new.EmptyLayout

import org.greenrobot.eventbus.EventBus

/**
 * The dialog registers itself as the pull-to-refresh listener at the end of initView.
 */
class GuardImageDialog(context: Context) : Dialog(context, R.style.NoTitle_Dialog), OnRefreshListener {
    private val mContext: Context
    private val mEmptyRes = R.drawable.personal_empty
    private val mEmptyText = R.string.empty_no_data_title
    private var mGuardImageRvAdapter: GuardImageRvAdapter? = null
    private var mAnchorName: String? = null
    /**
     * Sent as the "advance" request parameter. false selects the first tab and true the second.
     * Each tab click sets it before calling loadData, because the request reads it when it is
     * built.
     */
    private var advance = false
    protected var mCurrentPageStart = 0
    /**
     * Set by onError, read by finishLoad to choose the error view over the empty view, then reset
     * at the end of finishLoad.
     */
    protected var mLoadError = false

    init {
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.dialog_guard_image_layout)
        mContext = context
        initView()
    }

    private fun initView() {
        val win = window
        if (win != null) {
            val params = win.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The width is taken from the display's height in pixels, and the height wraps its
            // content.
            params.width = mContext.resources.displayMetrics.heightPixels
            win.setGravity(Gravity.END or Gravity.BOTTOM)
            win.attributes = params
        }
        findViewById<TextView>(R.id.tv_set_default).setOnClickListener {
            if (mContext.getString(R.string.already_set) != findViewById<TextView>(R.id.tv_set_default).text.toString()) {
                changeStatus("0")
            }
        }
        // A tapped grid item passes its image id straight to changeStatus.
        mGuardImageRvAdapter = GuardImageRvAdapter(mContext, GuardManagerGetInfo { imageId ->
            changeStatus(imageId)
        })
        val layoutManager = FullyGridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        //设置默认头像
        findViewById<TextView>(R.id.tv_set_default).setOnClickListener {
            if (mContext.getString(R.string.already_set) != findViewById<TextView>(R.id.tv_set_default).text.toString()) {
                changeStatus("0")
            }
        }
        findViewById<LinearLayout>(R.id.ll_tab_hold).setOnClickListener {
            findViewById<View>(R.id.view_line_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_bottom2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_hot_text).setTextColor(mContext.resources.getColor(R.color.color_3))
            findViewById<TextView>(R.id.tv_update_grade).setTextColor(mContext.resources.getColor(R.color.color_9))
            advance = false
            loadData()
        }
        // Here advance is set before loadData, so the request uses the new tab's value. The tab
        // underline and text colours change only after the request has been started.
        findViewById<LinearLayout>(R.id.ll_tab_update_grade).setOnClickListener {
            advance = true
            loadData()
            findViewById<View>(R.id.view_line_bottom).visibility = View.GONE
            findViewById<View>(R.id.view_line_bottom2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_hot_text).setTextColor(mContext.resources.getColor(R.color.color_9))
            findViewById<TextView>(R.id.tv_update_grade).setTextColor(mContext.resources.getColor(R.color.color_3))
        }
        findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener { dismiss()}
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view).isFocusable = false
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableOverScrollDrag(true)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mGuardImageRvAdapter
        // Load-more is turned off, so every request in this dialog goes through loadData with
        // isLoadMore false.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(this)
    }

    private fun loadData() {
        loadGuardImage(false)
    }

    /**
     * The name must be stored before loadData, because the request reads mAnchorName as a
     * parameter.
     */
    fun showDialog(anchorname: String?) {
        mAnchorName = anchorname
        loadData()
        show()
    }

    protected fun onLoadError() {
        mLoadError = true
    }



    /**
     * The request is tagged with this dialog, so OkGo can cancel it by that tag.
     */
    private fun loadGuardImage(isLoadMore: Boolean) {

        OkGo.post<GuardImageInfo>(ApiConstant.getLotusGuardianimage())
            .tag(this)
            .params("anchorName", mAnchorName)
            .params("advance", advance)
            .executeLotus(object : LotusCallback<GuardImageInfo?>() {
                override fun onSuccess(response: Response<GuardImageInfo?>) {
                    // A response that arrives after the dialog is dismissed changes no views.
                    if (!isShowing) return
                    val responseBody = response.body()
                    if (responseBody != null) {
                        if (responseBody.isHideImage) { // 已设置，禁用掉
                            findViewById<TextView>(R.id.tv_set_default).setText(R.string.already_set)
                            findViewById<TextView>(R.id.tv_set_default).setBackgroundResource(R.drawable.shape_guard_already_set_bg)
                        } else {
                            findViewById<TextView>(R.id.tv_set_default).setText(R.string.set_default)
                            findViewById<TextView>(R.id.tv_set_default).setBackgroundResource(R.drawable.shape_task_red_bg)
                        }
                        if (advance) { // 按等级更新时，去除1级的等级显示
                            // The items are changed in place before they reach the adapter, so the
                            // grid shows the cleared label.
                            for (images in responseBody.images) {
                                if (TextUtils.equals("1级", images.levelRange)) {
                                    images.levelRange = ""
                                }
                            }
                        }
                        // The list is replaced only on success. After an error the adapter keeps
                        // whatever it showed before.
                        mGuardImageRvAdapter?.setList(responseBody.images)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // This runs after both success and failure. When the request fails, onError
                    // has already set mLoadError, so finishLoad can read it.
                    finishLoad(isLoadMore)
                }

                override fun onError(response: Response<GuardImageInfo?>?) {
                    super.onError(response)
                    onLoadError()
                }
            })

    }

    /**
     * The null checks let this run safely if the layout lacks either view.
     */
    protected fun showEmptyLayout() {
        if (findViewById<RecyclerView>(R.id.recycler_view) != null) {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        }
        if (findViewById<EmptyLayout>(R.id.empty_layout) != null) {
            findViewById<EmptyLayout>(R.id.empty_layout).show(mEmptyRes,mContext.getString(mEmptyText))
        }
    }

    /**
     * Example: the first load fails, so the adapter has 0 items and mLoadError is true, and the
     * error view appears. If a later refresh fails while 9 items are still held, the count is
     * above 0, so the list stays visible and the error view is not shown.
     */
    protected fun finishLoad(isLoadmore:Boolean) {
        // When the dialog is not showing, the error flag is still reset, so a stale failure cannot
        // affect the next load.
        if (!isShowing) {
            mLoadError = false
            return
        }
        if (!isLoadmore) { //执行刷新请求,刷新完成
            if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!=null){
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
            }
        } else { //执行加载更多请求,加载完成
            if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!=null){
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
            }
        }
        if (!isLoadmore) {
            // The adapter's item count decides which view appears. A null adapter counts as 0.
            if (findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0 > 0) {
                if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!=null){
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).visibility = View.VISIBLE
                }
                if (findViewById<RecyclerView>(R.id.recycler_view)!=null){
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                }
                if (findViewById<EmptyLayout>(R.id.empty_layout)!=null){
                    findViewById<EmptyLayout>(R.id.empty_layout).hide()
                }

            } else {
                if (mLoadError) {
                    showErrorLayout()
                } else showEmptyLayout()
            }
        }
        // The flag is cleared so the next request starts with no recorded error.
        mLoadError = false
    }

    /**
     * This matches showEmptyLayout but shows the network error text and skips the null checks.
     */
    protected fun showErrorLayout() {
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        findViewById<EmptyLayout>(R.id.empty_layout).show(R.drawable.personal_empty,mContext.getString(R.string.Network_error))
    }



    /**
     * A pull-to-refresh reloads the tab that is currently selected, because advance is left
     * unchanged.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * img_id is either an item's id or "0" from the default button. On success the list is
     * reloaded so the button label reflects the new state, and an event with code 43 is posted on
     * the default EventBus for other subscribers.
     */
    private fun changeStatus(img_id: String) {
        OkGo.post<String>(ApiConstant.getLotusSetDefault())
                .params("imgId", img_id)
                .params("anchorName", mAnchorName)
                .tag(this)
                .executeLotus(object : LotusCallback<String>() {
                    override fun onStart(request: Request<String, out Request<*, *>>?) {
                        super.onStart(request)
                    }

                    override fun onSuccess(response: Response<String>?) {
                        loadData()
                        EventBus.getDefault().post(EventBusMessage(43))
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun enableErrorToast(): Boolean {
                        return true
                    }
                })
    }



}
