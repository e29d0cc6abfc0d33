/*
 * Shows entries from the model's attention list in a horizontal strip, a grid of checkable
 * recommendations with follow controls, and a two-tab pager of YSTabAttentionLivingFragment pages.
 * initView builds all adapters and click handlers once, then three LiveData observers from
 * YSAttentionModel decide what is visible: the attention list, a page of recommendations, and the
 * result of a follow request. Any follow goes through attention(), and a successful follow calls
 * onLoadData to request the attention list again. The paging cursor and the isShowCloseIv and
 * isClickChange flags are shared between observers and click handlers to decide paging and which
 * controls appear.
 */
package com.valvivio.video.fragment.youshou

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.xtablayout.XTabLayout
import com.ccvideo.R
import com.valvivio.video.adapter.AttentionBaseAdapter
import com.valvivio.video.adapter.RecommendAttentionAdapter
import com.valvivio.video.adapter.RecommendAttentionFootheelsAdapter
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter
import com.valvivio.video.base.BaseFragment
import com.valvivio.video.bean.AttentionEntity
import com.valvivio.video.fragment.youshou.viewmodel.YSAttentionModel
import com.valvivio.video.inter.AttentionGetInfo
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.utils.Utils
import com.valvivio.video.view.NoSlideViewPager

import java.util.ArrayList

class YSAttentionFragment : BaseFragment() {

    /**
     * Sent with every recommendation request. It takes the response's next value, and goes back to
     * 0 when the panel is closed, after a follow succeeds, or when a short page arrives after the
     * change button was used.
     */
    var mAttentionNextPageIndex = 0//关注的分页参数
    /**
     * Set to true when the attention list has entries or a follow succeeds. It decides whether the
     * close icon shows and which title showTitle picks.
     */
    var isShowCloseIv = false//关闭按钮的显示隐藏
    /**
     * Only the change button sets this, and this class never clears it. After the first click, any
     * page with fewer than 9 items resets the cursor.
     */
    var isClickChange = false//是否点击的换一批按钮
    /**
     * The strip adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    var attentionFirstPageList = ArrayList<AttentionEntity>()//推荐关注第一页的数据
    var adapter: RecommendAttentionFootheelsAdapter? = null
    /**
     * Grid data. It is rebuilt from each non-empty recommendation page, with every entry
     * pre-checked.
     */
    private val attentionEntityList = ArrayList<AttentionEntity>()//加关注列表

    var mPagerAdapter: CommonFragmentPagerAdapter? = null

    /**
     * Lazy, so the fragment-scoped ViewModel is created on first use, which is after the view
     * exists.
     */
    private val ysAttentionModel: YSAttentionModel by lazy {
        ViewModelProvider(this).get(YSAttentionModel::class.java)
    }

    private var attentionBaseAdapter: AttentionBaseAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_attention_ys, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers are attached, because they use adapter and
        // attentionBaseAdapter, which initView creates.
        initView()

        //初始化viewModel
        ysAttentionModel.attentionEntityArray.observe(viewLifecycleOwner, Observer { attentionEntityArray ->
            dismissLoadingDialog()
            // A null value and an empty list are handled the same way. Both show the empty layout,
            // and tapping it retries with a loading dialog.
            if (attentionEntityArray == null || attentionEntityArray.list.isNullOrEmpty()) {//没关注
                requireView().findViewById<LinearLayout>(R.id.ll_head_attention).visibility = View.GONE//关注推荐隐藏
                requireView().findViewById<RecyclerView>(R.id.recommend_recycler_view).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_ys_empty).visibility = View.VISIBLE
            } else {
                isShowCloseIv = true
                requireView().findViewById<LinearLayout>(R.id.ll_head_attention).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recommend_recycler_view).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_ys_empty).visibility = View.GONE
                attentionFirstPageList.clear()
                attentionFirstPageList.addAll(attentionEntityArray.list)
                adapter?.notifyDataSetChanged()

            }

        })

        // Recommendation pages only arrive after a tap on the header or on the change button.
        // Nothing requests them on start.
        ysAttentionModel.attentionRecommendArray.observe(viewLifecycleOwner, Observer { attentionEntityArray ->
            if (attentionEntityArray != null) {
                // A null or empty page changes nothing, so the previous grid stays visible.
                if (!attentionEntityArray.list.isNullOrEmpty()) {//有数据的
                    attentionEntityList.clear()
                    mAttentionNextPageIndex = attentionEntityArray.next
                    for (i in attentionEntityArray.list.indices) {
                        val attentionEntity = attentionEntityArray.list[i]
                        // Every entry starts checked, so the add button follows the whole page
                        // unless the user unchecks some.
                        attentionEntity.setCheck(true)
                        attentionEntityList.add(attentionEntity)//解析数据并且初始化
                    }

                    requireView().findViewById<LinearLayout>(R.id.pull_attention).visibility = View.VISIBLE
                    if (attentionEntityList.isNotEmpty()) {
                        if (isShowCloseIv) {
                            requireView().findViewById<ImageView>(R.id.attention_iv_close).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.attention_iv_close).visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.pull_attention).visibility =
                            View.GONE
                    }
                    attentionBaseAdapter?.setList(attentionEntityList)
                    // Darkens the add button when at least one id is checked after the new list is
                    // set.
                    if (!TextUtils.isEmpty(attentionBaseAdapter?.getCheckedId())) {
                        requireView().findViewById<TextView>(R.id.attention_btn_add).background =
                            ContextCompat.getDrawable(
                                mActivity,
                                R.drawable.btn_user_center_bottom_green_ys
                            )
                    }
                    showTitle()
                    // With 9 or more items, "change" shows and "no more" hides. Below 9, "change"
                    // hides. With 6 or fewer, "no more" shows, but with 7 or 8 it keeps its
                    // previous state. Example: 8 items after a change click reset the cursor to 0
                    // and hide "change".
                    if (attentionEntityArray.getCount() >= 9) {
                        requireView().findViewById<TextView>(R.id.attention_change).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.attention_no_more).visibility =
                            View.GONE
                    } else {
                        if (isClickChange) {
                            mAttentionNextPageIndex = 0
                        }
                        requireView().findViewById<TextView>(R.id.attention_change).visibility = View.GONE
                        if (attentionEntityArray.getCount() <= 6) {
                            requireView().findViewById<ImageView>(R.id.attention_no_more).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        })

        // The bean is not read. Any emission counts as a successful follow: the recommendation
        // panel hides, the cursor resets, and the attention list is requested again without a
        // dialog.
        ysAttentionModel.attentionDataEntity.observe(viewLifecycleOwner, Observer { bean ->
            requireView().findViewById<ImageView>(R.id.attention_iv_close).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.pull_attention).visibility = View.GONE//关注推荐隐藏
            isShowCloseIv = true
            mAttentionNextPageIndex = 0
            //加关注后重新调取关注列表
            onLoadData(false)
        })
        //请求关注列表
        onLoadData(false)
    }


    /**
     * Uses view!!, so it must only be called once the view exists, as onViewCreated does.
     */
    fun initView() {
        adapter = RecommendAttentionFootheelsAdapter(attentionFirstPageList, object :
            AttentionGetInfo {
            override fun getInfo(attentionEntity: AttentionEntity) {
                // Passes the entry's name as the ids argument of attention().
                attention(attentionEntity.name)
            }
        }, object : RecommendAttentionAdapter.RecommendLogoClickListener {
            override fun LogoClick(attentionEntity: AttentionEntity) {
                // Status 1 with permission 0 or 7 opens the stream by vid. Anything else opens the
                // profile by name; for example, status 1 with permission 3 goes to the profile.
                if (attentionEntity.living.status == 1 && (attentionEntity.living.permission == 0 || attentionEntity.living.permission == 7)) {
                    //正在直播，直接进直播间
                    Utils.watchVideo(
                        context,
                        attentionEntity.living.vid,
                        attentionEntity.living.permission
                    )
                } else {
                    //其他情况进个人中心
                    UserUtil.showUserInfo(context, attentionEntity.name)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.recommend_recycler_view).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recommend_recycler_view).layoutManager = linearLayoutManager

        view!!.findViewById<RecyclerView>(R.id.recommend_recycler_view).adapter = adapter
        context?.resources?.getColor(R.color.color_3)?.let {
            view!!.findViewById<TextView>(R.id.tv_header_title).setTextColor(it)
        }
        context?.resources?.getColor(R.color.color_9)?.let {
            view!!.findViewById<TextView>(R.id.header_attention).setTextColor(it)
        }


        mPagerAdapter = CommonFragmentPagerAdapter(childFragmentManager)

        // A limit of 2 keeps both tab pages alive when switching.
        view!!.findViewById<NoSlideViewPager>(R.id.attention_pager).offscreenPageLimit = 2
        view!!.findViewById<NoSlideViewPager>(R.id.attention_pager).adapter = mPagerAdapter
        view!!.findViewById<NoSlideViewPager>(R.id.attention_pager).currentItem = 0
        // The false instance is page 0 and the true instance is page 1, which matches currentItem
        // 0 above.
        mPagerAdapter?.add(
            getString(R.string.is_not_start_living),
            YSTabAttentionLivingFragment.newInstance(false)
        )
        mPagerAdapter?.add(
            getString(R.string.start_living),
            YSTabAttentionLivingFragment.newInstance(true)
        )

        // The count is 2 here, so the tab layout shows two tabs.
        mPagerAdapter?.count?.let {
            view!!.findViewById<XTabLayout>(R.id.attention_tab).setxTabDisplayNum(it)//动态设置Tab的数量
        }

        // Runs after both pages are added, so the tabs are built from their titles.
        view!!.findViewById<XTabLayout>(R.id.attention_tab)
            .setupWithViewPager(view!!.findViewById<NoSlideViewPager>(R.id.attention_pager))
        // Makes the same request as the change button, but leaves isClickChange untouched.
        view!!.findViewById<TextView>(R.id.header_attention).setOnClickListener {
            context?.let {
                ysAttentionModel.getRecommendAttentionList(
                    it,
                    mAttentionNextPageIndex
                )
            }
        }

        // The listener only darkens the button when some id is checked. It does not restore the
        // button when all are unchecked.
        attentionBaseAdapter =
            AttentionBaseAdapter(mActivity, View.OnClickListener { //当该adapter中的Id有一个不为空时需要把按钮颜色变深
                if (!TextUtils.isEmpty(attentionBaseAdapter?.checkedId)) {
                    view!!.findViewById<TextView>(R.id.attention_btn_add).background =
                        ContextCompat.getDrawable(
                            mActivity, R.drawable.btn_attention_green_ys
                        )
                }
            })
        view!!.findViewById<GridView>(R.id.attention_list).adapter = attentionBaseAdapter
        attentionClick()

    }


    /**
     * isEmpty is true only for the empty-view retry. The dialog it opens is closed when the
     * attention-list observer fires.
     */
    fun onLoadData(isEmpty: Boolean) {
        if (isEmpty) {
            showLoadingDialog("", true, true)
        }
        context?.let {
            ysAttentionModel.getAttentionList(it)
        }
    }

    /**
     * 关闭和换一批按钮的点击事件
     */
    private fun attentionClick() {
        view!!.findViewById<ImageView>(R.id.attention_iv_close)
            .setOnClickListener(View.OnClickListener {
                // With the cursor back at 0, the next header tap starts from the first
                // recommendation page.
                view!!.findViewById<LinearLayout>(R.id.pull_attention).visibility = View.GONE
                mAttentionNextPageIndex = 0//分页参数
            })
        view!!.findViewById<TextView>(R.id.attention_change)
            .setOnClickListener(View.OnClickListener {
                isClickChange = true
                context?.let {
                    ysAttentionModel.getRecommendAttentionList(
                        it,
                        mAttentionNextPageIndex
                    )
                }
            })

        view!!.findViewById<TextView>(R.id.attention_btn_add)
            .setOnClickListener(View.OnClickListener {
                // A null checkedId returns before any dialog is shown.
                val ids: String = attentionBaseAdapter?.checkedId ?: return@OnClickListener
                attention(ids)
            })

        view!!.findViewById<LinearLayout>(R.id.ll_ys_empty)
            .setOnClickListener { onLoadData(true) }
    }


    /**
     * 加关注
     */
    private fun attention(ids: String) {
        // The callback given to the model closes the dialog. A success then arrives through
        // attentionDataEntity, which reloads the list.
        showLoadingDialog("", true, true)
        context?.let {
            ysAttentionModel.attention(it, ids) {
                dismissLoadingDialog()
            }
        }

    }

    private fun showTitle() {
        // isShowCloseIv is true once the attention list had entries or a follow succeeded, and the
        // title follows that state.
        if (!isShowCloseIv) {
            view!!.findViewById<TextView>(R.id.attention_tv_title).setText(R.string.not_attention)
        } else {
            view!!.findViewById<TextView>(R.id.attention_tv_title).setText(R.string.more_recommend)
        }
    }
}
