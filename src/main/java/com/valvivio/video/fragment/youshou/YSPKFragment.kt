/*
 * Shows a vertical list of online PK entries from ApiHelper.onlinePK, with pull-to-refresh and an
 * empty-state text. The fragment owns one data list, and the lazily built YSPKAdapter reads that
 * same list, so each load clears and refills it before notifying. A load runs once when the view
 * is created and again on every pull. The callback switches between the list and the empty text
 * and stops the refresh indicator.
 */
package com.valvivio.video.fragment.youshou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valvivio.video.adapter_new.YSPKAdapter
import com.valvivio.video.base.BaseFragment
import com.valvivio.video.bean.OnlinePK
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.Utils

class YSPKFragment : BaseFragment() {
    private val data = arrayListOf<OnlinePK>()

    /**
     * Built on first access and bound to the same data list, so rows refilled in getData appear
     * after notifyDataSetChanged; a tapped row is passed to Utils.watchVideo.
     */
    private val adapter: YSPKAdapter by lazy {
        YSPKAdapter(data, {
            Utils.watchVideo(context, it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ys_pk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.ys_pk_list_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ys_pk_list_view).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.ys_pk_list_view).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.ys_pk_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })

        // The first load runs right away, without waiting for the user to pull.
        getData()
    }

    private fun getData() {
        ApiHelper.onlinePK(mActivity, object : LotusCallback<List<OnlinePK>>() {
            override fun onSuccess(response: Response<List<OnlinePK>>?) {
                // The response can arrive after the view has been destroyed; without this check
                // the requireView calls below would throw.
                if (view == null) return
                requireView().findViewById<SmartRefreshLayout>(R.id.ys_pk_refresh).finishRefresh()
                // Cleared before the branch, so entries from an earlier load never remain in the
                // list.
                data.clear()
                // A null body and an empty list are handled the same way: both show the empty text
                // and hide the list.
                val list = response?.body() as List<OnlinePK>?
                if (list.isNullOrEmpty()) {
                    requireView().findViewById<AppCompatTextView>(R.id.no_pk_data).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.ys_pk_list_view).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.no_pk_data).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.ys_pk_list_view).visibility =
                        View.VISIBLE
                    data.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Runs whether the request succeeded or failed, so the spinner also stops on
                // failure; view is read null-safely here because it may already be gone.
                view?.findViewById<SmartRefreshLayout>(R.id.ys_pk_refresh)?.run {
                    finishRefresh()
                }
            }

        })
    }
}
