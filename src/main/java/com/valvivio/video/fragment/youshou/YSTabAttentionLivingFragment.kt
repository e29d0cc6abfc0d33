/*
 * Shows a paged two-column grid of live entries from followed users, where the START_LIVE argument
 * picks both the endpoint and what a tap does. Started entries open the video player, and the
 * others open a user page. onLoadData records in loadMore whether the load is a refresh, clears
 * mList on refresh and requests the page. One shared callback serves both endpoints: it appends to
 * mList, pushes the list to the adapter and reports paging back to the base class, using loadMore
 * to tell a refresh from a load-more.
 */
package com.valvivio.video.fragment.youshou

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.activity_new.base.BaseRefreshListFragment
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter_new.youshou.YSAttentionTabLiveAdapter
import com.valvivio.video.bean.video.VideoEntityArray
import com.valvivio.video.fragment.youshou.data.AttentionVideoData
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.Utils

class YSTabAttentionLivingFragment : BaseRefreshListFragment() {

    companion object {
        const val START_LIVE = "startLive"

        @JvmStatic
        fun newInstance(startLive: Boolean): YSTabAttentionLivingFragment {
            val args = Bundle()
            args.putBoolean(START_LIVE, startLive)
            val fragment = YSTabAttentionLivingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        startLoadData()
    }

    /**
     * Kept in a field because the single shared callback takes no such parameter and needs it in
     * every override.
     */
    var loadMore: Boolean = false

    override fun onLoadData(isLoadMore: Boolean, startIndex: Int) {
        loadMore = isLoadMore
        if (!isLoadMore) {
            mList.clear()
        }
        // A start index of -1 makes no request and only ends the loading state. On a refresh mList
        // was still cleared, but the adapter is not redrawn here.
        if (startIndex == -1) {
            finishLoad(loadMore)
            return
        }
        loadData(startIndex)
    }

    /**
     * Nothing is requested while the fragment has no context.
     */
    fun loadData(pageIndex: Int) {
        if (mStartLive) {
            context?.let {
                getStartLivingData(it, pageIndex)
            }
        } else {
            context?.let {
                getNotStartLivingData(it, pageIndex)
            }
        }
    }

    /**
     * Set only in initRecyclerView from the arguments. If loading begins before that runs, it
     * stays false, which selects the not-started endpoint.
     */
    var mStartLive: Boolean = false
    var adapter: YSAttentionTabLiveAdapter? = null
    override fun initRecyclerView(recyclerView: RecyclerView?) {
        mStartLive = arguments != null && arguments!!.getBoolean(START_LIVE)

        adapter = YSAttentionTabLiveAdapter(context, mStartLive)
        adapter?.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<AttentionVideoData> {
            override fun onItemClick(holder: CommonBaseRVHolder<Any>?, data: AttentionVideoData, position: Int) {
                if (mStartLive) {
                    data.run {
                        Utils.watchVideo(
                            mActivity,
                            videoEntity2,
                            false,
                            topicId,
                            false,
                            false
                        )
                    }
                } else {
                    val intent = Intent(
                        context,
                        UserCenterActivity::class.java
                    )
                    // The item's name field is what goes into the user id extra.
                    intent.putExtra("extra_user_id", data.name)
                    startActivity(intent)
                }
            }
        })
        recyclerView?.apply {
            setHasFixedSize(true)
            // Spacing of 10 over two columns with edges included, matching the span count of the
            // GridLayoutManager below.
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    10,
                    true
                )
            )
            layoutManager = GridLayoutManager(this@YSTabAttentionLivingFragment.context, 2)
            adapter = this@YSTabAttentionLivingFragment.adapter
        }
    }


    /**
     * Gathers all pages; after each success the adapter receives this same list through setList.
     */
    val mList = ArrayList<AttentionVideoData>()
    private fun getStartLivingData(context: Context, startIndex: Int) {
        ApiHelper.getStartLivingApi(context, startIndex, callback)
    }

    /**
     * Serves both endpoint calls and reads loadMore when the response arrives, not per request.
     */
    var callback: LotusCallback<VideoEntityArray> = object : LotusCallback<VideoEntityArray>() {
        override fun onSuccess(response: Response<VideoEntityArray>?) {
            val entity = response?.body()
            entity?.run {
                // Each page's items come from the list field of VideoEntityArray.
                mList.addAll(list)
                adapter?.setList(mList)
                adapter?.notifyDataSetChanged()
                onLoadNoLimitSuccess(loadMore, next, count)
            }
        }

        override fun onError(response: Response<VideoEntityArray>?) {
            super.onError(response)
            onLoadError(loadMore)
        }

        // This and onError both end in onLoadError, so either failure path marks the load as
        // failed.
        override fun onLotusError(code: Int, message: String?) {
            super.onLotusError(code, message)
            onLoadError(loadMore)
        }

        override fun onFinish() {
            super.onFinish()
            finishLoad(loadMore)
        }
    }

    private fun getNotStartLivingData(context: Context, startIndex: Int) {
        ApiHelper.getNotStartLivingApi(context, startIndex, callback)
    }

    /**
     * The error and empty states show the same icon and message after the base class's own
     * handling.
     */
    override fun showErrorLayout() {
        super.showErrorLayout()
        mEmptyLayout.show(
            R.mipmap.ic_empty_ys,
            getString(R.string.empty_attention_live_text)
        )
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        mEmptyLayout.show(
            R.mipmap.ic_empty_ys,
            getString(R.string.empty_attention_live_text)
        )
    }

}
