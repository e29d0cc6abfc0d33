/*
 * Shows the accounts linked to the current login in a RecyclerView, with two row kinds chosen by
 * each item's itemType. Type 0 gives an account row and any other value gives the add-account row.
 * isManagerMode switches account rows between two jobs. In normal mode, tapping another account
 * logs in with its name, saves the returned session id, then fetches that user's full info. In
 * manager mode, a delete icon on other accounts asks for confirmation, calls the unbind API and
 * removes the item from the shared list. Changing isManagerMode does not redraw anything, so
 * callers must refresh the adapter for rows to follow.
 */
package com.valvivio.video.adapter_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.activity_new.activity.setting.BindIdentifyActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.LoginEntity
import com.valvivio.video.bean.user.UnionAccount
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.view.floating.videoview.FloatWindowManager

/**
 *已绑定帐号
 */
class BindedAccountAdapter(val context: Context, val list: ArrayList<UnionAccount>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Read once in init, so rows keep comparing against the name held at construction, even after
     * a switch, until a new adapter is built.
     */
    val currentLoginUserId: String

    //是否管理模式
    var isManagerMode = false

    init {
        val user = YZBApplication.getUser_2()
        // The !! throws if no user is stored, so the adapter may only be created while someone is
        // logged in.
        currentLoginUserId = user!!.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 inflates an account row, and every other value inflates the add-account row;
        // these values come straight from getItemViewType.
        return if (viewType == 0) {
            ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.multi_account_rv_item, parent, false))
        } else {
            AddAccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.multi_account_add_account, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add-account row is an entry in list itself, marked by its itemType, so getItemCount
        // includes it.
        return list[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            holder.bindData(list[position])
        } else if (holder is AddAccountViewHolder) {
            holder.bindData(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun changeLoginAccount(account: UnionAccount) {
        val requestParams = mutableMapOf<String, String>()
        // The switch request sends the NAME auth type with the account's name as the token and
        // nothing else.
        requestParams["auth.authType"] = "NAME"
        requestParams["auth.token"] = account.name
        ApiHelper.userLoginNew(this, requestParams, object : LotusCallback<LoginEntity>() {
            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)
                if (message != null) {
                    SingleToast.show(YZBApplication.getApp(), message)
                }
            }

            override fun onSuccess(response: Response<LoginEntity>?) {
                SingleToast.showChangeAccountToast(YZBApplication.getApp(), YZBApplication.getApp().getString(R.string.change_success), 0)
                //隐藏浮层窗口
                FloatWindowManager.getInstance().hideFloatVideoWindow()
                SingleToast.showChangeAccountToast(YZBApplication.getApp(), YZBApplication.getApp().getString(R.string.change_success), 0)
                // With a null body, the success toasts have already shown, but no session id is
                // saved and no user info is fetched.
                val entity = response?.body()
                if (entity != null) {
                    //保存新的SessionId
                    Preferences.getInstance().sessionId = entity.sessionId
                    //获取用户信息
                    getUserInfo(entity.name)
                }
            }

            override fun onStart(request: Request<LoginEntity, out Request<Any, Request<*, *>>>) {
                super.onStart(request)
                // Shows the "changing account" hint as soon as the request starts.
                SingleToast.showChangeAccountToast(YZBApplication.getApp(), YZBApplication.getApp().getString(R.string.changing_account_hint), 0)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * 内容部分ViewHolder
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        private var ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
        private var tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        private var tvId: TextView = itemView.findViewById(R.id.tv_id)

        /**
         * Rows are recycled, so every branch sets ivDelete's visibility and both click listeners
         * itself, or an old row would keep the previous item's state.
         */
        fun bindData(account: UnionAccount) {
            Glide.with(itemView.context).load(account.logoUrl).into(ivHead)
            tvNickName.text = account.nickname
            tvId.text = account.name
            //判断是不是管理页面
            if (isManagerMode) {
                //判断是不是当前帐号
                if (currentLoginUserId == account.name) {
                    //当前帐号不显示删除标志
                    ivDelete.visibility = View.INVISIBLE
                } else {
                    ivDelete.setImageResource(R.mipmap.icon_delete_black)
                    ivDelete.visibility = View.VISIBLE
                    ivDelete.setOnClickListener { unbindAccount(ivDelete.context, account) }
                }
                // Clears the row click so that a row rebound in manager mode cannot still switch
                // accounts.
                itemView.setOnClickListener(null)
            } else {
                //判断是不是当前帐号
                if (currentLoginUserId == account.name) {
                    // In normal mode, ivDelete shows a tinted "selected" icon on the current
                    // account, and its listener is cleared so tapping the mark does nothing.
                    val drawable = ResourcesCompat.getDrawable(context.resources, R.mipmap.icon_account_selected, null)
                    drawable?.setTint(ResourcesCompat.getColor(context.resources, R.color.volite, null))
                    ivDelete.setImageDrawable(drawable)
                    ivDelete.visibility = View.VISIBLE
                    ivDelete.setOnClickListener(null)
                } else {
                    ivDelete.visibility = View.INVISIBLE
                }
                itemView.setOnClickListener {
                    // The guard stops a tap on the current account from logging in again.
                    if (currentLoginUserId != account.name) {
                        //切换不同帐号
                        changeLoginAccount(account)
                    }
                }
            }
        }

    }

    /**
     * “添加帐号部分”ViewHolder
     */
    inner class AddAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(account: UnionAccount) {
            itemView.setOnClickListener {
                if (!isManagerMode) {
                    // Only an Activity can start for a result, so with any other context, and
                    // always in manager mode, the tap does nothing.
                    if (context is Activity) {
                        context.startActivityForResult(Intent(context, BindIdentifyActivity::class.java), REQUEST_BIND_ACCOUNT)
                    }
                }
            }

        }
    }

    companion object {
        //绑定其他帐号请求码
        const val REQUEST_BIND_ACCOUNT = 17
        const val UPDATE_USER_INFO = "update_user_info"
    }

    /**
     * 解除绑定
     */
    private fun unbindAccount(context: Context, account: UnionAccount) {
        DialogUtil.showClearViewedRecordDialog(context, R.string.confirm_delete, object : DialogUtil.OnBtnClickCallback {
            override fun onSubmit() {
                val requestParams = mutableMapOf<String, String>()
                requestParams["name"] = account.name
                ApiHelper.unbindAccount(requestParams, object : LotusCallback<Any?>() {
                    override fun enableErrorToast(): Boolean {
                        return true
                    }

                    override fun onSuccess(response: Response<Any?>?) {
                        // Removes the first list element equal to account and redraws every row;
                        // failures show the error toast because enableErrorToast returns true.
                        list.remove(account)
                        notifyDataSetChanged()
                    }
                })
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * This is the second step of a switch: it loads the full profile for the name returned by
     * login and hands the user to UserUtil.handleAfterLogin with the "LoginByPhone" tag. A null
     * body is ignored.
     */
    private fun getUserInfo(name: String) {
        ApiHelper.userinfoFull(this, name, object : LotusCallback<UserFullEntity>() {
            override fun onSuccess(response: Response<UserFullEntity>?) {
                val entity = response?.body()
                if (entity != null) {
                    UserUtil.handleAfterLogin(entity.user, "LoginByPhone")
                }
            }
        })
    }
}
