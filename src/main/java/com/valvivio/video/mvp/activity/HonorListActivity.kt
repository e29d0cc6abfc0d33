/*
 * Shows a contributor ranking list for the user named in the intent, with a rank summary row and
 * an optional spike mode for trying to overtake a listed contributor. onCreate wires the views,
 * reads the intent extras, then asks the presenter to load. The presenter answers through
 * notifyContributor, notifyList, notifyHoldList and refreshCompleted. mEntities is the one list
 * shared with the adapter, and spikeStatus is sent with every loadData call from the switch, the
 * spike dialogs and pull-to-refresh.
 */
package com.valvivio.video.mvp.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ccvideo.R
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.activity_new.dialog.PrepareSpikeDialog
import com.valvivio.video.activity_new.dialog.RankFirstDialog
import com.valvivio.video.activity_new.dialog.SuccessSpikeDialog
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.mvp.MVPBaseActivity
import com.valvivio.video.bean.SurpassInfoEntity
import com.valvivio.video.mvp.adapter.HonorListAdapter
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.bean.ContributorListBean
import com.valvivio.video.mvp.contract.HonorListContract
import com.valvivio.video.mvp.presenter.HonorListPresenter
import com.valvivio.video.utils.Utils
import kotlinx.android.synthetic.main.activity_honor_list.*

class HonorListActivity : MVPBaseActivity<HonorListContract.IView, HonorListPresenter>(), HonorListContract.IView {

    // Name of the list owner from the intent, sent to the presenter and compared with the
    // logged-in user to decide row visibility and navigation.
    var userName: String = ""
    var rankFirstDialog: RankFirstDialog? = null
    var prepareSpikeDialog: PrepareSpikeDialog? = null
    var successSpikeDialog: SuccessSpikeDialog? = null

    // Only used as the last argument to PrepareSpikeDialog.ShowDialog.
    private var vid: String = ""
    // The adapter holds this same instance, so updates must clear and refill it rather than assign
    // a new list.
    private var mEntities: ArrayList<ContributorListBean> = ArrayList()
    lateinit var adapter: HonorListAdapter
    // Set from Utils.isNumeric on rankDesc and cleared when rank is not positive; a value of "1"
    // blocks spike mode in onClick.
    private var rankNumber: String = ""


    var mIsSolo: Boolean = false
    var mIsLiving: Boolean = false

    // Third argument of each loadData call; only onClick sets it to 1, and every other path resets
    // it to 0.
    var spikeStatus: Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_honor_list)
        initView()
        initData()
        // Must run after initData, which fills userName.
        mPresenter.loadData(userName, "0", spikeStatus)
    }

    override fun refreshCompleted(isLoadMore: Boolean) {
        super.refreshCompleted(isLoadMore)
        // Ends the pull-to-refresh animation started by the listener in initView.
        smart_refresh_layout.finishRefresh()
    }


    private fun initView() {
        spikeCheck.setOnClickListener(this)
        // Load-more is off, so every refresh reloads the whole list with "0".
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener {
            mPresenter.loadData(userName, "0", spikeStatus)
        }
    }

    private fun initData() {
        // Callers must supply userName and vid, since both fields are non-null Strings.
        userName = intent.getStringExtra("userName")
        mIsSolo = intent.getBooleanExtra("mIsSolo", false)
        mIsLiving = intent.getBooleanExtra("mIsLiving", false)
        vid = intent.getStringExtra("vid")
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter = HonorListAdapter()
        adapter.list = mEntities
        adapter.spikeListClickListener = object : HonorListAdapter.OnSpikeListClickListener {
            override fun startSpike(model: ContributorListBean) {
                // Asks for the overtake cost with an empty target name when the row has no user
                // name; the presenter replies through notifyHoldList.
                mPresenter.getSurpassInfo(
                    userName, if (model == null || model.user == null || model.user.name == null)
                        "" else model.user.name, 0
                )
            }
        }
        adapter.onItemClickListener = object : HonorListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // position indexes mEntities directly because the adapter shows that same list.
                val bean = mEntities[position]
                if (!TextUtils.isEmpty(bean.user.name)) {
                    // Solo mode never opens profiles, and neither does the owner viewing their own
                    // list while live.
                    if (mIsSolo) {
                        return
                    }
                    if (userName == YZBApplication.getUser_2().name && mIsLiving) {
                        return
                    }
                    // Opens a profile only for non-stealth users other than the logged-in user;
                    // the new-task flag goes with starting it from context.
                    if (!TextUtils.isEmpty(bean.user.name) && !bean.user.stealth && bean.user.name != YZBApplication.getUser_2().name) {
                        val intent = Intent(context, UserCenterActivity::class.java)
                        intent.putExtra("extra_user_id", bean.user.name)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }
        }
        recycler_view.adapter = adapter
    }

    override fun notifyContributor(result: ContributorBean?) {
        // A null result leaves the previous rank row unchanged.
        result?.run {
            showRankText(result)
        }
    }

    override fun notifyList(list: List<ContributorListBean>?) {
        // A null list keeps the old entries, while an empty list clears them.
        list?.run {
            mEntities.clear()
            mEntities.addAll(this)
            adapter.notifyDataSetChanged()
        }
    }

    override fun notifyHoldList(result: SurpassInfoEntity?, rankName: String) {
        // Created once and reused on later calls.
        if (prepareSpikeDialog == null) {
            prepareSpikeDialog = PrepareSpikeDialog(this)
        }
        var map= HashMap<String,String>()
        map["anchorName"] = userName
        map["rankName"] = rankName
        map["type"] = "0"
        // needEcoin!! throws if result or its needEcoin is null.
        prepareSpikeDialog?.ShowDialog(result?.anchorName, result?.needEcoin!!, result.currentEcoin, 0,map,vid)
        prepareSpikeDialog?.setOnSurpassRankListener(object : PrepareSpikeDialog.OnSurpassRankListener {
            override fun sucessSurpassRank() {
                // While live, a cost of 2500 turns spike mode off and reloads at once; a cost of
                // 1500, or any cost when not live, shows the success dialog first and resets on
                // dismiss.
                if(mIsLiving&&result?.needEcoin!!>=2000){
                    spikeStatus=0
                    adapter.isShowSpike = false
                    spikeCheck.isChecked=true
                    spikeCheck.text=getString(R.string.spike_rank)
                    mPresenter.loadData(userName, "0", spikeStatus)
                } else{
                    if (successSpikeDialog == null) {
                        successSpikeDialog = SuccessSpikeDialog(this@HonorListActivity)
                    }
                    // The listener is replaced on each success, so only the latest closure runs.
                    successSpikeDialog?.setOnDimissListener(object:SuccessSpikeDialog.OnDimissListener{
                        override fun dimissListener() {
                            spikeStatus=0
                            spikeCheck.isChecked=true
                            spikeCheck.text=getString(R.string.spike_rank)
                            adapter.isShowSpike = false
                            mPresenter.loadData(userName, "0", spikeStatus)
                        }

                    })
                    successSpikeDialog?.show()
                }

            }
        })
    }

    private fun showRankText(data: ContributorBean) {
        rankNumber = Utils.isNumeric(data.rankDesc)
        // The row is hidden on the owner's own list and in solo mode, and shown otherwise.
        if (!TextUtils.isEmpty(userName) && userName == YZBApplication.getUser_2().name) {
            rl_rank_layout.visibility = View.GONE
        } else {
            if (!mIsSolo) {
                rl_rank_layout.visibility = View.VISIBLE
            } else {
                rl_rank_layout.visibility = View.GONE
            }
        }
        // For a positive rank, the score fills the value text and a numeric rankDesc gets the
        // coloured background; otherwise rankDesc is shown in plain color_3.
        if (data.rank > 0) {
            val format = String.format(
                getString(R.string.rice_rank_count),
                data.rankScore
            )
            tv_contributor_value.text = format
            val rankDesc = data.rankDesc
            if (!TextUtils.isEmpty(rankNumber)) {
                Utils.setColorBg(
                    this,
                    tv_contributor_rank,
                    rankDesc,
                    R.color.color_3,
                    R.color.pk_color,
                    Color.WHITE
                )
            } else {
                tv_contributor_rank.text = rankDesc
                tv_contributor_rank.setTextColor(resources.getColor(R.color.color_3))
            }
        } else {
            // Cleared so onClick cannot act on a stale "1" from an earlier load.
            rankNumber = ""
            tv_contributor_rank.setText(R.string.not_on_the_list)
            tv_contributor_value.setText(R.string.hurry_to_brush_gift)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.qzlemontea.R.id.spikeCheck -> {
                // A rank of "1" means there is nobody to overtake, so the dialog is shown and the
                // switch is forced back to checked, keeping spike mode off.
                if ("1" == rankNumber) {
                    spikeStatus = 0
                    if (rankFirstDialog == null) {
                        rankFirstDialog = RankFirstDialog(this)
                    }
                    rankFirstDialog?.show()
                    spikeCheck.isChecked = true
                }else{
                    // A checked switch means spike mode is off (status 0, spike buttons hidden).
                    // Unchecked turns it on (status 1, buttons shown), which is why isShowSpike
                    // gets the negated state.
                    if(spikeCheck.isChecked){
                        spikeStatus=0
                        spikeCheck.text=getString(R.string.spike_rank)
                    }else{
                        spikeStatus=1
                        spikeCheck.text=getString(R.string.think_again)
                    }
                    // Reloads with the new status before the adapter flag and full redraw are
                    // applied.
                    mPresenter.loadData(userName, "0", spikeStatus)
                    adapter.isShowSpike = !spikeCheck.isChecked
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
