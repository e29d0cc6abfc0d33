/*
 * Fills a RecyclerView list of personal-menu entries and decides where a tap on each entry goes.
 * Each row shows the entry's icon and title. A red dot appears only on the message entry, and only
 * while it has unread items. Every row's click is handed to itemClickLogic. That method walks one
 * if/else chain, checking the title first, then the url, then the type and finally the url scheme,
 * and only the first match acts. The fragment passed in is used to start the free-flow screen for
 * a result and to host the bind-phone dialog.
 */
package com.valvivio.video.adapter_new.youshou

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.github.mzule.activityrouter.router.Routers
import com.valvivio.video.activity.CashInActivityEx
import com.valvivio.video.activity.FreeFlowWebViewActivity
import com.valvivio.video.activity.NobleCenterActivity
import com.valvivio.video.activity_new.MyFansGroupActivity
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity
import com.valvivio.video.activity_new.activity.message.MessageActivity
import com.valvivio.video.activity_new.activity.message.UserGuardActivity
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem
import com.valvivio.video.bean.PersonalListEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.StatisticsUtil
import com.valvivio.video.utils.WebViewIntentUtils

/**
 * The fragment is kept, not just the context, because one branch needs
 * fragment.startActivityForResult and another needs requireActivity for a dialog.
 */
class PersonalOptionAdapter(context: Context, private val fragment: Fragment) : CommonBaseRvAdapter<PersonalListEntity>(context) {
    override fun getAdapterItem(position: Int): IAdapterViewItem<PersonalListEntity?> {
        return object : IAdapterViewItem<PersonalListEntity?>{
            override fun getLayoutRes(): Int {
                return R.layout.layout_youshou_home_mine_custom_option_item
            }

            override fun onBindData(holder: CommonBaseRVHolder<PersonalListEntity?>?, data: PersonalListEntity?, position: Int) {
                // The item label lets the click lambda below pass this entity instead of the
                // holder.
                data?.run item@{
                    holder?.load(R.id.iv_icon,this.thumb)
                    holder?.setText(com.qzlemontea.R.id.tv_name,this.title)
                    // The dot is decided by comparing the title with the localized message-tab
                    // string. Rows are recycled, so both else branches set the dot to GONE
                    // explicitly to keep a reused view from showing a stale dot.
                    if (TextUtils.equals(data.title, mContext.getString(R.string.tab_title_message))) {
                        if (data.unRead > 0) {
                            holder?.setVisibility(R.id.view_shape, View.VISIBLE)
                        } else {
                            holder?.setVisibility(R.id.view_shape, View.GONE)
                        }
                    } else {
                        holder?.setVisibility(R.id.view_shape, View.GONE)
                    }
                    // The listener is replaced on every bind, so a recycled row always routes the
                    // entity it currently shows.
                    holder?.run itemClick@{
                        itemView?.setOnClickListener {
                            itemClickLogic(this@item)
                        }
                    }
                }

            }

            override fun onBindView(holder: CommonBaseRVHolder<PersonalListEntity?>?) {

            }

        }
    }


    /**
     * Branch order matters. Title checks come before url checks, so an entry titled like the
     * free-flow string with an https url opens FreeFlowWebViewActivity and never reaches the
     * web-link branch. If nothing matches, the tap does nothing.
     */
    fun itemClickLogic(entity: PersonalListEntity) {
        val
        // A null url becomes an empty string, so the prefix checks further down are all false for
        // it instead of failing.
        url = entity.url ?: ""
        val title = entity.title
        val redirect = entity.redirect
        val isShare = entity.isIs_share
        if (TextUtils.equals(
                title,
                mContext?.getString(R.string.tab_title_message)
            )
        ) {
            mContext?.run {
                startActivity(Intent(this, MessageActivity::class.java))
            }
        } else if (TextUtils.equals(title, mContext?.getString(R.string.fans_group))) {
            mContext!!.startActivity(
                Intent(
                    mContext,
                    MyFansGroupActivity::class.java
                )
            )
        } else if (TextUtils.equals(
                title,
                mContext?.getString(R.string.vip_center)
            )
        ) {
            mContext.startActivity(Intent(mContext, NobleCenterActivity::class.java))
        } else if (TextUtils.equals(
                entity.url,
                mContext?.getString(R.string.e_coin_cash_in)
            )
        ) {
            // This branch and the next compare the entry's url, not its title, with localized
            // strings.
            StatisticsUtil.statisticEvent("nav_left_cach_in")
            mContext.startActivity(Intent(mContext, CashInActivityEx::class.java))
        } else if (TextUtils.equals(
                entity.url,
                mContext?.getString(R.string.my_profit)
            )
        ) {
            StatisticsUtil.statisticEvent("nav_left_profile")
            mContext.startActivity(Intent(mContext, MyProfitNewActivity::class.java))
        } else if (TextUtils.equals(
                entity.title,
                mContext!!.resources.getString(R.string.free_flow)
            )
        ) {
            val intent = Intent(mContext, FreeFlowWebViewActivity::class.java)
            intent.putExtra("extra_free_flow_url", entity.url)
            // Because the fragment starts the activity, the result with request code 7021 is
            // delivered to this fragment.
            fragment.startActivityForResult(intent, 7021)
        } else if (entity.type == 100) {
            // Types 100 and 101 are only reached when none of the title or url string checks above
            // matched.
            mContext.startActivity(Intent(mContext, UserGuardActivity::class.java))

        } else if (entity.type == 101) {
            StatisticsUtil.statisticEvent("message_friends_search_btn")
            mContext.startActivity(Intent(mContext, InviteFriendsActivity::class.java))

        } else if (url.startsWith("oupai://")) {
            // 应用内路由
            val intent = Routers.resolve(mContext, url)
            // The resolved in-app route receives the entry's title as an extra.
            intent.putExtra("extra_title", title)
            mContext.startActivity(intent)
        } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith(
                "www."
            )
        ) { // 网页链接
            val sp = Preferences.getInstance()
            // The dialog is shown only when the stored flag is exactly "0" and the title is the
            // attestation string. Any other flag value opens the page directly.
            val phoneBind = sp.getString("key_param_phone_bind")
            if (TextUtils.equals(
                    phoneBind, "0"
                )
                && TextUtils.equals(
                    title, mContext.getString(R.string.attestation_name)
                )
            ) {
                // requireActivity throws if the fragment is no longer attached when the tap
                // arrives.
                DialogUtil.getBindPhoneDialog(
                    fragment.requireActivity(), 111, url
                )
            } else {
                // The share button follows the entity's share flag, and the title is passed
                // through to the web page.
                WebViewIntentUtils.startWebViewProcess(
                    mContext,
                    WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(url)
                        .withShowShare(isShare)
                        .withType(14)
                        .withTitle(title)
                )
            }
        }
    }
}
