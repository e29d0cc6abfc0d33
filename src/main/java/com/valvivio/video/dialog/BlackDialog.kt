/*
 * Shows a list of strings as rows in a centered dialog and passes the position of a tapped row to
 * callback. The caller fills mListData and sets callback before the view is created. onViewCreated
 * hands the list to an ItemAdapter on a vertical RecyclerView, and onStart sizes the window.
 */
package com.valvivio.video.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem
import com.valvivio.video.view.indicator.UIUtil

class BlackDialog : DialogFragment() {
    /**
     * Gets the position reported by the adapter's item click listener, and does nothing until it
     * is replaced.
     */
    var callback: (Int) -> Unit = {}
    /**
     * Read in onViewCreated, so it must be filled before the dialog's view is created.
     */
    var mListData: ArrayList<String> = ArrayList()
    var adapter: ItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_base_white, container, false)
    }


    override fun onStart() {
        super.onStart()
        // Window attributes are set in onStart, once the dialog's window exists. MATCH_PARENT
        // width with 20 dp of decor padding on each side keeps the content 20 dp from each screen
        // edge, on a transparent background.
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes.gravity = Gravity.CENTER
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(UIUtil.dip2px(window.context, 20.0), 0, UIUtil.dip2px(window.context, 20.0), 0)
            window.attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = context?.let { ItemAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // An empty list hides the RecyclerView, so only the rest of dialog_base_white stays
        // visible.
        if (mListData.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        }
        adapter?.setList(mListData)
        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener(object : CommonBaseRvAdapter.OnItemClickListener<String> {
            override fun onItemClick(holder: CommonBaseRVHolder<Any>?, data: String?, position: Int) {
                callback(position)
            }
        })
    }

    /**
     * Every position uses the same item view, item_dialog_base, whose tv_item_title shows the
     * string. A null string leaves the title unset.
     */
    class ItemAdapter(context: Context) : CommonBaseRvAdapter<String>(context) {
        override fun getAdapterItem(position: Int): IAdapterViewItem<String> {
            return object : IAdapterViewItem<String> {
                override fun onBindView(holder: CommonBaseRVHolder<String>?) {

                }

                override fun getLayoutRes(): Int {
                    return R.layout.item_dialog_base
                }

                override fun onBindData(holder: CommonBaseRVHolder<String>?, data: String?, position: Int) {
                    if (data!=null)
                        holder?.setText(R.id.tv_item_title,data)
                }

            }
        }


    }

}
