/*
 * A dialog anchored to the bottom of the screen that shows the user's package tools in a paged
 * grid, lets them pick one and set a quantity, and then use, donate or send it. Each show()
 * fetches up to 200 tools into mToolList, and the adapter was given that same list instance.
 * Tapping a cell makes that entry currentPackageTool, whose selectedNumber the reduce, add and
 * number-input controls all edit. The throttled use button routes by tool type: some types go to
 * the listener or a rename dialog, and the rest reach useTool. useTool either calls the use
 * endpoint or opens the send view, and it clears the selection once the server answers.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallBack
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.PackageRecordActivity
import com.valvivio.video.activity.PlayerActivity
import com.valvivio.video.activity_new.dialog.ChangeNameDialog
import com.valvivio.video.activity_new.dialog.ComposeDialog
import com.valvivio.video.activity_new.dialog.FragmentNotEnoughDialog
import com.valvivio.video.bean.gift.ComposeEntity
import com.valvivio.video.bean.gift.PackageToolEntity
import com.valvivio.video.bean.gift.PackageToolResult
import com.valvivio.video.chat_new.ChatUserUtil
import com.valvivio.video.db.Preferences
import com.valvivio.video.dialog.DonateToolDialog
import com.valvivio.video.dialog.InputToolNumberDialog
import com.valvivio.video.mvp.adapter.PackageToolAdapter
import com.valvivio.video.mvp.bean.JsonApi
import com.valvivio.video.mvp.bean.Retinfo
import com.valvivio.video.mvp.net.IApi
import com.valvivio.video.mvp.net.exception.ApiException
import com.valvivio.video.mvp.net.exception.SimpleObserver
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridLayoutManager
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridSnapHelper
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.utils.FlavorUtils
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.rxjava.RxView
import com.valvivio.video.view.PageIndicateView
import com.valvivio.video.view.popwindow.PropSendManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The dialog is its own click listener, so onClick dispatches by view id for the reduce, number,
 * add, record and donate views registered in init.
 */
class RecordGiftDialog(context: Context) : Dialog(context, R.style.Translucent_NoTitle_Dialog), View.OnClickListener {
    /**
     * The tool chosen from the grid. It is null until a cell is tapped, and it is set back to null
     * after every answer to a use request.
     */
    private var currentPackageTool: PackageToolEntity? = null
    /**
     * Refilled in place by initPackageData and never reassigned, so the instance handed to the
     * adapter through setList stays the one being updated.
     */
    private var mToolList: ArrayList<PackageToolEntity>? = null
    private var mFragmentNotEnoughDialog: FragmentNotEnoughDialog? = null
    var pkId: String
    /**
     * Passed to the use and send requests as the fourth argument. When it is empty, mAnchorNumber
     * is sent in its place.
     */
    var mVideoId: String
    var mFansId: String
    private var packageToolAdapter: PackageToolAdapter? = null
    private var listener: OnHornToolListener? = null
    /**
     * Created on the first successful type-14 use and reused after that.
     */
    var chestDialog: TreasureChestDialog? = null
    var mAnchorNumber: String
    private var composeDialog: ComposeDialog? = null

    init {
        // The content view must be set before any findViewById call below, because those calls
        // look up views in this layout.
        setContentView(R.layout.dialog_record_gift)


        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.Dialog_Anim_Slide)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        findViewById<View>(R.id.btn_tool_reduce).setOnClickListener(this)
        findViewById<View>(R.id.tv_tool_number).setOnClickListener(this)
        findViewById<View>(R.id.btn_tool_add).setOnClickListener(this)
        findViewById<View>(R.id.package_iv_get_record).setOnClickListener(this)
        findViewById<View>(R.id.btn_package_tool_donate).setOnClickListener(this)
        // initData only wires views and listeners and reads none of the string fields, so
        // assigning them afterwards is harmless. The tool data itself loads in show().
        initData()
        mAnchorNumber = ""
        mVideoId = ""
        mFansId = ""
        pkId = ""
    }

    /**
     * Makes toggleAwardRechargeCountDown act at most once for each dialog instance.
     */
    private var hasSetRechargeCountDown: Boolean = false


    private fun initData() {
        mToolList = ArrayList()

        val manager = PagerGridLayoutManager(2, 4, 1)
        // When the page count changes, the indicator is reset to the first page. Page selections
        // then move the indicator index.
        manager.setPageListener(object : PagerGridLayoutManager.PageListener {
            override fun onPageSizeChanged(pageSizeSize: Int) {
                findViewById<PageIndicateView>(R.id.page_indicate_view).setPageCount(pageSizeSize)
                findViewById<PageIndicateView>(R.id.page_indicate_view).setCurrentPageIndex(0)
            }

            override fun onPageSelect(pageIndex: Int) {
                findViewById<PageIndicateView>(R.id.page_indicate_view).setCurrentPageIndex(pageIndex)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager

        PagerGridSnapHelper().attachToRecyclerView(findViewById(R.id.recycler_view))
        packageToolAdapter = PackageToolAdapter()
        packageToolAdapter!!.setList(mToolList)
        packageToolAdapter!!.setOnClickListener(object : PackageToolAdapter.OnClickListener {
            override fun click(position: Int) {
                // The tapped row's name, type text and description fill the detail area before it
                // becomes the current selection.
                mToolList!!.get(position).let {
                    findViewById<AppCompatTextView>(R.id.tv_tool_name).text = it.tool_name
                    findViewById<AppCompatTextView>(R.id.tv_tool_type).setText(it.getTypeTextRes())
                    findViewById<AppCompatTextView>(R.id.tv_tool_desc).text = it.desc
                    // For type 6 only the part of limit_end_time before the first space is kept,
                    // and it is formatted into pre_failure. For example, "A B" is shown as
                    // pre_failure with "A". An empty value clears the text.
                    if (it.type == 6) {
                        var tempTime = it.limit_end_time
                        if (!TextUtils.isEmpty(tempTime)) {
                            if (tempTime!!.contains(" ")) {
                                val arr = tempTime!!.split(" ".toRegex())
                                if (arr != null && arr.size > 0) {
                                    tempTime = arr[0]
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(tempTime)) {
                            findViewById<AppCompatTextView>(R.id.tv_tool_time).text = getContext().resources.getString(R.string.pre_failure, tempTime)
                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_tool_time).text = ""
                        }
                    } else {
                        // Other types show limit_end_time unchanged.
                        findViewById<AppCompatTextView>(R.id.tv_tool_time).text = it.limit_end_time
                    }
                    // The previously selected tool's quantity is reset to 1 before switching, so
                    // it starts at 1 if picked again. The newly tapped tool keeps whatever
                    // selectedNumber it already carries.
                    currentPackageTool?.selectedNumber = 1
                    currentPackageTool = mToolList!!.get(position)
                    findViewById<AppCompatTextView>(R.id.tv_tool_number).text = currentPackageTool?.selectedNumber.toString()

                    // Donate is enabled and highlighted only when isTransfer is true. A null
                    // isTransfer counts as false.
                    findViewById<AppCompatTextView>(R.id.btn_package_tool_donate).isEnabled = currentPackageTool?.isTransfer ?: false
                    findViewById<AppCompatTextView>(R.id.btn_package_tool_donate).isSelected = currentPackageTool?.isTransfer
                            ?: false

                    // The enabled state of the use button also serves as the "tool selected" check
                    // in the reduce and add branches of onClick.
                    findViewById<AppCompatTextView>(R.id.btn_package_tool_use).isEnabled = true
                }
            }
        })

        (findViewById<RecyclerView>(R.id.recycler_view)).adapter = packageToolAdapter

        // throttleFirst drops any tap that comes within 2 seconds of an accepted tap, so a quick
        // double tap sends only one request.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.btn_package_tool_use))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        // The button is disabled on every accepted tap, including the early
                        // returns below. Only tapping a grid cell enables it again.
                        findViewById<AppCompatTextView>(R.id.btn_package_tool_use).isEnabled = false
                        findViewById<LinearLayout>(R.id.fl_tool_notice).visibility = View.GONE
                        if (null == currentPackageTool) {
                            SingleToast.show(getContext(), R.string.txt_please_select)
                            return
                        }
                        // Type 17 closes the dialog and hands tool_id to the listener. Nothing is
                        // sent from here, so with no listener set the tap only closes the dialog.
                        if (null != currentPackageTool && currentPackageTool!!.type == 17) {
                            dismiss()
                            listener?.hornToolClicked(currentPackageTool!!.tool_id)
                            return
                        }

                        // A type-3 tool can only be used with a quantity of exactly 1.
                        if (currentPackageTool!!.type == 3) {
                            if (currentPackageTool!!.selectedNumber != 1) {
                                SingleToast.show(getContext(), R.string.txt_zuoqi_cant_use)
                                return
                            }
                        }
                        // Type 13 opens ChangeNameDialog for this tool id and closes the dialog
                        // without calling useTool.
                        if (currentPackageTool!!.type == 13) {
                            ChangeNameDialog(getContext(), currentPackageTool!!.tool_id).show()
                            dismiss()
                            return
                        }

                        useTool()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * Needs a non-null currentPackageTool, which onNext checks before calling this method.
     */
    private fun useTool() {
        if (currentPackageTool!!.type == 7) {
            // Type 7 needs the selected quantity to equal use_number exactly. With use_number 5,
            // choosing 3 shows fragment_not_enouth and choosing 7 shows fragment_too_much. Neither
            // case sends a request.
            if (currentPackageTool!!.selectedNumber != currentPackageTool!!.use_number) {
                if (mFragmentNotEnoughDialog == null) {
                    mFragmentNotEnoughDialog = FragmentNotEnoughDialog(getContext())
                }
                var notice: String = getContext().getString(R.string.fragment_not_enouth, currentPackageTool!!.use_number)
                if (currentPackageTool!!.selectedNumber > currentPackageTool!!.use_number) {
                    notice = getContext().getString(R.string.fragment_too_much, currentPackageTool!!.use_number)
                }
                mFragmentNotEnoughDialog!!.show(notice)
                return
            }
        }

        // For type 7 with a binary_value, the compose result dialog gets the target's image and
        // name and the tool icon before the request is made, so both the success and failure
        // branches can show them.
        var composeEntity: ComposeEntity = ComposeEntity()
        if (currentPackageTool!!.type == 7 && currentPackageTool!!.binary_value != null) {
            composeEntity.setComposeImg(currentPackageTool!!.binary_value.img)
            composeEntity.setComposeName(currentPackageTool!!.binary_value.name)
            composeEntity.setToolImg(currentPackageTool!!.icon_url)
        }

        var ifSend: Boolean = false
        // Types 1 and 8 are treated as sendable and may go to the send view instead of the use
        // endpoint.
        if (currentPackageTool!!.type == 1 || currentPackageTool!!.type == 8) {
            ifSend = true
        }

        // The use endpoint is called unless the tool is type 1 or 8 and FlavorUtils.isFuRong() is
        // false. That case goes to PropSendManager instead.
        if (FlavorUtils.isFuRong() || !ifSend) {
            // The tool is captured when the request starts, because currentPackageTool may change
            // with another tap before the response arrives and is set to null at the end of
            // onNext.
            val usedTool = currentPackageTool!!
            IApi.usePackageTool(
                (currentPackageTool!!.tool_id).toString() + "",
                mAnchorNumber,
                (currentPackageTool!!.selectedNumber).toString() + "",
                if (TextUtils.isEmpty(mVideoId)) mAnchorNumber else mVideoId,
                pkId,
                "" + mFansId
            ).subscribe(object : SimpleObserver<JsonApi<Any>>() {
                override fun onNext(entity: JsonApi<Any>) {
                    // Only a retval of "ok" counts as success. Any other value takes the failure
                    // branch.
                    if ("ok" == entity.retval) {
                        findViewById<AppCompatTextView>(R.id.tv_tool_number).text = "1"
                        if (null != usedTool) {
                            // For type 2 with a target_value, the stored user number is replaced.
                            // The old number is read first so that ChatUserUtil receives both the
                            // old and the new value.
                            if (usedTool.type == 2
                                    && !TextUtils.isEmpty(usedTool.target_value)
                            ) {
                                val userNumber = Preferences.getInstance().userNumber
                                val targetValue = usedTool.target_value
                                Preferences.getInstance().userNumber = targetValue
                                Preferences.getInstance().updateUserNumber(targetValue)
                                ChatUserUtil.updateUserNumber(
                                    userNumber,
                                    targetValue
                                )
                            } else if (usedTool.type == 14) {
                                if (chestDialog == null) {
                                    chestDialog = TreasureChestDialog(context)
                                    chestDialog!!.initData()
                                }
                                if (entity.retinfo != null) {
                                    // retinfo is typed as Any, so it is converted to JSON and
                                    // parsed back as Retinfo to read the reward.
                                    val reward1 = GsonUtil.fromJson<Retinfo>(
                                        GsonUtil.toJson(entity.retinfo),
                                        Retinfo::class.java
                                    ).reward
                                    chestDialog!!.upData(reward1)
                                }
                                chestDialog!!.show()
                            } else if (usedTool.type == 7) {
                                if (composeDialog == null) {
                                    composeDialog = ComposeDialog(getContext())
                                }
                                composeEntity.setSucess(true)
                                composeDialog!!.show(composeEntity)
                            } else {
                                SingleToast.showCustomToast(
                                    getContext(),
                                    R.drawable.icon_tool_operate_success,
                                    R.string.txt_use_success
                                )
                            }
                            // After any successful use the list is fetched again, so counts and
                            // used-up tools match the server.
                            initPackageData()
                        }
                    } else {
                        // On failure, type 7 shows the compose dialog with reterr as the reason.
                        // Other types show reterr, or a generic failure toast when reterr is
                        // empty.
                        if (usedTool.type == 7) {
                            if (composeDialog == null) {
                                composeDialog = ComposeDialog(getContext())
                            }
                            composeEntity.setSucess(false)
                            composeEntity.setFailReason(entity.reterr)
                            composeDialog!!.show(composeEntity)
                        } else if (!TextUtils.isEmpty(entity.reterr)) {
                            SingleToast.show(getContext(), entity.reterr)
                        } else {
                            SingleToast.showCustomToast(
                                getContext(),
                                R.drawable.icon_tool_operate_failed,
                                R.string.txt_use_failed
                            )
                        }
                        // After a failure the quantity display returns to 1 and the adapter's
                        // selection is cleared, so the grid no longer highlights the tool.
                        findViewById<AppCompatTextView>(R.id.tv_tool_number).text = "1"
                        usedTool.setSelectedNumber(1)
                        packageToolAdapter!!.cleanSelect()
                        packageToolAdapter!!.notifyDataSetChanged()
                    }

                    // Runs after both outcomes, so the next use always needs a fresh cell tap.
                    // onError does nothing, so a network error leaves the selection in place with
                    // the use button disabled.
                    currentPackageTool = null
                }

                override fun onError(ex: ApiException) {

                }
            })
        } else {
            // Send path: the dialog closes and the send view opens with the same parameters as the
            // use request, plus the tool's owned number.
            dismiss()
            PropSendManager.showPropSendView(
                context,
                PropSendManager.ParamsHolder(
                    currentPackageTool!!.tool_id.toString() + "",
                    mAnchorNumber,
                    currentPackageTool!!.selectedNumber.toString() + "",
                    if (TextUtils.isEmpty(mVideoId)) mAnchorNumber else mVideoId,
                    pkId,
                    mFansId.toString() + "",
                    currentPackageTool!!.number
                )

            )

        }

    }

    /**
     * Starts PlayerActivity's award countdown only when the dialog's context is a PlayerActivity.
     * The flag is set before that check, so a different context also uses up the single call.
     */
    private fun toggleAwardRechargeCountDown() {
        if (!hasSetRechargeCountDown) {
            Log.i("Chosen", "倒计时开启首充");
            hasSetRechargeCountDown = true;
            val mContext = context
            if (mContext is PlayerActivity) {
                mContext.startAwardDialogCountDown()
            }
        }
    }

    fun initPackageData() {
        // Requests the first 200 tools from offset 0 with is_anchor 1. The tag lets OkGo find or
        // cancel this request by the dialog instance.
        OkGo.get<PackageToolResult>(ApiConstant.getGetUserPackageTool())
            .tag(this)
            .params("start", "0")
            .params("count", "200")
            .params("is_anchor", "1")
            .execute(object : JsonCallBack<PackageToolResult>() {

                override fun onSuccess(response: Response<PackageToolResult>?) {
                    val body = response?.body()
                    // The list is cleared before the null checks, so a missing body, missing
                    // retinfo or empty list leaves an empty grid instead of stale rows.
                    mToolList?.clear()

                    if (null == body || null == body.retinfo
                    ) {
                        packageToolAdapter?.notifyDataSetChanged()
                        return
                    }
                    var retInfo = body.retinfo
                    if (retInfo.list == null || retInfo.list.size <= 0) {
                        packageToolAdapter?.notifyDataSetChanged()
                        return
                    }

                    mToolList?.addAll(retInfo.list)
                    packageToolAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Receives the tool_id of a type-17 tool after the dialog has closed itself.
     */
    interface OnHornToolListener {
        fun hornToolClicked(toolId: Int)
    }

    override fun onClick(v: View?) {
        if (null != v && R.id.btn_tool_reduce == v.id) {
            if (null != currentPackageTool && findViewById<AppCompatTextView>(
                    R.id.btn_package_tool_use
                ).isEnabled
            ) {
                // Reduce stops at 1. For example, 3 becomes 2 and 1 stays 1. The display and the
                // tool's selectedNumber are updated together.
                var selectedNumber = currentPackageTool!!.selectedNumber
                if (selectedNumber > 1) {

                    selectedNumber -= 1
                }
                findViewById<AppCompatTextView>(R.id.tv_tool_number).text = "" + selectedNumber
                currentPackageTool!!.selectedNumber = selectedNumber
            } else {
                SingleToast.show(getContext(), R.string.txt_please_select)
            }
        } else if (null != v && R.id.btn_tool_add == v.id) {
            if (null != currentPackageTool && findViewById<AppCompatTextView>(
                    R.id.btn_package_tool_use
                ).isEnabled
            ) {
                var selectedNumber = currentPackageTool!!.selectedNumber
                // Add is capped at the owned count. With number 5, a quantity of 4 becomes 5 and 5
                // stays 5.
                if (selectedNumber < currentPackageTool!!.number) {
                    selectedNumber += 1
                }
                findViewById<AppCompatTextView>(R.id.tv_tool_number).text = "" + selectedNumber
                currentPackageTool!!.selectedNumber = selectedNumber
            } else {
                SingleToast.show(getContext(), R.string.txt_please_select)
            }
        } else if (null != v && R.id.package_iv_get_record == v.id) {
            // Opens the package record screen and leaves this dialog open.
            context.startActivity(Intent(context, PackageRecordActivity::class.java))
        } else if (null != v && R.id.btn_package_tool_donate == v.id) {
            if (null == currentPackageTool) {
                SingleToast.show(getContext(), R.string.txt_please_select)
                return
            }
            // Opens the donate dialog for the current tool and reloads the list when the donation
            // succeeds.
            DonateToolDialog(getContext(), currentPackageTool!!, object : DonateToolDialog.DonateSuccessCallback {
                override fun onSuccess() {
                    initPackageData()
                }
            }).apply {
                setVideoId(mVideoId)
                show()
            }
        } else if (v!!.id == R.id.tv_tool_number) {
            if (null == currentPackageTool) {
                SingleToast.show(getContext(), R.string.txt_please_select)
                return
            }
            // Tapping the quantity lets the user type a value instead of stepping it.
            inputToolCount()
        } else if (v!!.id == R.id.click_view || v!!.id == R.id.close) {
            dismiss()
        }
    }

    override fun show() {
        // Every call to show() fetches the list again, so reopening the dialog shows current
        // server data.
        super.show()
        initPackageData()

    }

    /**
     * 输入道具数量
     */
    private fun inputToolCount() {
        InputToolNumberDialog(
            getContext(),
            object : InputToolNumberDialog.OnSubmitListener {
                // currentPackageTool is checked again because it may have been cleared while the
                // input dialog was open. Only values from 1 to the owned count are accepted. With
                // number 10, entering 0 shows tool_input_count_error, 11 shows
                // tool_input_count_error2, and 7 is applied.
                override fun onConfirm(count: Int) {
                    if (null == currentPackageTool) {
                        return
                    }
                    if (count <= 0) {
                        SingleToast.show(
                            getContext(),
                            R.string.tool_input_count_error
                        )
                        return
                    }
                    if (count > currentPackageTool!!.number) {
                        SingleToast.show(
                            getContext(),
                            R.string.tool_input_count_error2
                        )
                        return
                    }
                    findViewById<AppCompatTextView>(R.id.tv_tool_number).text =
                        count.toString() + ""
                    currentPackageTool!!.selectedNumber = count
                }

                override fun onCancel() {}
            }
        ).show()
    }

    /**
     * Replaces any previously set listener. Only type-17 uses call it.
     */
    fun setOnHornToolListener(mListener: OnHornToolListener) {
        listener = mListener
    }
}
