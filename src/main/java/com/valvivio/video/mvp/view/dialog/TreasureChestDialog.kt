/*
 * Shows a translucent dialog with a horizontal list of treasure-chest items and a commit button
 * that closes it. The caller must call initData before upData or show, because both touch the
 * lateinit adapter and would throw otherwise. upData only swaps the adapter's list, and show
 * refreshes the list after the dialog is on screen, so upData is expected to come before show.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.mvp.adapter.TreasureChestAdapter
import com.valvivio.video.mvp.bean.TreasureChestBean

class TreasureChestDialog(context: Context) : Dialog(context, R.style.Translucent_NoTitle_Dialog), View.OnClickListener {
    /**
     *领取宝箱adapter
     */
    lateinit var adapter: TreasureChestAdapter

    var list: List<TreasureChestBean>? = null
    init {
        setContentView(R.layout.treasure_chest_dialog)
        findViewById<TextView>(R.id.commit).setOnClickListener(this)
    }
    /**
     * Creates a new adapter and binds it to recycler_view with a horizontal, non-reversed layout.
     */
    fun initData() {
        adapter = TreasureChestAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onClick(v: View?) {
        if (v?.id == com.qzlemontea.R.id.commit) {
            dismiss()
        }
    }

    /**
     * Data set by upData while hidden becomes visible here, since upData itself sends no change
     * notice.
     */
    override fun show() {
        super.show()
        adapter.notifyDataSetChanged()
    }

    fun upData(list: List<TreasureChestBean>) {
        adapter.list = list
    }
}
