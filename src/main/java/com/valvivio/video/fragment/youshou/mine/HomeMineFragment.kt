/*
 * Shows the signed-in user's profile page: header fields from a server user record, a four-column
 * grid of option tiles, a coin count and a level link. onViewCreated builds a
 * HomeMineFragmentHttpRequestManager with five callbacks (user, option list, refresh finished,
 * unread count, coin) and then the grid adapter. onResume and pull-to-refresh both call
 * sendHttpRequest, and its callbacks write results into the views. The grid starts with three
 * local tiles, followed by the server's options minus the "my level" one. The coin count also
 * updates through EventBus events, registered in onCreateView and unregistered in onDestroyView.
 */
package com.valvivio.video.fragment.youshou.mine

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout
import com.valvivio.video.activity.CashInActivityEx
import com.valvivio.video.activity.SettingActivity
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.adapter_new.youshou.PersonalOptionAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseFragment
import com.valvivio.video.bean.PersonalListEntity
import com.valvivio.video.bean.user.User
import com.valvivio.video.chat_new.ChatUserUtil
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.event.EventRefreshCoinNumber
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.utils.WebViewIntentUtils
import com.ccvideo.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeMineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set only by the option-list callback, and never cleared, so a later response without a "my
     * level" item keeps the earlier one; while null, a tap on the level container does nothing.
     */
    private var myLevelEntity: PersonalListEntity? = null

    private lateinit var mAdapter: PersonalOptionAdapter

    /**
     * lateinit and assigned in onViewCreated, which the lifecycle runs before onResume calls
     * sendHttpRequest on it.
     */
    private lateinit var mUnReadMessageManager: HomeMineFragmentHttpRequestManager

    /**
     * Built on first access, which is the first option-list callback, using mActivity; because
     * lazy builds it once, the same three objects head the list on every refresh.
     */
    private val localFixedPersonalOptionList: ArrayList<PersonalListEntity> by lazy {
        val list = ArrayList<PersonalListEntity>()
        val messageEntity = PersonalListEntity().apply {
            title = mActivity.getString(R.string.tab_title_message)
            thumb = imageTranslateUri(mActivity, R.mipmap.ic_youshou_home_mine_message)
        }
        list.add(messageEntity)

        val fansGroupEntity = PersonalListEntity().apply {
            title = mActivity.getString(R.string.fans_group)
            thumb = imageTranslateUri(context = mActivity, R.mipmap.ic_youshou_home_mine_fans_group)
        }
        list.add(fansGroupEntity)

        val nobleEntity = PersonalListEntity().apply {
            title = mActivity.getString(R.string.vip_center)
            thumb = imageTranslateUri(mActivity, R.mipmap.ic_youshou_home_mine_noble)
        }
        list.add(nobleEntity)
        list
    }

    // Builds an android.resource:// URI string for the given resource id.
    private fun imageTranslateUri(context: Context, resId: Int): String {
        val resources = context.resources
        return Uri.parse(
                "android.resource://" + resources.getResourcePackageName(resId) + "/"
                        + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId)
        ).toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarColor(R.color.white)
        // Paired with the unregister in onDestroyView, so events reach onEvent only while a view
        // exists for its requireView call.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.layout_youshou_my_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUnReadMessageManager = HomeMineFragmentHttpRequestManager(
            view.context,
            { userFull ->
                if (isAdded) {
                    val userFromServer = userFull.user
                    ChatUserUtil.saveUserinfoToCache(userFromServer)
                    YZBApplication.setUser(userFromServer)
                    Preferences.getInstance().userNumber = userFromServer.name
                    refreshUIWithData(userFromServer)
                }
            },
            { entityArray ->
                if (isAdded) {
                    // Example: the server sends [A, my_level, B], so the grid becomes [message,
                    // fans group, vip center, A, B] and my_level goes to myLevelEntity; a null
                    // personal_info leaves only the three local tiles.
                    val listData = ArrayList<PersonalListEntity>()
                    listData.addAll(localFixedPersonalOptionList)
                    entityArray.personal_info?.let {
                        val otherList = ArrayList<PersonalListEntity>()
                        for (item in it) {
                            // The "my level" entry is kept aside for the level container instead of the grid
                            val isMyLevel = TextUtils.equals(item.title, mActivity.getString(R.string.my_level))
                            if (isMyLevel) {
                                myLevelEntity = item
                            }
                            if (!isMyLevel) {
                                otherList.add(item)
                            }
                        }
                        listData.addAll(otherList)
                    }
                    mAdapter.setList(listData)
                }
            },
            {
                // Ends the pull-to-refresh spinner; the view?. calls make this a no-op once the
                // view is gone.
                this@HomeMineFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            },
            { unreadNum ->
                val item = mAdapter.mData[0] as PersonalListEntity
                item.unRead = unreadNum
                mAdapter.notifyItemChanged(0)
            },
            { coin ->
                this@HomeMineFragment.view?.findViewById<TextView>(R.id.tv_coin_number)?.text = coin.ecoin.toString()
            }
        )
        mAdapter = PersonalOptionAdapter(view.context, this)
        with(this@HomeMineFragment.requireView().findViewById<RecyclerView>(R.id.recycler_customer_option)) {
            adapter = mAdapter
            // Four tiles per row.
            layoutManager = GridLayoutManager(this.context, 4)
            addItemDecoration(MineOptionItemDecoration())
        }
        this@HomeMineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
                // A pull re-runs the whole request; the refresh-finished callback stops the
                // spinner.
                mUnReadMessageManager.sendHttpRequest()
            }
            setEnableLoadMore(false)
        }
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_to_info_center).setOnClickListener(this)
        this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        this@HomeMineFragment.requireView().findViewById<LinearLayout>(R.id.layout_coin_container).setOnClickListener(this)
        this@HomeMineFragment.requireView().findViewById<LinearLayout>(R.id.layout_level_container).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-fetching on each resume shows fresh data after returning from the settings,
        // user-center or cash-in screens started in onClick.
        mUnReadMessageManager.sendHttpRequest()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the text view can be written
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinNumber: EventRefreshCoinNumber) {
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_coin_number).text = coinNumber.coinNumber.toString()
    }

    override fun onClick(v: View?) {
        with(this@HomeMineFragment) {
            // Each branch looks the view up again by id and compares it with v; anything that
            // matches none of the four falls to the empty else.
            when (v) {
                requireView().findViewById<TextView>(R.id.tv_to_info_center) -> {
                    val intent = Intent(mActivity, UserCenterActivity::class.java)
                    // Uses the user name saved by the user callback, so before the first user
                    // response this is whatever Preferences already held.
                    intent.putExtra(
                        "extra_user_id",
                        Preferences.getInstance().userNumber
                    )
                    startActivity(intent)
                }
                requireView().findViewById<ImageView>(R.id.iv_setting) -> {
                    startActivity(Intent(mActivity, SettingActivity::class.java))
                }
                requireView().findViewById<LinearLayout>(R.id.layout_coin_container) -> {
                    startActivity(Intent(mActivity, CashInActivityEx::class.java))
                }
                requireView().findViewById<LinearLayout>(R.id.layout_level_container) -> {
                    // Opens the stored level entry's url in a web view, with its title and share
                    // flag.
                    this.myLevelEntity?.let {
                        WebViewIntentUtils.startWebViewProcess(
                            mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                .withUrl(it.url)
                                .withShowShare(it.isIs_share)
                                .withType(14)
                                .withTitle(it.title)
                        )

                    }
                }
                else -> {}
            }
        }
    }

    private fun refreshUIWithData(user: User?) {
        // Stops early if there is no host activity or it is finishing, and again below if the user
        // is null, leaving the header unchanged.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val activity = requireActivity()
        if (user == null) {
            return
        }
        this@HomeMineFragment.requireView().findViewById<AppCompatTextView>(R.id.tv_user_name_copy)
            .setOnClickListener {
                UserUtil.setClipboard(it.context, user)
            }
        Glide.with(activity).load(user.logourl).apply(RequestOptions.circleCropTransform())
            .into(this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.iv_head_image))
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_nick_name).text = user.nickname
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_id_name).text = "ID:${user.name}"
        // Only a vip value of 1 shows the badge; any other value hides it.
        if (user.vip == 1) {
            this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.iv_vip_badge_hint).visibility = View.VISIBLE
        } else {
            this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.iv_vip_badge_hint).visibility =
                View.GONE
        }
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_follow_num).text =
            user.follow_count.toString()
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_fans_num).text = user.fans_count.toString()
        // For example, level 12 shows as "LV12".
        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_level_number).text = "LV${user.level}"
        if (TextUtils.isEmpty(user.title_name)) {
            this@HomeMineFragment.requireView().findViewById<TextView>(R.id.user_title_tv).visibility = View.GONE
        } else {
            this@HomeMineFragment.requireView().findViewById<TextView>(R.id.user_title_tv).visibility = View.VISIBLE
            val userTitle = this@HomeMineFragment.requireView().findViewById<TextView>(R.id.user_title_tv)
            userTitle.background = UserUtil.getUserTitleDrawable(userTitle.context, user.title_color)
            userTitle.text = user.title_name
        }

        this@HomeMineFragment.requireView().findViewById<TextView>(R.id.user_level_new_tv).visibility = View.VISIBLE
        UserUtil.setUserLevel(this@HomeMineFragment.requireView().findViewById<TextView>(R.id.user_level_new_tv), 1, user.level)
        UserUtil.setTrendsGender(this@HomeMineFragment.requireView().findViewById(R.id.user_gender_new_tv), user.gender, user.birthday)
        UserUtil.setUserLevel(this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.user_vip_level_new_iv), 2, user.vip_level)
        UserUtil.setUserLevel(this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.user_anchor_level_new_iv), 3, user.anchor_level)
        val giftLight = this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.user_badger_level_new_iv)
        // The badge URL is read from Preferences under "badge_icon_" plus userBadge, e.g.
        // userBadge 3 gives key "badge_icon_3"; an empty result hides the image.
        val giftLightUrl = Preferences.getInstance().getString("badge_icon_" + user.userBadge)
        if (TextUtils.isEmpty(giftLightUrl)) {
            giftLight.visibility = View.GONE
        } else {
            giftLight.visibility = View.VISIBLE
            Glide.with(giftLight).load(giftLightUrl).into(giftLight)
        }
        UserUtil.setUserLevel(
            this@HomeMineFragment.requireView().findViewById<ImageView>(R.id.user_noble_level_new_iv),
            5,
            user.noble_level
        )
        val officialCertLevelName = this@HomeMineFragment.requireView().findViewById<TextView>(R.id.official_cert_level_name_two)
        UserUtil.setCertification(
            officialCertLevelName.context,
            officialCertLevelName,
            user.certification
        )
        // The guild tag is hidden when guild_tag is null (run branch below) or its name is empty.
        user.guild_tag?.let {
            val unionTag = this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_user_union_name1)
            if (!TextUtils.isEmpty(it.name)) {
                unionTag.visibility = View.VISIBLE
                unionTag.text = it.name
                if (!TextUtils.isEmpty(it.level)) {
                    try {
                        // Example: level "3" and name "Star" give "3Star" with the span over 0..1,
                        // so only "3" is bold. If building the span throws, the plain name set
                        // above stays.
                        val mFansNameLevelText = it.level + it.name
                        val mFansNameLevelWordSpan = SpannableStringBuilder(mFansNameLevelText)
                        val mFansNameLevelSpan = StyleSpan(Typeface.BOLD)
                        mFansNameLevelWordSpan.setSpan(
                            mFansNameLevelSpan,
                            0,
                            it.level.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        unionTag.text = mFansNameLevelWordSpan
                    } catch (e: Exception) {
                    }
                }
                // Types 0 to 3 each pick a background; any other type keeps the view's current
                // background.
                when (it.type) {
                    0 -> {
                        unionTag.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg)
                    }
                    1 -> {
                        unionTag.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg)
                    }
                    2 -> {
                        unionTag.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg)
                    }
                    3 -> {
                        unionTag.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg)
                    }
                }
            } else {
                unionTag.visibility = View.GONE
            }
        } ?: run {
            with(this@HomeMineFragment.requireView().findViewById<TextView>(R.id.tv_user_union_name1)) {
                this.visibility = View.GONE
            }
        }
    }
}
