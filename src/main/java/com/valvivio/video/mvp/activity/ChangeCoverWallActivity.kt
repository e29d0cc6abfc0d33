/*
 * Manages a grid of up to three cover images with a trailing "add" entry of type 1, and previews
 * one cover in a large image. onStart asks the presenter for the list, and the presenter answers
 * through notifyCoverWallAvatar, which swaps the adapter data and shows the first active cover.
 * Images picked in the gallery are inserted before the trailing entry and each one is uploaded
 * through the presenter. Deletion drops the item locally and passes its id to the presenter. After
 * each of these changes, addInfoOper adds or removes the trailing entry.
 */
package com.valvivio.video.mvp.activity

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.valvivio.video.adapter.recycler.CoverWallAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.mvp.AbsMvpBaseActivity
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.mvp.cache.CoverWallCacheUtils
import com.valvivio.video.mvp.contract.ChangeCoverWallContract
import com.valvivio.video.mvp.presenter.CoverWallPresenter
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.GlideEngine
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.WebViewIntentUtils
import java.io.File

class ChangeCoverWallActivity : AbsMvpBaseActivity<ChangeCoverWallContract.IView, CoverWallPresenter>(), ChangeCoverWallContract.IView {

    private var adapter: CoverWallAdapter? = null
    private val list = mutableListOf<CoverWall>()
    /**
     * Cap on real covers: with the trailing entry the grid can briefly hold max + 1 items, and
     * addInfoOper trims it back.
     */
    private val max = 3
    override fun beforeSetContentView() {
        super.beforeSetContentView()
        // Status bar styling runs here so it applies before the layout is inflated.
        setWhiteBarColor()
    }

    /**
     * 设置浅色状态栏
     */
    fun setWhiteBarColor() {
        setStatusBarColor(R.color.white)
        setLightStatusBar()
    }

    override fun checkFinish() {
    }

    override fun setSuccess() {
    }

    override fun uploadFinish() {
    }

    override fun initView() {
        adapter = CoverWallAdapter(list)
        findViewById<RecyclerView>(R.id.recycleradd).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.recycleradd).adapter = adapter
    }


    /**
     * 设置浅色状态栏
     */
    fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window?.let {
                val decorView = window.decorView
                // Assigning rather than OR-ing clears any other UI flags and leaves only dark
                // status bar icons, which stay readable on the white bar.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    protected fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
    }


    private fun initData() {
        mPresenter.getList()
    }

    override fun onStart() {
        super.onStart()
        // Loads only while the adapter is empty, so returning to the screen does not refetch; a
        // null adapter yields null, which is not 0, so nothing loads.
        if (adapter?.data?.size == 0) {
            initData()
        }
    }

    private fun add() {

        // 多选模式
        val picLifecycle: PictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(2)
        // Assumes the last item is the trailing entry: with 1 cover plus that entry, the size is 2
        // and 3 - (2 - 1) = 2 more images may be picked.
        picLifecycle.maxSelectNum(max - (adapter!!.data.size - 1))
                .isCompress(true)
                .synOrAsy(false)
                .isEnableCrop(true)
                .circleDimmedLayer(false)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .hideBottomControls(true)
                .minimumCompressSize(100)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        if (result.isNotEmpty()) {
                            for (i in result.indices) {
                                adapter?.data?.let {
                                    // Inserting at size - 1 keeps the last item at the end, so new
                                    // covers land before it.
                                    adapter?.addData(it.size - 1, CoverWall(result[i].compressPath))
                                }
                                // Runs after every insert, so with 2 covers plus the entry a third
                                // insert gives 4 items and the last one can be dropped at once.
                                addInfoOper()
                                // Uploads the compressed file, since compression is on, one upload
                                // per picked image.
                                mPresenter.uploadOss(this@ChangeCoverWallActivity, File(result[i].compressPath))
                            }

                        }
                    }

                    override fun onCancel() {

                    }
                })

    }


    override fun event() {
        findViewById<LinearLayout>(R.id.detaillayout).setOnClickListener {
            WebViewIntentUtils.startWebViewProcess(YZBApplication.getApp(), WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withTitle("什么样的封面更吸引人")
                    .withType(14)
                    .withUrl(CoverWallCacheUtils.getCoverWallInfo()))
        }

        // Child clicks fire only for registered view ids, so the delete button must be listed
        // here.
        adapter?.addChildClickViewIds(R.id.delete)
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.delete) {
                delete(position)
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            // type 1 是"添加"占位项
            if (adapter?.getItem(position)?.type == 1) {
                add()
                return@setOnItemClickListener
            }
            Logger.e("ChangeAvatar", "getAuditStatus=" + adapter?.data?.get(position)?.auditStatus)
            // Tapping a real cover shows it in the preview with 5dp rounded corners.
            adapter?.getItem(position)?.cover?.let {
                GlideUtil.loadRoundedCornersAndCenterCrop(findViewById(R.id.image), Utils.Dp2Px(context, 5F), it)
            }
        }
    }

    private fun delete(position: Int) {
        adapter?.getItem(position)?.let {
            // The item is read before removeAt so the id sent belongs to the tapped position.
            mPresenter.delete(it.id)
        }
        adapter?.removeAt(position)
        addInfoOper()
    }

    override fun notifyCoverWallAvatar(list: MutableList<CoverWall>?) {
        list?.let {
            // A null list skips the replace, but the trailing entry check and preview below still
            // run.
            adapter?.clear()
            adapter?.addData(list)
        }
        addInfoOper()
        adapter!!.data.let {

            for (item in it!!) {
                if (!item.active) {
                    continue
                }
                item.cover?.let {
                    GlideUtil.loadRoundedCornersAndCenterCrop(findViewById(R.id.image), Utils.Dp2Px(context, 5F), it)
                }
                // Stops at the first active item even if its cover is null, so later active items
                // are never previewed.
                break
            }
        }
    }

    private fun addInfoOper() {
        Logger.e("addInfoOper", "addInfoOper " + adapter + "?.noAddInfo()")
        // Example: 2 items and noAddInfo() false appends a type 1 entry, giving 3; with 3 items
        // nothing is added.
        if ((adapter?.data?.size ?: 0) < max) {
            if (adapter != null && !adapter!!.noAddInfo()) {
                adapter?.addData(CoverWall(1))
            }
        }
        // Example: 4 items with noAddInfo() true removes the last item, leaving 3.
        if ((adapter?.data?.size ?: 0) >= max + 1) {
            if (adapter != null && adapter!!.noAddInfo()) {
                adapter?.removeAt(adapter!!.data.size - 1)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_change_coverwall
    }

    override fun lodingEnd() {
    }
}
