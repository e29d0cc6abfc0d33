/*
 * Shows cover wall images as a full-width, half-height window pinned to the bottom, in a
 * three-column grid whose data the presenter loads. On each start the list is requested only while
 * the adapter holds no items. The presenter answers through notifyCoverWallAvatar, which keeps
 * audited covers, may append a CoverWall(1) entry, caches the list and re-checks the cached
 * selection. A tap on a type-1 item opens ChangeCoverWallActivity and reloads when it returns. Any
 * other tap checks the item, sends its id with vid to the presenter and caches it. setSuccess
 * returns the checked cover's URL and finishes.
 */
package com.valvivio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.adapter.CoverWallDialogAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.mvp.AbsMvpBaseActivity
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.mvp.activity.ChangeCoverWallActivity
import com.valvivio.video.mvp.cache.CoverWallCacheUtils
import com.valvivio.video.mvp.contract.ChangeCoverWallContract
import com.valvivio.video.mvp.presenter.CoverWallPresenter
import com.valvivio.video.utils.WebViewIntentUtils

import java.io.File

class CoverWallDialogActivity : AbsMvpBaseActivity<ChangeCoverWallContract.IView, CoverWallPresenter>(),
    ChangeCoverWallContract.IView {

    private var adapter: CoverWallDialogAdapter? = null
    private val REQUEST_CODE_CAMERA = 1
    private var REQUEST_CODE_IMAGE = 0

    /* 头像文件 */
    private val IMAGE_FILE_NAME = "faceImage.jpg"
    private val REQUEST_CODE_RESULT = 2
    private var mTempLogoPic: File? = null
    /**
     * Read from the "vid" extra in initView and sent with every cover choice; it is null when the
     * extra is missing.
     */
    private var vid: String? = ""
    private val list: MutableList<CoverWall> = ArrayList()

    /**
     * The passed resid is ignored, so the no-action-bar theme is always applied.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(R.style.AppTheme_NoActionBar)
    }

    override fun beforeSetContentView() {
        super.beforeSetContentView()
        setWhiteBarColor()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coverwall_dialog
    }

    override fun initView() {
        vid = intent?.getStringExtra("vid")
        var window = window
        var lp = window.getAttributes();
        //设置dialog宽度
        lp.width = resources.displayMetrics.widthPixels //设置宽度

        //设置dialog高度
        lp.height = (resources.displayMetrics.heightPixels * 5 / 10)
        lp.gravity = Gravity.BOTTOM
        window.setAttributes(lp)
        // The rounded-top background together with bottom gravity gives a sheet look, and an
        // outside touch finishes the activity.
        window.setBackgroundDrawableResource(R.drawable.shape_top_left_right_corner_radius_8)
        setFinishOnTouchOutside(true)
        adapter = CoverWallDialogAdapter(list)
        findViewById<RecyclerView>(R.id.recycleradd).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycleradd).adapter = adapter

    }

    fun setWhiteBarColor() {
        setStatusBarColor(R.color.white)
        setLightStatusBar()
    }

    /**
     * statusBarColor exists only from Lollipop on, so older versions keep their default bar
     * colour.
     */
    protected fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
    }

    fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window?.decorView
            if (decorView != null) {
                // Assigning replaces all other system UI flags, leaving only the light status bar
                // flag set.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A null adapter gives null == 0, which is false, so nothing loads. Once the adapter holds
        // any item, later starts skip the request.
        if (adapter?.data?.size == 0) {
            initData()
        }
    }

    private fun initData() {
        mPresenter.getList()

    }

    override fun event() {
        findViewById<LinearLayout>(R.id.detaillayout).setOnClickListener {
            WebViewIntentUtils.startWebViewProcess(
                YZBApplication.getApp(),
                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                    .withTitle("什么样的封面更吸引人").withType(14).withUrl(
                        CoverWallCacheUtils.getCoverWallInfo()
                    )

            )
        }


        adapter?.addChildClickViewIds(R.id.delete)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val coverWall: CoverWall? = this.adapter?.getItem(position)
            // Request code 1234 is the one onActivityResult checks before reloading the list.
            if (coverWall?.type == 1) {
                startActivityForResult(Intent(this, ChangeCoverWallActivity::class.java), 1234)
                return@setOnItemClickListener
            }
            // Caching the id after the presenter call lets a later list refresh check this item
            // again.
            this.adapter?.markChecked(position)
            mPresenter.setLiveCover(vid, this.adapter?.getItem(position)!!.id)
            CoverWallCacheUtils.selectCoverId(this.adapter?.getItem(position)!!.id)
        }
    }

    override fun notifyCoverWallAvatar(list: List<CoverWall>?) {
        // A null list leaves the current items in place, but the add step, caching and
        // re-selection below still run.
        if (list != null) {
            this.adapter?.clear()
            val resultList = ArrayList<CoverWall>()
            list.forEach { coverWall ->
                if (coverWall.auditStatus == 1) {
                    resultList.add(coverWall)
                }
            }
            this.adapter?.addData(resultList)
        }
        addInfoOper()
        // A null adapter throws here, before any selection is restored.
        CoverWallCacheUtils.saveCoverWallList(adapter?.data ?: throw NullPointerException())
        val currSelectId = CoverWallCacheUtils.getSelectCoverId()

        for (indexedValue in adapter?.data?.withIndex()!!) {
            val index = indexedValue.index
            // Only the first item matching the cached id is checked. With no match, nothing is
            // checked.
            if (indexedValue.value.id == currSelectId) {
                this.adapter?.markChecked(index)
                break
            }
        }
    }

    private fun addInfoOper() {
        if (this.adapter?.noAddInfo() == false) {
            this.adapter?.addData(CoverWall(1))
        }
    }

    override fun setSuccess() {
        Intent().apply {
            // A null checkedPosition falls back to the first item's cover.
            putExtra("url", adapter?.getItem(adapter?.checkedPosition ?: 0)?.cover)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun checkFinish() {
    }

    override fun uploadFinish() {
    }

    override fun lodingEnd() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads for any result code, a cancelled return included.
        if (requestCode == 1234) {
            initData()
        }

    }
}
