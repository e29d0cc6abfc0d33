/*
 * Shows a paged list of live notices with pull-to-refresh and load-more, and lets the user
 * subscribe, unsubscribe, open a notice's details or delete their own notice. The activity owns
 * `data`, and the adapter reads that same list. Every network callback changes that list, or an
 * entity in it, and then notifies the adapter. `start` holds the offset of the next page: a
 * refresh resets it to 0, a successful page sets it from the server's `next`, and load-more
 * requests from it.
 */
package com.valvivio.video.fragment.youshou

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvivio.video.activity.LiveNoticeDetailActivity
import com.valvivio.video.activity_new.activity.PublishActivity
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.LiveNoticeEntity
import com.valvivio.video.bean.video.LiveInfoEntityArray
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast

class YSNoticeActivity : BaseActivity() {
    /**
     * Offset of the next page to request, where 0 is the first page. It is replaced by the
     * response's `next` after each successful non-empty page.
     */
    private var start = 0

    /**
     * The adapter reads this list by reference, so every change here must be followed by an
     * adapter notify call or the list view goes stale.
     */
    private val data = ArrayList<LiveNoticeEntity>()

    private val adapter = YSNoticeAdapter(data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ys_notice)
        setWhiteBarColor()

        findViewById<AppCompatImageView>(R.id.notice_close).setOnClickListener {
            finish()
        }

        findViewById<AppCompatTextView>(R.id.publish_notice).setOnClickListener {
            startActivity(Intent(this, PublishActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        findViewById<RecyclerView>(R.id.notice_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.notice_list).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.notice_list).adapter = adapter
        adapter.setOnSubscribeClickListener(object : YSNoticeAdapter.OnSubscribeClickListener {
            override fun subscribeButtonClicked(position: Int, noticeEntity: LiveNoticeEntity) {
                // Flips the flag before the request so the button shows the new state at once. For
                // example, 0 becomes 1 and the request is sent as a subscribe. subscribe() flips
                // it back if the request fails.
                noticeEntity.subscribe = if (noticeEntity.subscribe == 1) 0 else 1
                subscribe(position, noticeEntity.subscribe == 1, noticeEntity)
            }

            override fun jumpToNoticeDetails(noticeId: String) {
                startActivity(Intent(this@YSNoticeActivity, LiveNoticeDetailActivity::class.java).apply {
                    putExtra("extra_live_notice_id", noticeId)
                })
            }

            override fun deleteNotice(position: Int, noticeEntity: LiveNoticeEntity) {
                showDeleteConfirmDialog(position, noticeEntity)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout)
                .setOnRefreshListener {
                    // A refresh turns load-more back on, because an earlier load-more that reached
                    // the end may have turned it off.
                    findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).setEnableLoadMore(true)
                    getNoticeList(isLoadMore = false)
                }
        findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout)
                .setOnLoadMoreListener {
                    getNoticeList(isLoadMore = true)
                }
        // Initial load of the first page, as a refresh rather than an append.
        getNoticeList(false)
    }

    /**
     * Sends the state already stored on the entity. On success only the displayed count changes: a
     * notice with count 5 that was just subscribed shows 6. Both error paths flip `subscribe` back
     * and redraw the item, leaving the count as it was.
     */
    private fun subscribe(position: Int, isSubscribed: Boolean, entity: LiveNoticeEntity) {
        ApiHelper.getInstance(this)
                .liveNoticeSubscribe(this, entity.nid, isSubscribed, object : LotusCallback<String>() {
                    override fun onSuccess(response: Response<String>?) {
                        if (isSubscribed) {
                            entity.subscribe_count++
                        } else {
                            entity.subscribe_count--
                        }
                        adapter.notifyItemChanged(position, entity)
                    }

                    override fun onLotusError(code: Int, message: String?) {
                        super.onLotusError(code, message)
                        SingleToast.show(this@YSNoticeActivity, message)
                        entity.subscribe = if (isSubscribed) 0 else 1
                        adapter.notifyItemChanged(position, entity)
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        entity.subscribe = if (isSubscribed) 0 else 1
                        adapter.notifyItemChanged(position, entity)
                    }
                })
    }

    /**
     * The listener passed to the dialog runs the delete request. A loading dialog covers the
     * request from onStart until onFinish.
     */
    private fun showDeleteConfirmDialog(position: Int, entity: LiveNoticeEntity) {
        DialogUtil.getButtonsDialog(this@YSNoticeActivity, R.string.dialog_title_confirm_delete_live_notice,
                DialogInterface.OnClickListener { _, _ ->
                    ApiHelper.getInstance(this@YSNoticeActivity)
                            .deleteNotice(entity.nid, this@YSNoticeActivity,
                                    object : LotusCallback<String>() {
                                        override fun onSuccess(response: Response<String>?) {
                                            // Skips list changes when the activity is closing.
                                            if (!this@YSNoticeActivity.isFinishing) {
                                                // Looks the entity up again instead of trusting
                                                // `position`, since earlier removals may have
                                                // shifted indices since binding. If the entity is no
                                                // longer in the list, nothing is removed.
                                                val index = data.indexOf(entity)
                                                if (index >= 0) {
                                                    data.removeAt(index)
                                                    adapter.notifyItemRemoved(index)
                                                }
                                            }
                                        }

                                        override fun enableErrorToast(): Boolean = true

                                        override fun onStart(request: Request<String, out Request<*, *>>?) {
                                            super.onStart(request)
                                            showLoadingDialog(R.string.loading_data, false, false)
                                        }

                                        override fun onFinish() {
                                            super.onFinish()
                                            // Dismisses the loading dialog only while the activity
                                            // is still alive.
                                            if (!this@YSNoticeActivity.isFinishing) {
                                                dismissLoadingDialog()
                                            }
                                        }
                                    })
                }).show()
    }

    /**
     * Loads one page of 20 notices from `start`. A refresh replaces `data` and switches between
     * the empty-data view and the list. A load-more appends to `data` or turns load-more off at
     * the end. For example, a refresh answered with next = 20 sets `start` to 20, so the next
     * load-more asks for items from offset 20.
     */
    private fun getNoticeList(isLoadMore: Boolean) {
        // A refresh always reloads from the first page
        if (!isLoadMore) {
            start = 0
        }
        ApiHelper.getInstance(this)
                .noticeList(this, start, 20, null,
                        object : LotusCallback<LiveInfoEntityArray>() {
                            override fun onSuccess(response: Response<LiveInfoEntityArray>?) {
                                val array = response?.body()
                                if (!isLoadMore) {
                                    findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).finishRefresh()
                                    // Reset again so that an empty first page leaves the offset at
                                    // 0.
                                    start = 0
                                    data.clear()
                                    // A null body, a null list and an empty list all show the
                                    // empty-data view and hide the list.
                                    if (array?.list == null || array.list.isEmpty()) {
                                        findViewById<AppCompatTextView>(R.id.no_notice_data).visibility = View.VISIBLE
                                        findViewById<RecyclerView>(R.id.notice_list).visibility = View.GONE
                                        adapter.notifyDataSetChanged()
                                    } else {
                                        findViewById<AppCompatTextView>(R.id.no_notice_data).visibility = View.GONE
                                        findViewById<RecyclerView>(R.id.notice_list).visibility = View.VISIBLE
                                        start = array.next
                                        data.addAll(array.list)
                                        adapter.notifyDataSetChanged()
                                    }
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).finishLoadMore()
                                    if (array != null) {
                                        // A negative `next` or a non-positive `count` marks the
                                        // end: load-more is turned off and nothing is appended. A
                                        // null body leaves `start`, the list and the load-more
                                        // setting as they were.
                                        if (array.next < 0 || array.count <= 0) {
                                            findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).setEnableLoadMore(false)
                                        } else {
                                            findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).setEnableLoadMore(true)
                                            start = array.next
                                            data.addAll(array.list)
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }

                            // Runs after both success and failure, so the refresh or load-more
                            // indicator stops even when the request fails.
                            override fun onFinish() {
                                super.onFinish()
                                if (isLoadMore) {
                                    findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).finishLoadMore()
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.notice_refresh_layout).finishRefresh()
                                }
                            }
                        })
    }
}
