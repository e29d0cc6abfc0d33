/*
 * Shows a popup listing previously logged-in accounts, sized to the anchor's width. A tap on a row
 * closes the popup and hands that account to the caller. showLoginAccountList waits for the
 * anchor's layout pass, then builds the popup and fills a RecyclerView inside it with
 * IDAccountAdapter. The adapter is given the same popup so each row can dismiss it.
 */
package com.valvivio.video.view.popwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.utils.Utils
import kotlin.jvm.JvmStatic

object PopWindowUtils {

    /**
     * Receives the account the user tapped; it is called right after the popup's dismiss().
     */
    interface OnDataCallback {
        fun onDataCallback(account: IDAccount)
    }

    /**
     * 展示登录过的账户列表
     */
    @JvmStatic
    fun showLoginAccountList(anchorView: View, list: List<IDAccount>?, onDataCallback: OnDataCallback) {
        // A null or empty list shows nothing and never calls the callback.
        if (list == null || list.isEmpty()) return
        val context = anchorView.context
        // Posting lets the anchor's pending layout finish first, so measuredWidth is its laid-out
        // width and not still 0.
        anchorView.post {
            // A new popup is built on every call. More than four accounts caps the height at
            // Dp2Px(192) and the list scrolls; for example, 3 accounts wrap to just their own
            // rows.
            val easyPopup = EasyPopup.create(context)
                .setContentView(R.layout.layout_recycler_view)
                .setWidth(anchorView.measuredWidth)
                .setHeight(if (list.size > 4) Utils.Dp2Px(context, 192f) else ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnViewListener(object : EasyPopup.OnViewListener {
                    override fun initViews(view: View, basePopup: EasyPopup) {
                        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                        // The cast throws if the popup passed to initViews is not a
                        // BasePopup<EasyPopup>.
                        val adapter = IDAccountAdapter(context, onDataCallback, basePopup as BasePopup<EasyPopup>)
                        recyclerView.adapter = adapter
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        adapter.setList(list)
                    }
                }).apply()
            easyPopup.showAtAnchorView(anchorView, 2, 0, 0, Utils.Dp2Px(context, 12f))
        }
    }

    class IDAccountAdapter(context: Context, val onDataCallback: OnDataCallback, val basePopup: BasePopup<EasyPopup>) : CommonBaseRvAdapter<IDAccount>(context) {
        override fun getAdapterItem(position: Int): IAdapterViewItem<IDAccount> {
            return object : IAdapterViewItem<IDAccount> {
                override fun onBindData(holder: CommonBaseRVHolder<IDAccount>, data: IDAccount, position: Int) {
                    holder.setText(R.id.tv_id, data.name)
                    holder.load(R.id.iv_head, data.logoUrl)
                    // Setting the listener on every bind replaces the one from the row's earlier
                    // account, so a recycled row reports the account it shows now.
                    holder.itemView.setOnClickListener {
                        basePopup.dismiss()
                        onDataCallback.onDataCallback(data)
                    }
                }

                override fun onBindView(holder: CommonBaseRVHolder<IDAccount>) {
                    // 忽略
                }

                override fun getLayoutRes(): Int {
                    return R.layout.item_history_id_account
                }
            }
        }

    }
}
