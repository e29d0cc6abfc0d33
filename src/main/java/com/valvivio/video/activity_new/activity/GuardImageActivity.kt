/*
 * Shows one anchor's guard images in a three-column grid, with two tabs that switch the request
 * between the regular and the advanced set, and lets the user choose a default image. The anchor
 * name is read from the launching intent in initViews and sent with every request. onLoadData
 * posts that name and the advance flag, then fills the adapter and restyles the set-default button
 * from the response. changeStatus posts an image id, reloads the list on success and posts
 * EventBus message 43. The set-default button and the adapter's callback both lead to
 * changeStatus.
 */
package com.valvivio.video.activity_new.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.activity_new.base.BaseRefreshListActivity
import com.valvivio.video.activity_new.item.GuardImageRvAdapter
import com.valvivio.video.activity_new.view.FullyGridLayoutManager
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.guard.GuardImageInfo
import com.valvivio.video.inter.GuardManagerGetInfo
import com.valvivio.video.net.ApiConstant

import org.greenrobot.eventbus.EventBus

class GuardImageActivity : BaseRefreshListActivity() {
    private var mAnchorName: String? = null
    override fun initViews() {
        super.initViews()
        setRecyclerTitle(R.string.guard_image_manager)
        mAnchorName = intent.getStringExtra("anchor_name")

        findViewById<TextView>(R.id.tv_set_default).setOnClickListener {
            // The button's text acts as its state, since onLoadData sets it from isHideImage.
            // While it reads "already set", taps do nothing; otherwise the fixed id "0" is sent
            // instead of an image id.
            if (resources.getString(R.string.already_set) != findViewById<TextView>(R.id.tv_set_default).text.toString()) {
                changeStatus("0")
            }
        }

        findViewById<LinearLayout>(R.id.ll_tab_hold).setOnClickListener {
            findViewById<View>(R.id.view_line_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_bottom2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_hot_text).setTextColor(resources.getColor(R.color.color_3))
            findViewById<TextView>(R.id.tv_update_grade).setTextColor(resources.getColor(R.color.color_9))
            // The flag is set before loadData, so the request for this tab carries the new value.
            advance = false
            loadData()
        }

        findViewById<LinearLayout>(R.id.ll_tab_update_grade).setOnClickListener {
            advance = true
            loadData()
            findViewById<View>(R.id.view_line_bottom).visibility = View.GONE
            findViewById<View>(R.id.view_line_bottom2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_hot_text).setTextColor(resources.getColor(R.color.color_9))
            findViewById<TextView>(R.id.tv_update_grade).setTextColor(resources.getColor(R.color.color_3))
        }
    }

    /**
     * false is the first tab and true the upgrade tab. The flag is sent as the "advance" parameter
     * and also decides whether level labels are cleared after loading.
     */
    private var advance: Boolean = false
    override fun onLoadData(isLoadMore: Boolean, pageIndex: Int) {
        OkGo.post<GuardImageInfo>(ApiConstant.getLotusGuardianimage())
            .tag(this@GuardImageActivity)
            .params("anchorName", mAnchorName)
            .params("advance", advance)
            .executeLotus(object : LotusCallback<GuardImageInfo>() {
                override fun onSuccess(response: Response<GuardImageInfo?>) {
                    // Stops view updates once the activity is finishing, because the response can
                    // arrive after the user has left.
                    if (isFinishing) return
                    finishLoad(isLoadMore)
                    response.body()?.let { bean ->
                        if (bean.isHideImage) {
                            findViewById<TextView>(R.id.tv_set_default).setText(R.string.already_set)
                            findViewById<TextView>(R.id.tv_set_default).setBackgroundResource(R.drawable.shape_guard_already_set_bg)
                        } else {
                            findViewById<TextView>(R.id.tv_set_default).setText(R.string.set_default)
                            findViewById<TextView>(R.id.tv_set_default).setBackgroundResource(R.drawable.shape_task_red_bg)
                        }

                        // In the upgrade tab the lowest level range label is cleared
                        if (advance) {
                            for (images in bean.images)
                                if (TextUtils.equals("1级", images.levelRange))
                                    images.levelRange = ""
                        }
                        // setList replaces the whole grid. Load-more is disabled, so each response
                        // holds the full list for the current tab.
                        mGuardImageRvAdapter?.setList(bean.images)
                    }
                }


                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after success or error, so the refresh state is closed on both
                    // paths.
                    finishLoad(isLoadMore)
                }

                override fun onError(response: Response<GuardImageInfo?>?) {
                    super.onError(response)
                    // Lets the base class handle a failed load, and also reports whether it was a
                    // load-more.
                    onLoadError(isLoadMore)
                }

                override fun enableErrorToast() = true
            })
    }

    private var mGuardImageRvAdapter: GuardImageRvAdapter? = null

    override fun initRecyclerView(recyclerView: RecyclerView) {
        // Image cells report their id string through this callback, which sends it as imgId in
        // changeStatus.
        mGuardImageRvAdapter = GuardImageRvAdapter(this, object : GuardManagerGetInfo {
            override fun getInfo(code: String) {
                changeStatus(code)
            }
        })
        val gridLayoutManager = FullyGridLayoutManager(this, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Nested scrolling is off, and the size is fixed, so the grid does not scroll
        // independently or re-measure itself.
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isFocusable = false
        mRecyclerView.adapter = mGuardImageRvAdapter
        // Only pull-to-refresh is left, so pageIndex in onLoadData is never advanced past the
        // first load.
        mRefreshLayout.setEnableLoadMore(false)
    }

    private fun changeStatus(code: String) {
        OkGo.post<String>(ApiConstant.getLotusSetDefault())
            .params("imgId", code)
            .params("anchorName", mAnchorName)
            .tag(this)
            .executeLotus(object : LotusCallback<String>() {
                override fun onStart(request: Request<String?, out Request<*, *>>) {
                    super.onStart(request)
                    // The loading dialog opens when the request starts. It is closed in
                    // onLotusError and, if the activity is still alive, in onFinish.
                    showLoadingDialog("", true, true)
                }

                override fun onSuccess(response: Response<String>) {
                    // Reloads first so this screen shows the new default, then notifies any
                    // EventBus subscribers with code 43.
                    loadData()
                    EventBus.getDefault().post(EventBusMessage(43))

                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                }

                override fun onLotusError(code: Int, message: String) {
                    super.onLotusError(code, message)
                    dismissLoadingDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    if (!isFinishing) {
                        dismissLoadingDialog()
                    }
                }

                override fun enableErrorToast() = true
            })
    }


    /**
     * Supplies the layout that holds the tabs, the set-default button and the list views used
     * above.
     */
    override fun getLayoutRes() = R.layout.activity_guard_image_layout
}
