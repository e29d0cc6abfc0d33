/*
 * A bottom-sheet dialog for a live room with a guard tab and a fan-club tab, each built in an
 * anchor form or a viewer form that the constructor picks once from isAnchor. The showDialog
 * overloads register the dialog on EventBus, reset which views are visible and start the loads.
 * updateGuardInfo fetches the guard tiers, and its onFinish calls initGuardData, which creates the
 * guard list adapter. requestGuardList and getGroupMemberList page their lists 20 at a time from
 * offsets the server returns, and initFansOptions fills the fan-club header and price tiers. The
 * guard tier index (0 to 2) and fan tier index (1 to 3) chosen on screen feed openGuardFans.
 * dismiss resets the views to the guard overview and unregisters from EventBus.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity.GuardLevelIntroActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.FansGroupRankActivity;
import com.valvivio.video.activity_new.RenameFansActivity;
import com.valvivio.video.activity_new.activity.GuardImageActivity;
import com.valvivio.video.adapter.GuardListAdapter;
import com.valvivio.video.adapter.GuardPrivilegeAdapter;
import com.valvivio.video.adapter_new.FansGroupRvAdapter;
import com.valvivio.video.bean.FansMemberEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardManager;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.bean.pay.BuyFanResultEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.EditGuardTimeDialog;
import com.valvivio.video.inter.GetObjectData;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.PileLayout;
import com.valvivio.video.view.StateLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view wired in initView, whether anchor or viewer, passes this dialog as its
 * listener, so all taps go through one onClick that switches on the view id. Many fields are bound
 * in only one of the two role branches and stay null in the other, which is why later code
 * null-checks labels such as tv_guardList and tv_manager.
 */
public class GuardFansDialog extends Dialog implements View.OnClickListener {

    /**
     * Values held by the type field. They are also passed to setData and stamped onto each list
     * entity with setType, so the adapter can tell guard rows from manager rows.
     */
    public static final int TYPE_GUARD = 1;
    public static final int TYPE_MANAGER = 2;
    private Context mContext;
    private CircleImageView anchorLogo, anchorFansLogo;
    private AppCompatTextView tv_guard, mPreviewGroupName, mBtnSave, tvFansCount, tvFansGroupName;
    private AppCompatEditText mEditGroupName;
    private AppCompatCheckedTextView tv_lifeGuard, tv_loveGuard, tv_silentGuard;
    private AppCompatTextView tvAnchorNick, btn_openGuard, guardCount, tvMonthExp, tvMonthRank, tv_guardList, tv_managerList, tv_manager, openFanBtn, tvLevelNeed;
    private AppCompatTextView tvFansMember, tvMineFansExp, tvGuardComing1;
    private View anchorGuardView, playerGuardView, anchorFansView, playerFansView;
    private AppCompatImageView iv_question, icBack, iv_guardMax, iv_guardComing, icFansLevel, ivMoreFans, ivGuardList, ivGuardQaq;
    private GuardPrivilegeAdapter guardPrivilegeAdapter, fansPrivilegeAdapter;
    private List<GuardPrivilegeEntity> guardPrivilegeList, fansPrivilegeList;
    private PileLayout guardTopThreeList, fansTopThreeList;
    private ViewGroup topLayout, listLayout, fanListLayout, fansGroupLayout, dialogTopLayout;
    private AppCompatImageView icon_back;
    private SmartRefreshLayout refreshLayoutAnchorGuard;
    private RecyclerView recyclerViewAnchorGuard, guardPrivilegeRv, fanPrivilegeRv;
    private StateLayout stateLayoutAnchorGuard;
    private GuardListAdapter mGuardAdapter;
    private AppCompatTextView look_more, tv_figure_my_love_level;
    private ViewGroup silentLayout, lifeLayout, loveLayout, silentFansLayout, lifeFansLayout, loveFansLayout, rankLayout, memberLayout, monthExpLayout, fansTopLayout;
    private AppCompatCheckedTextView tv_silentFan, tv_lifeFan, tv_loveFan, tv_coin_silent, tv_coin_life, tv_coin_love, tv_coin_slilentFan, tv_coin_lifeFan, tv_coin_loveFan;
    private GuardOptionsEntity mGuardOptions;
    private AppCompatRadioButton rbGuard, rbFans;
    private ProgressBar homeProgress;
    /**
     * Holds the tier-specific entries that addGuardPrivilegeList appended to guardPrivilegeList,
     * so the next call can remove exactly those entries before it adds the ones for a newly
     * selected tier.
     */
    List<GuardPrivilegeEntity> updateGuardPrivilegeList = new ArrayList<>();
    /**
     * Guard tiers from the server. The code reads indexes 0, 1 and 2 and maps them to the silent,
     * life and love boxes, so mCurrentIndex must stay below its size.
     */
    private List<GuardOptionsEntity.GuardOption> mOptionList;
    /**
     * The list the guard adapter displays. setData and updateGuardListUI refill it in place from
     * mUserGuardList or mManagerGuardList according to type, and the adapter keeps a reference to
     * this instance.
     */
    private List<GuardListEntityArray.GuardEntity> mOpenedGuardList;
    private List<GuardListEntityArray.GuardEntity> mUserGuardList;
    private List<GuardListEntityArray.GuardEntity> mManagerGuardList;
    /**
     * A copy of mUserGuardList, taken in requestGuardList's onFinish, from which the first three
     * avatars for the pile view are read.
     */
    private List<GuardListEntityArray.GuardEntity> guardOptionList;
    private int mCurrentIndex = 0; //当前选中的守护档位
    /**
     * True while the guard tab is selected. It is sent as the guard_or_fan extra or argument when
     * the help screen opens, so the screen matches the current tab.
     */
    private boolean mIsGuardType = true;
    /**
     * roomVid falls back to the anchor's user name when no video id is given. It is sent as the
     * vid with guard and fan purchases.
     */
    private String anchorNickname, roomVid;
    /**
     * Paging offset of the guard list. A value of -1 stops guard load more.
     */
    private int startIndex = 0;
    /**
     * Paging offset of the fan member list.
     */
    private int fansStartIndex = 0;
    private com.scwang.smartrefresh.layout.old.SmartRefreshLayout smartRefreshLayout;
    /**
     * Also decides whether pull-to-refresh and load more on the guard list reload guards or
     * managers.
     */
    private int type = TYPE_GUARD;//type:1表示守护者列表，type:2表示管理员列表
    /**
     * Created fresh in each initFansData call. initFansOptions ignores its response while this is
     * still null.
     */
    private FansGroupRvAdapter fansGroupRvAdapter;//广场
    private TextView tv_update_grade_tip;
    private AppCompatButton btn_update_grade;
    private RecyclerView recyclerView;
    private List<MineFansGroupEntity> fansGroupList, fansTopOptionList;
    private StateLayout stateLayout;
    private boolean isAnchor;
    /**
     * Fan group id from the last fan options response. A value of 0 makes a tap on the group name
     * show a cannot-rename toast instead of opening the rename screen.
     */
    private long fansId;
    private GuardFansExplainDialog explainDialog;
    /**
     * Fan price tiers, filled only for viewers by initFansTypeData. Entry mCurrentFansIndex - 1 is
     * the tier that is shown and bought.
     */
    private List<FansOptionsEntity.FansCostEntity> fansOptionEntityList;
    private String anchorNum;
    /**
     * One-based fan tier: 1, 2 or 3. Unlike the zero-based guard index, it is sent unchanged as
     * the type parameter of the join request and subtracted by one for list access.
     */
    private int mCurrentFansIndex = 1;
    private Activity activity;
    private GuardImageDialog guardImageDialog;
    private FansRankDialog fansRankDialog;

    /**
     * Builds and binds every view at once, so the fields are ready before either showDialog
     * overload runs. isAnchor is fixed here for the dialog's whole life.
     */
    public GuardFansDialog(Context context, boolean isAnchor, Activity activity) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        this.isAnchor = isAnchor;
        this.activity = activity;
        initView();
    }

    /**
     * Sets the window size by orientation. Portrait fills the screen width and docks to the
     * bottom. Landscape uses heightPixels, the shorter side there, as the width and docks to the
     * bottom-end corner, so a 2340x1080 landscape screen gets a panel 1080 px wide on the right.
     */
    private void initView() {
        setContentView(R.layout.dialog_guard_fans);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
            } else {
                lp.width = mContext.getResources().getDisplayMetrics().heightPixels;
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            }
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        rbGuard = findViewById(R.id.rb_guard);
        rbFans = findViewById(R.id.rb_fans);
        // With no stored fans-club control value, the fans tab is hidden and the guard tab is
        // centred on its own. showDialog later makes rbGuard visible again but does not restore
        // rbFans.
        if (TextUtils.isEmpty(Preferences.getInstance(mContext).getString("key_fans_club_control"))) {
            rbFans.setVisibility(View.GONE);
            rbGuard.setGravity(Gravity.CENTER);
        }
        anchorGuardView = findViewById(R.id.anchor_guard_layout);
        playerGuardView = findViewById(R.id.player_guard_layout);
        anchorFansView = findViewById(R.id.anchor_fans_layout);
        playerFansView = findViewById(R.id.player_fans_layout);
        iv_question = findViewById(R.id.ic_qaq_guard_fans);
        dialogTopLayout = findViewById(R.id.guard_fans_layout);

        rbFans.setOnClickListener(this);
        rbGuard.setOnClickListener(this);

        iv_question.setOnClickListener(this);

        // The guard tab starts selected. The anchor branch below binds views from the two anchor
        // layouts and the else branch from the two player layouts, which share many ids, so each
        // field points into the layout for this role.
        rbGuard.setChecked(true);
        if (isAnchor) {
            rbGuard.setText(mContext.getString(R.string.my_guards));
            rbFans.setText(mContext.getString(R.string.my_fans));
            anchorGuardView.setVisibility(View.VISIBLE);
            playerGuardView.setVisibility(View.GONE);

            // Anchor guard layout: header, top-three pile, guard and manager list tabs, and the
            // paged list. None of the viewer purchase controls are bound here, so they stay null
            // for an anchor.
            anchorLogo = anchorGuardView.findViewById(R.id.ic_anchor_logo);
            tvAnchorNick = anchorGuardView.findViewById(R.id.tv_anchor_name);
            guardCount = anchorGuardView.findViewById(R.id.tv_guard_count);
            guardTopThreeList = anchorGuardView.findViewById(R.id.guard_list);
            topLayout = anchorGuardView.findViewById(R.id.top_guard_layout);
            listLayout = anchorGuardView.findViewById(R.id.guardlist_layout);
            icon_back = (anchorGuardView.findViewById(R.id.icon_back));
            ivGuardList = anchorGuardView.findViewById(R.id.iv_openGuardList);
            tv_guardList = anchorGuardView.findViewById(R.id.tv_listGuard);
            tv_managerList = anchorGuardView.findViewById(R.id.tv_listManager);
            tv_manager = anchorGuardView.findViewById(R.id.tv_Manager);
            tv_guard = anchorGuardView.findViewById(R.id.tv_Guard);
            refreshLayoutAnchorGuard = anchorGuardView.findViewById(com.qzlemontea.R.id.refresh_layout);
            stateLayoutAnchorGuard = anchorGuardView.findViewById(R.id.state_layout);
            recyclerViewAnchorGuard = anchorGuardView.findViewById(com.qzlemontea.R.id.recycler_view);
            tv_guardList.setOnClickListener(this);
            ivGuardList.setOnClickListener(this);
            tv_guard.setOnClickListener(this);
            tv_manager.setOnClickListener(this);
            icon_back.setOnClickListener(this);
            tv_managerList.setOnClickListener(this);

            //粉丝
            anchorFansLogo = anchorFansView.findViewById(R.id.ic_anchor_fans_logo);
            // Anchor fans layout: group name box, which opens renaming, plus rank, experience,
            // members and the member list. Cost tiers and the join button are not bound here.
            fansGroupLayout = anchorFansView.findViewById(R.id.fans_group_layout);
            icFansLevel = anchorFansView.findViewById(R.id.ic_fans_level);
            tvFansGroupName = anchorFansView.findViewById(R.id.tv_fans_group_name);
            fansTopThreeList = anchorFansView.findViewById(R.id.fans_list);
            ivMoreFans = anchorFansView.findViewById(R.id.iv_openFansList);
            tvMonthExp = anchorFansView.findViewById(R.id.tv_month_exp);
            rankLayout = anchorFansView.findViewById(com.qzlemontea.R.id.rank_layout);
            tvMonthRank = anchorFansView.findViewById(R.id.tv_month_rank);
            memberLayout = anchorFansView.findViewById(R.id.member_layout);
            monthExpLayout = anchorFansView.findViewById(R.id.month_exp_layout);
            tvFansMember = anchorFansView.findViewById(R.id.tv_fans_member);
            fansTopLayout = anchorFansView.findViewById(R.id.top_fans_layout);
            fanListLayout = anchorFansView.findViewById(R.id.fanlist_layout);
            icBack = anchorFansView.findViewById(R.id.ic_anchor_back);
            tvFansCount = anchorFansView.findViewById(R.id.tv_fans_count);
            smartRefreshLayout = anchorFansView.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
            recyclerView = anchorFansView.findViewById(com.qzlemontea.R.id.recycler_view);
            stateLayout = anchorFansView.findViewById(R.id.state_layout);
            Log.i("Chosen", "初始化走这里");
            icBack.setOnClickListener(this);
            rankLayout.setOnClickListener(this);
            memberLayout.setOnClickListener(this);
            monthExpLayout.setOnClickListener(this);
            fansGroupLayout.setOnClickListener(this);
            fansTopThreeList.setOnClickListener(this);
            ivMoreFans.setOnClickListener(this);

        } else {
            // Viewer guard layout: three tier boxes with prices, a privilege strip, progress
            // toward the next guard level, the open or renew button and the upgrade button. The
            // manager list labels are not bound on this side.
            rbGuard.setText(mContext.getString(R.string.ta_guards));
            rbFans.setText(mContext.getString(R.string.ta_fans));
            anchorGuardView.setVisibility(View.GONE);
            playerGuardView.setVisibility(View.VISIBLE);
            anchorLogo = playerGuardView.findViewById(R.id.ic_anchor_logo);
            tvAnchorNick = playerGuardView.findViewById(R.id.tv_anchor_name);
            guardCount = playerGuardView.findViewById(R.id.tv_guard_count);
            guardTopThreeList = playerGuardView.findViewById(R.id.guard_list);
            guardPrivilegeRv = playerGuardView.findViewById(R.id.guard_rv);
            topLayout = playerGuardView.findViewById(R.id.top_guard_layout);
            listLayout = playerGuardView.findViewById(R.id.guardlist_layout);
            silentLayout = playerGuardView.findViewById(R.id.ll_silent);
            lifeLayout = playerGuardView.findViewById(R.id.ll_life);
            loveLayout = playerGuardView.findViewById(R.id.ll_love);
            tv_silentGuard = playerGuardView.findViewById(R.id.tv_silentGuard);
            tv_lifeGuard = playerGuardView.findViewById(R.id.tv_lifeGuard);
            tv_loveGuard = playerGuardView.findViewById(R.id.tv_loveGuard);
            tv_coin_silent = playerGuardView.findViewById(R.id.tv_coin_silent_guard);
            tv_coin_life = playerGuardView.findViewById(R.id.tv_coin_life_guard);
            tv_coin_love = playerGuardView.findViewById(R.id.tv_coin_love_guard);
            look_more = playerGuardView.findViewById(R.id.look_more);
            iv_guardComing = playerGuardView.findViewById(R.id.iv_guard_coming);
            tvGuardComing1 = playerGuardView.findViewById(R.id.tv_guard_coming1);
            refreshLayoutAnchorGuard = playerGuardView.findViewById(com.qzlemontea.R.id.refresh_layout);
            stateLayoutAnchorGuard = playerGuardView.findViewById(R.id.state_layout);
            recyclerViewAnchorGuard = playerGuardView.findViewById(com.qzlemontea.R.id.recycler_view);
            iv_guardMax = playerGuardView.findViewById(R.id.iv_max);
            homeProgress = playerGuardView.findViewById(R.id.home_progress);
            tv_figure_my_love_level = playerGuardView.findViewById(R.id.tv_figure_my_love_level);
            tvLevelNeed = playerGuardView.findViewById(R.id.tv_love_level_need_to_upgrade);
            btn_openGuard = playerGuardView.findViewById(R.id.btn_openGuard);
            icon_back = playerGuardView.findViewById(R.id.icon_back);
            ivGuardList = playerGuardView.findViewById(R.id.iv_openGuardList);
            ivGuardQaq = playerGuardView.findViewById(R.id.iv_question_guard);
            tv_guard = playerGuardView.findViewById(R.id.tv_Guard);
            tv_update_grade_tip = playerGuardView.findViewById(R.id.tv_update_grade_tip);
            btn_update_grade = playerGuardView.findViewById(R.id.btn_update_grade);

            ivGuardQaq.setOnClickListener(this);
            ivGuardList.setOnClickListener(this);
            tv_guard.setOnClickListener(this);
            icon_back.setOnClickListener(this);
            btn_openGuard.setOnClickListener(this);
            silentLayout.setOnClickListener(this);
            lifeLayout.setOnClickListener(this);
            loveLayout.setOnClickListener(this);
            look_more.setOnClickListener(this);
            btn_update_grade.setOnClickListener(this);


            //粉丝
            anchorFansLogo = playerFansView.findViewById(R.id.ic_anchor_fans_logo);

            // Viewer fans layout: the same header as the anchor's plus the viewer's own
            // experience, three price tiers, a privilege strip and the join button. The group name
            // box is not bound, so renaming is anchor-only.
            icFansLevel = playerFansView.findViewById(R.id.ic_fans_level);
            tvFansGroupName = playerFansView.findViewById(R.id.tv_fans_group_name);
            fansTopThreeList = playerFansView.findViewById(R.id.fans_list);
            ivMoreFans = playerFansView.findViewById(R.id.iv_openFansList);
            tvMonthExp = playerFansView.findViewById(R.id.tv_month_exp);
            rankLayout = playerFansView.findViewById(com.qzlemontea.R.id.rank_layout);
            tvMonthRank = playerFansView.findViewById(R.id.tv_month_rank);
            memberLayout = playerFansView.findViewById(R.id.member_layout);
            monthExpLayout = playerFansView.findViewById(R.id.month_exp_layout);
            tvFansMember = playerFansView.findViewById(R.id.tv_fans_member);
            tvMineFansExp = playerFansView.findViewById(R.id.tv_mine_fans_exp);
            silentFansLayout = playerFansView.findViewById(R.id.ll_silent_fan);
            tv_silentFan = playerFansView.findViewById(R.id.tv_silentFan);
            tv_coin_slilentFan = playerFansView.findViewById(R.id.tv_coin_silent_fan);
            lifeFansLayout = playerFansView.findViewById(R.id.ll_life_fan);
            tv_lifeFan = playerFansView.findViewById(R.id.tv_lifeFan);
            tv_coin_lifeFan = playerFansView.findViewById(R.id.tv_coin_life_fan);
            loveFansLayout = playerFansView.findViewById(R.id.ll_love_fan);
            tv_loveFan = playerFansView.findViewById(R.id.tv_loveFan);
            tv_coin_loveFan = playerFansView.findViewById(R.id.tv_coin_love_fan);
            fanPrivilegeRv = playerFansView.findViewById(R.id.fan_rv);
            openFanBtn = playerFansView.findViewById(R.id.btn_openFan);
            fansTopLayout = playerFansView.findViewById(R.id.top_fans_layout);
            fanListLayout = playerFansView.findViewById(R.id.fanlist_layout);
            icBack = playerFansView.findViewById(R.id.ic_player_back);
            tvFansCount = playerFansView.findViewById(R.id.tv_fans_count);
            smartRefreshLayout = playerFansView.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
            recyclerView = playerFansView.findViewById(com.qzlemontea.R.id.recycler_view);
            stateLayout = playerFansView.findViewById(R.id.state_layout);

            icBack.setOnClickListener(this);
            openFanBtn.setOnClickListener(this);
            silentFansLayout.setOnClickListener(this);
            lifeFansLayout.setOnClickListener(this);
            loveFansLayout.setOnClickListener(this);
            memberLayout.setOnClickListener(this);
            monthExpLayout.setOnClickListener(this);
            rankLayout.setOnClickListener(this);
            fansTopThreeList.setOnClickListener(this);
            ivMoreFans.setOnClickListener(this);
        }
    }

    /**
     * Entry point that opens on the guard tab. A negative position is clamped, so -1 selects tier
     * 0 and 2 selects tier 2. EventBus throws if a subscriber registers twice, so any earlier
     * registration is removed first.
     */
    public void showDialog(String logo, String name, String vid, String userName, int position) {
        mCurrentIndex = position <= -1 ? 0 : position;
        anchorNickname = name;
        roomVid = TextUtils.isEmpty(vid) ? userName : vid;
        anchorNum = userName;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        rbGuard.setVisibility(View.VISIBLE);
        // Undoes the centred, guard-hidden layout that the fans-only overload may have left on
        // these shared buttons.
        rbFans.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rbGuard.setChecked(true);
        mIsGuardType = true;
        rbGuard.setTypeface(Typeface.DEFAULT_BOLD);

        // Hides all four content views and then shows only the guard view for this role, whatever
        // tab was visible before.
        anchorGuardView.setVisibility(View.GONE);
        playerGuardView.setVisibility(View.GONE);
        anchorFansView.setVisibility(View.GONE);
        playerFansView.setVisibility(View.GONE);

        if (isAnchor) {
            anchorGuardView.setVisibility(View.VISIBLE);
        } else {
            playerGuardView.setVisibility(View.VISIBLE);
        }
        // The same logo goes into both the guard header and the fans header, because either tab
        // can be opened from here.
        UserUtil.loadUserPhoto(mContext, logo, anchorLogo);
        UserUtil.loadUserPhoto(mContext, logo, anchorFansLogo);
        tvAnchorNick.setText(anchorNickname);
        // Requests go out before super.show(). Most callbacks drop their results while isShowing()
        // is false, so the dialog has to be showing by the time responses arrive.
        initDialogData();
        super.show();
    }

    /**
     * Fans-only entry point. It hides the guard tab, centres the fans tab and always shows the
     * player fans view, even for an anchor. Only initFansData runs, so guard options and lists are
     * not requested and mCurrentIndex keeps its earlier value, clamped at 0.
     */
    public void showDialog(String logo, String name, String vid, String userName) {
        mCurrentIndex = mCurrentIndex <= -1 ? 0 : mCurrentIndex;
        anchorNickname = name;
        roomVid = TextUtils.isEmpty(vid) ? userName : vid;
        anchorNum = userName;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        UserUtil.loadUserPhoto(mContext, logo, anchorFansLogo);
        tvAnchorNick.setText(anchorNickname);
        rbGuard.setVisibility(View.GONE);
        rbFans.setGravity(Gravity.CENTER);
        rbFans.setChecked(true);

        mIsGuardType = false;
        rbFans.setTypeface(Typeface.DEFAULT_BOLD);
        anchorGuardView.setVisibility(View.GONE);
        playerGuardView.setVisibility(View.GONE);

        anchorFansView.setVisibility(View.GONE);
        playerFansView.setVisibility(View.VISIBLE);
        initFansData();
        super.show();
    }

    /**
     * Viewer only. It rebuilds the four base privilege entries and a new adapter, then fills the
     * three tier boxes from the first three options. Entry 2 of this list is the experience item
     * whose text refreshGuardItemView swaps per tier.
     */
    private void initGuardPreview() {
        guardPrivilegeList = new ArrayList<>();
        guardPrivilegeList.clear();
        guardPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.exclusive_recommend_bg), R.drawable.live_guard_recommend_bg));
        guardPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.exclusive_avatar), R.drawable.live_guard_avatar2));
        guardPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.experience_add_half), R.drawable.live_guard_exprience));
        guardPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.exclusive_gift), R.drawable.live_guard_exclusive_gift));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guardPrivilegeAdapter = new GuardPrivilegeAdapter(activity, guardPrivilegeList, true);
        guardPrivilegeRv.setLayoutManager(linearLayoutManager);
        guardPrivilegeRv.setAdapter(guardPrivilegeAdapter);

        // 守护选项请求失败时没有数据
        if (mGuardOptions == null) {
            return;
        }
        // With no options, or an empty list, the tier boxes keep their layout text and
        // refreshGuardItemView is not called, so nothing is highlighted.
        mOptionList = mGuardOptions.getList();
        if (mOptionList == null || mOptionList.size() == 0) {
            return;
        }
        GuardOptionsEntity.GuardOption guardOption = mOptionList.get(0);
        if (!TextUtils.isEmpty(guardOption.getGuardian_title())) {
            tv_silentGuard.setText(guardOption.getGuardian_title());
        }
        guardOption = mOptionList.get(1);
        if (!TextUtils.isEmpty(guardOption.getGuardian_title())) {
            tv_lifeGuard.setText(guardOption.getGuardian_title());
        }
        guardOption = mOptionList.get(2);
        if (!TextUtils.isEmpty(guardOption.getGuardian_title())) {
            tv_loveGuard.setText(guardOption.getGuardian_title());
        }
        // guard_coin_monthly is a format string that takes each tier's monthly coin price.
        tv_coin_silent.setText(String.format(mContext.getString(R.string.guard_coin_monthly), mOptionList.get(0).getMonth_guardian_ecoin()));
        tv_coin_life.setText(String.format(mContext.getString(R.string.guard_coin_monthly), mOptionList.get(1).getMonth_guardian_ecoin()));
        tv_coin_love.setText(String.format(mContext.getString(R.string.guard_coin_monthly), mOptionList.get(2).getMonth_guardian_ecoin()));
        // Applies the highlight, button text and privileges for mCurrentIndex, which may already
        // be set from showDialog's position.
        refreshGuardItemView();
    }

    /**
     * updateGuardInfo recreates the guard lists and fetches options, and its onFinish builds the
     * adapter. requestGuardList starts in parallel, and setData ignores its data until that
     * adapter exists.
     */
    private void initDialogData() {
        updateGuardInfo(-1, -1);
        // The fan data is loaded in the same pass so both tabs are ready before the user switches.
        requestGuardList(false);

        //请求广场的信息
        initFansData();
    }


    /**
     * Fetches the fan group summary for anchorNum. On success it replaces fansGroupList with the
     * member list and stamps each member with the group name, level, data type 2 and the anchor
     * flag for the adapter. Viewers also get the price tiers through initFansTypeData. onFinish
     * ends the refresh and rebuilds the top-three avatars.
     */
    private void initFansOptions() {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorNum);
        ApiHelper.FansGroupOptions(this, params, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity fansOptionsEntity = response.body();
                // The adapter is created in initFansData, so a response arriving before that call
                // is dropped.
                if (fansGroupRvAdapter == null) {
                    return;
                }
                if (fansOptionsEntity != null && GuardFansDialog.this.isShowing()) {
                    fansId = fansOptionsEntity.getFid();
                    fansGroupList.clear();
                    if (!TextUtils.isEmpty(fansOptionsEntity.getName())) {
                        tvFansGroupName.setText(fansOptionsEntity.getName());
                    }
                    UserUtil.showFansTypeLevel(fansOptionsEntity.getLevel(), icFansLevel);
                    // Numbers are joined to an empty string because TextView.setText(int) would
                    // treat a bare int as a string resource id.
                    tvMonthExp.setText("" + fansOptionsEntity.getThisMonthExp());
                    tvMonthRank.setText("" + fansOptionsEntity.getThisMonthRank());
                    tvFansMember.setText("" + fansOptionsEntity.getTotalMembers());
                    tvFansCount.setText(String.format(mContext.getString(R.string.fan_member), fansOptionsEntity.getTotalMembers()));
                    if (tvMineFansExp != null) {
                        tvMineFansExp.setText(String.format(mContext.getString(R.string.my_fans_exp), fansOptionsEntity.getTotalExp()));
                    }
                    if (fansOptionsEntity.getMemberList() != null && fansOptionsEntity.getMemberList().getList() != null) {
                        stateLayout.showContentView();
                        for (MineFansGroupEntity mineFansGroupEntity : fansOptionsEntity.getMemberList().getList()) {
                            mineFansGroupEntity.setGroupName(fansOptionsEntity.getName());
                            mineFansGroupEntity.setLevel(fansOptionsEntity.getLevel());
                            mineFansGroupEntity.setDataType(2);
                            mineFansGroupEntity.setAnchor(true);
                        }
                        fansGroupList.addAll(fansOptionsEntity.getMemberList().getList());
                    }
                    fansGroupRvAdapter.notifyDataSetChanged();
                    // Price tiers are applied only on the viewer side, since the anchor layout has
                    // no tier views bound.
                    if (fansOptionsEntity.getCostList() != null && fansOptionsEntity.getCostList().size() > 0) {
                        if (!isAnchor) {
                            initFansTypeData(fansOptionsEntity.getCostList());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                smartRefreshLayout.finishRefresh();
                // Takes the first three members, replacing a stealth member's logo URL with the
                // literal "secret", and reverses them for the right-to-left pile. Members A, B, C,
                // D give the URL list C, B, A.
                if (fansGroupList.size() > 0) {
                    fansTopThreeList.setVisibility(View.VISIBLE);
                    fansTopOptionList.clear();
                    fansTopOptionList.addAll(fansGroupList);
                    List<String> logoUrlList = new ArrayList<>();
                    for (int i = 0; i < fansTopOptionList.size(); i++) {
                        if (i < 3) {
                            if (fansTopOptionList.get(i).getStealth()) {
                                logoUrlList.add("secret");
                            } else {
                                logoUrlList.add(fansTopOptionList.get(i).getLogoUrl());
                            }
                        }
                    }
                    Collections.reverse(logoUrlList);
                    if (logoUrlList.size() > 0) {
                        fansTopThreeList.setRightToLeft(true);
                        fansTopThreeList.setParms(R.color.bg_yellow, 24, 24);
                        fansTopThreeList.setUrls(logoUrlList);
                    }
                } else {
                    fansTopThreeList.setVisibility(View.GONE);
                }
                // An empty member list, which includes a failed request that left the list
                // cleared, switches the state layout to its empty view.
                if (fansGroupList.size() == 0) {
                    stateLayout.showEmptyView();
                }
            }
        });
    }

    /**
     * Rebuilds the fan privilege strip for tier 1, 2 or 3. Two fixed entries come first, then a
     * free-gift entry whose icon depends on the tier, then the exclusive gift. Any other type
     * leaves out the gift entry, giving three entries.
     */
    private void initFansPreview(int type) {
        fansPrivilegeList = new ArrayList<>();
        fansPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.exclusive_comment_flag), R.drawable.icon_fans_comment_flag));
        fansPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.special_data_card), R.drawable.icon_fans_data_card));
        switch (type) {
            case 1:
                String freeGift1 = mContext.getString(R.string.free_gift) + "*1";
                fansPrivilegeList.add(new GuardPrivilegeEntity(freeGift1, R.drawable.icon_silent_free_gift));
                break;
            case 2:
                String freeGift2 = mContext.getString(R.string.free_gift) + "*1";
                fansPrivilegeList.add(new GuardPrivilegeEntity(freeGift2, R.drawable.icon_life_free_gift));
                break;
            case 3:
                String freeGift = mContext.getString(R.string.free_gift) + "*1";
                fansPrivilegeList.add(new GuardPrivilegeEntity(freeGift, R.drawable.icon_love_free_gift));
                break;
        }

        fansPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.exclusive_gift), R.drawable.icon_fans_exclusive_gift));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fansPrivilegeAdapter = new GuardPrivilegeAdapter(activity, fansPrivilegeList, false);
        fanPrivilegeRv.setLayoutManager(linearLayoutManager);
        fanPrivilegeRv.setAdapter(fansPrivilegeAdapter);
    }

    //广场
    private void initFansData() {
        // Creates new member lists and a new adapter on each call, so earlier data is dropped.
        // Both pull-to-refresh and load more check whether the member list page is visible: if it
        // is, they page members, and if not, they reload the group summary. autoRefresh then
        // starts the first load through the refresh listener.
        fansGroupList = new ArrayList<>();
        fansTopOptionList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        fansGroupRvAdapter = new FansGroupRvAdapter(mContext, fansGroupList);
        recyclerView.setAdapter(fansGroupRvAdapter);

        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (fanListLayout.getVisibility() == View.VISIBLE) {
                    getGroupMemberList(true);
                } else {
                    initFansOptions();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (fanListLayout.getVisibility() == View.VISIBLE) {
                    getGroupMemberList(false);
                } else {
                    initFansOptions();
                }
            }
        });
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Pages in steps of 20 from fansStartIndex, which is kept apart from the guard list offset. A
     * refresh resets it to 0, and load more sends the offset the previous response returned.
     */
    private void getGroupMemberList(final boolean isLoadMore) {
        // A refresh restarts paging from the first page. Load more keeps the offset saved from the
        // last response.
        if (!isLoadMore) {
            fansStartIndex = 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorNum);
        params.put("count", "20");
        params.put("start", "" + fansStartIndex);
        ApiHelper.fansMemberList(this, params, new LotusCallback<FansMemberEntity>() {
            @Override
            public void onSuccess(Response<FansMemberEntity> response) {
                FansMemberEntity entity = response.body();
                // Responses that arrive after the dialog closed are ignored. A refresh clears the
                // old members only once a response body exists, so a failed refresh keeps the
                // current rows.
                if (entity != null && GuardFansDialog.this.isShowing()) {
                    if (!isLoadMore) {
                        fansGroupList.clear();
                    }
                    if (entity.getMemberList() != null && entity.getMemberList().getList() != null) {
                        stateLayout.showContentView();
                        for (MineFansGroupEntity mineFansGroupEntity : entity.getMemberList().getList()) {
                            mineFansGroupEntity.setDataType(2);
                            mineFansGroupEntity.setLevel(entity.getLevel());
                            mineFansGroupEntity.setAnchor(true);
                            mineFansGroupEntity.setGroupName(entity.getGroupName());
                        }
                        fansGroupList.addAll(entity.getMemberList().getList());
                        // The server's next offset drives load more. With next 20 the following
                        // load more sends start 20, and a next of 0 or less turns load more off.
                        fansStartIndex = entity.getMemberList().getNext();
                        smartRefreshLayout.setEnableLoadMore(fansStartIndex > 0);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also runs after failures. It ends both refresh and load-more
                // animations, since the caller does not track which one is running.
                if ((fansGroupRvAdapter == null) || (smartRefreshLayout == null) || (stateLayout == null)) {
                    return;
                }
                fansGroupRvAdapter.notifyDataSetChanged();
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (fansGroupList.size() == 0) {
                    stateLayout.showEmptyView();
                }
            }
        });
    }


    /**
     * getUserManagerList2 takes no offset, so isLoadMore only tells setData whether to clear
     * mManagerGuardList before adding the response's managers.
     */
    private void requestManagerList(final boolean isLoadMore) {
        ApiHelper.getUserManagerList2(this, new LotusCallback<GuardManager>() {
            @Override
            public void onSuccess(Response<GuardManager> response) {
                GuardManager entity = response.body();
                // The list rows are replaced only while the manager tab is active, but both
                // manager count labels are updated in every case. A missing body or null manager
                // list shows 0.
                if (type == TYPE_MANAGER) {
                    setData(isLoadMore, 2, null, entity);
                }
                if (entity == null) {
                    if (tv_managerList != null) {
                        tv_managerList.setText(mContext.getResources().getString(R.string.guard_manager_list, 0));
                    }
                    if (tv_manager != null) {
                        tv_manager.setText(mContext.getResources().getString(R.string.guard_manager_list, 0));
                    }
                } else {
                    if (tv_managerList != null) {
                        tv_managerList.setText(mContext.getResources().getString(R.string.guard_manager_list, entity.managers == null ? 0 : entity.managers.size()));
                    }
                    if (tv_manager != null) {
                        tv_manager.setText(mContext.getResources().getString(R.string.guard_manager_list, entity.managers == null ? 0 : entity.managers.size()));
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Called from updateGuardInfo's onFinish, whether the options request succeeded or not. It
     * creates the guard adapter over mOpenedGuardList and wires refresh and load more, which pick
     * guards or managers by type. The anchor then loads managers and applies the tab styling. The
     * viewer builds the privilege preview and tier boxes.
     */
    public void initGuardData() {
        if (mGuardOptions != null)
            guardCount.setText(mContext.getString(R.string.open_guard_count, mGuardOptions.getOpened_peoples()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGuardAdapter = new GuardListAdapter(mContext, mOpenedGuardList, isAnchor, new GetObjectData<Integer>() {
            @Override
            public void getData(Integer data) {
                Log.i("Chosen", "这里被执行了");
                // The adapter reports manager changes through this callback: -1 asks for a manager
                // reload, 0 shows the no-manager empty state with zero counts, and any other value
                // is written as the new manager count.
                if (data == -1) {
                    requestManagerList(false);
                } else if (data == 0) {
                    toggleStateLayoutUI(Collections.emptyList(), R.string.not_guard_manager, R.drawable.ic_no_guard_manager);
                    if (tv_managerList != null) {
                        tv_managerList.setText(mContext.getResources().getString(R.string.guard_manager_list, 0));
                    }
                    if (tv_manager != null) {
                        tv_manager.setText(mContext.getResources().getString(R.string.guard_manager_list, 0));
                    }

                } else {
                    if (tv_managerList != null) {
                        tv_managerList.setText(mContext.getResources().getString(R.string.guard_manager_list, data));
                    }
                    if (tv_manager != null) {
                        tv_manager.setText(mContext.getResources().getString(R.string.guard_manager_list, data));
                    }
                }
            }
        });
        // Refresh and load more read type when they fire, so switching tabs changes what the next
        // gesture loads.
        refreshLayoutAnchorGuard.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayoutAnchorGuard.setEnableAutoLoadMore(true);
        refreshLayoutAnchorGuard.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (type == TYPE_GUARD) {
                    requestGuardList(true);
                } else {
                    requestManagerList(true);
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (type == TYPE_GUARD) {
                    requestGuardList(false);
                } else {
                    requestManagerList(false);
                }
            }
        });

        recyclerViewAnchorGuard.setLayoutManager(linearLayoutManager);
        recyclerViewAnchorGuard.setAdapter(mGuardAdapter);

        // The manager request here fills the manager count on the anchor's tab labels before the
        // manager tab is ever opened.
        if (isAnchor) { //主播端
            requestManagerList(false);
            updateGuardListUI();
        } else {
            //观众端设置守护特权
            initGuardPreview();
        }

    }

    /**
     * For an empty list it rewrites the hint text and image of the state layout's no-data view for
     * this list kind, so guards and managers get different empty messages. A missing hint or image
     * view throws, and the exception is printed and ignored so the empty view still shows.
     */
    private void toggleStateLayoutUI(List<?> data, @StringRes int descId, @DrawableRes int imgId) {
        //state LayoutUI设置
        if (data.size() == 0) {
            View noDataView = stateLayoutAnchorGuard.getNoDataView();
            if (noDataView != null) {
                try {
                    TextView hint = noDataView.findViewById(R.id.state_layout_empty_hint);
                    hint.setText(descId);
                    ImageView img = noDataView.findViewById(R.id.state_layout_empty_img);
                    img.setImageResource(imgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stateLayoutAnchorGuard.showEmptyView();
        } else {
            stateLayoutAnchorGuard.showContentView();
        }
    }

    /**
     * The type parameter shadows the field of the same name. The guard path builds mUserGuardList,
     * cleared unless loading more, and the manager path builds mManagerGuardList, returning early
     * after a notify when the body is null. Each entity is stamped with type and copied into
     * mOpenedGuardList. Loading more 15 guards onto 20 shows 35 rows.
     */
    private void setData(boolean isLoadMore, int type, List<GuardListEntityArray.GuardEntity> guardEntities, GuardManager managerEntity) {
        if (mGuardAdapter == null) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        // mOpenedGuardList is rebuilt from scratch each time, so the adapter only shows the active
        // list.
        mOpenedGuardList.clear();
        if (type == TYPE_GUARD) {
            if (!isLoadMore) {
                mUserGuardList.clear();
            }
            if (guardEntities != null) {
                mUserGuardList.addAll(guardEntities);
            }
            if (mUserGuardList.size() > 0) {
                for (GuardListEntityArray.GuardEntity guardEntity : mUserGuardList) {
                    guardEntity.setType(type);
                    mOpenedGuardList.add(guardEntity);
                }
            }
            toggleStateLayoutUI(mOpenedGuardList, R.string.not_person_open_guard, R.drawable.ic_no_open_guard);
        } else {
            if (!isShowing() || managerEntity == null) {
                mGuardAdapter.notifyDataSetChanged();
                return;
            }
            if (!isLoadMore) {
                mManagerGuardList.clear();
            }
            if (managerEntity.managers != null) {
                mManagerGuardList.addAll(managerEntity.managers);
            }
            for (GuardListEntityArray.GuardEntity guardEntity : mManagerGuardList) {
                guardEntity.setType(type);
                mOpenedGuardList.add(guardEntity);
            }
            toggleStateLayoutUI(mOpenedGuardList, R.string.not_guard_manager, R.drawable.ic_no_guard_manager);
        }
        // Ends only the animation this request started.
        if (isLoadMore) {
            refreshLayoutAnchorGuard.finishLoadMore();
        } else {
            refreshLayoutAnchorGuard.finishRefresh();
        }
        mGuardAdapter.notifyDataSetChanged();
    }

    /**
     * Pages guards 20 at a time from startIndex. A refresh resets it to 0. After that, the next
     * value from each response sets both the offset and whether load more is enabled. Every error
     * callback writes a zero count to the guard labels, and onFinish ends the animation and
     * rebuilds the top-three avatar pile.
     */
    private void requestGuardList(final boolean isLoadMore) {
        if (!isLoadMore) {
            startIndex = 0;
        }
        // An offset of -1 stops further requests. A refresh gets past this check because it has
        // already reset the offset to 0.
        if (startIndex == -1) {
            return;
        }

        Log.e("ssss", "requestGuardList " + anchorNum);

        ApiHelper.getGuardList(this, anchorNum, startIndex, 20, new LotusCallback<PageBean<GuardListEntityArray.GuardEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                PageBean<GuardListEntityArray.GuardEntity> entity = response.body();
                if (entity != null) {
                    if (!isLoadMore) {
                        mUserGuardList.clear();
                    }
                    setData(isLoadMore, TYPE_GUARD, entity.getList(), null);
                    // Keeps the opened-guard count in the options object in step with the list
                    // total, so a later initGuardData shows the current count.
                    if (mGuardOptions != null) {
                        mGuardOptions.setOpened_peoples(entity.getTotal());
                    }
                    if (mUserGuardList.size() > 0) {
                        if (tv_guardList != null) {
                            tv_guardList.setText(mContext.getString(R.string.guard_list, entity.getTotal()));
                        }
                        // tv_guard is bound in both role branches, so it needs no null check,
                        // unlike the anchor-only tv_guardList.
                        tv_guard.setText(mContext.getString(R.string.guard_list, entity.getTotal()));
                    } else {
                        if (tv_guardList != null) {
                            tv_guardList.setText(mContext.getResources().getString(R.string.guard_list, 0));
                        }
                        tv_guard.setText(mContext.getResources().getString(R.string.guard_list, 0));
                    }
                    // With next 20 the following load more sends start 20. A next of 0 or -1
                    // disables load more, and -1 also blocks any later load-more call at the check
                    // above.
                    startIndex = entity.getNext();
                    refreshLayoutAnchorGuard.setEnableLoadMore(startIndex > 0);
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                if (tv_guardList != null) {
                    tv_guardList.setText(mContext.getResources().getString(R.string.guard_list, 0));
                }
                tv_guard.setText(mContext.getResources().getString(R.string.guard_list, 0));

            }

            @Override
            public void onError(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                super.onError(response);
                if (tv_guardList != null) {
                    tv_guardList.setText(mContext.getResources().getString(R.string.guard_list, 0));
                }
                tv_guard.setText(mContext.getResources().getString(R.string.guard_list, 0));

            }

            @Override
            public void onErrorInfo(String errorCode, String errorInfo) {
                super.onErrorInfo(errorCode, errorInfo);

                if (tv_guardList != null) {
                    tv_guardList.setText(mContext.getResources().getString(R.string.guard_list, 0));
                }
                tv_guard.setText(mContext.getResources().getString(R.string.guard_list, 0));

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isLoadMore) {
                    refreshLayoutAnchorGuard.finishLoadMore();
                } else {
                    refreshLayoutAnchorGuard.finishRefresh();
                }
                // Reads the guard list after setData has run, so the pile shows the first three
                // guards loaded so far, reversed for right-to-left drawing: guards A, B, C appear
                // as C, B, A.
                if (mUserGuardList != null && mUserGuardList.size() > 0) {
                    guardOptionList.clear();

                    guardOptionList.addAll(mUserGuardList);
                    //这里就是取3个头像
                    List<String> logoUrlList = new ArrayList<>();
                    for (int i = 0; i < guardOptionList.size(); i++) {
                        if (i < 3) {
                            logoUrlList.add(guardOptionList.get(i).getLogourl());
                        }
                    }
                    Collections.reverse(logoUrlList);
                    if (logoUrlList.size() > 0) {
                        guardTopThreeList.setRightToLeft(true);
                        guardTopThreeList.setParms(R.color.bg_yellow, 24, 24);

                        guardTopThreeList.setUrls(logoUrlList);
                    }
                }

            }

        });
    }

    /**
     * Styles the active list tab bold in the highlight colour and the other tab plain, then swaps
     * the adapter content to the matching cached list without a network request. Some labels exist
     * only on the anchor side, hence the null checks.
     */
    private void updateGuardListUI() {
        if (mGuardAdapter == null || mOpenedGuardList == null) {
            return;
        }
        if (type == TYPE_GUARD) {
            if (tv_guardList != null) {
                tv_guardList.setTextColor(mContext.getResources().getColor(R.color.day));
                tv_guardList.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (tv_managerList != null) {
                tv_managerList.setTypeface(Typeface.DEFAULT);
                tv_managerList.setTextColor(mContext.getResources().getColor(R.color.color_3));
            }
            if (tv_guard != null) {
                tv_guard.setTextColor(mContext.getResources().getColor(R.color.day));
                tv_guard.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (tv_manager != null) {
                tv_manager.setTypeface(Typeface.DEFAULT);
                tv_manager.setTextColor(mContext.getResources().getColor(R.color.color_3));
            }
            mOpenedGuardList.clear();
            mOpenedGuardList.addAll(mUserGuardList);
            mGuardAdapter.notifyDataSetChanged();
        } else {
            if (tv_guardList != null) {
                tv_guardList.setTextColor(mContext.getResources().getColor(R.color.color_3));
                tv_guardList.setTypeface(Typeface.DEFAULT);
            }
            if (tv_managerList != null) {
                tv_managerList.setTypeface(Typeface.DEFAULT_BOLD);
                tv_managerList.setTextColor(mContext.getResources().getColor(R.color.day));
            }
            if (tv_manager != null) {
                tv_manager.setTypeface(Typeface.DEFAULT_BOLD);
                tv_manager.setTextColor(mContext.getResources().getColor(R.color.day));
            }

            if (tv_guard != null) {
                tv_guard.setTextColor(mContext.getResources().getColor(R.color.color_3));
                tv_guard.setTypeface(Typeface.DEFAULT);
            }
            mOpenedGuardList.clear();
            mOpenedGuardList.addAll(mManagerGuardList);
            mGuardAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Screens that open a separate page in portrait open a dialog in landscape instead, created on
     * first use and reused afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_qaq_guard_fans:
            case R.id.iv_question_guard:
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(mContext, GuardLevelIntroActivity.class);
                    intent.putExtra("guard_or_fan", mIsGuardType);
                    mContext.startActivity(intent);
                } else {
                    if (explainDialog == null) {
                        explainDialog = new GuardFansExplainDialog(mContext);
                    }
                    explainDialog.showDialog(mIsGuardType);
                }
                break;
            case R.id.btn_openGuard:
                // Buying needs the tier list from updateGuardInfo. Without it, a fixed hint toast
                // is shown.
                if (mOptionList != null && !mOptionList.isEmpty()) {
                    openGuardFans(true);
                } else {
                    SingleToast.show(getContext(), "暂时不能开通");
                }
                break;
            case R.id.btn_openFan:
                if (fansOptionEntityList != null && !fansOptionEntityList.isEmpty()) {
                    openGuardFans(false);
                } else {
                    SingleToast.show(getContext(), "暂时不能加入");
                }
                break;
            // Opens the full guard list page. It resets to the guard tab and reloads both lists,
            // the manager request also refreshing its count label, then hides the overview and the
            // dialog's top tabs.
            case R.id.iv_openGuardList:
                type = TYPE_GUARD;
                updateGuardListUI();
                requestGuardList(false);
                requestManagerList(false);
                listLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                dialogTopLayout.setVisibility(View.GONE);
                break;
            case R.id.icon_back:
                topLayout.setVisibility(View.VISIBLE);
                dialogTopLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_silent:
                mCurrentIndex = 0;
                refreshGuardItemView();
                break;
            case R.id.ll_life:
                mCurrentIndex = 1;
                refreshGuardItemView();
                break;
            case R.id.ll_love:
                mCurrentIndex = 2;
                refreshGuardItemView();
                break;
            case R.id.ll_silent_fan:
                refreshFansItemView(1);
                break;
            case R.id.ll_life_fan:
                refreshFansItemView(2);
                break;
            case R.id.ll_love_fan:
                refreshFansItemView(3);
                break;
            case R.id.look_more:
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(mContext, GuardImageActivity.class);
                    intent.putExtra("anchor_name", anchorNum);
                    mContext.startActivity(intent);
                } else {
                    if (guardImageDialog == null) {
                        guardImageDialog = new GuardImageDialog(mContext);
                    }
                    guardImageDialog.showDialog(anchorNum);
                }
                break;
            // A tab that reports itself selected is not reloaded.
            case R.id.tv_Guard:
                if (tv_guard.isSelected()) {
                    break;
                }
                type = TYPE_GUARD;
                updateGuardListUI();
                requestGuardList(false);
                break;
            case R.id.tv_Manager:
                if (tv_manager.isSelected()) {
                    break;
                }
                type = TYPE_MANAGER;
                updateGuardListUI();
                requestManagerList(false);
                break;
            case R.id.tv_listGuard:
                if (tv_guardList.isSelected()) {
                    break;
                }
                type = TYPE_GUARD;
                updateGuardListUI();
                requestGuardList(false);
                break;
            case R.id.tv_listManager:
                if (tv_managerList.isSelected()) {
                    break;
                }
                type = TYPE_MANAGER;
                updateGuardListUI();
                requestManagerList(false);
                break;
            case R.id.btn_update_grade:
                // The upgrade flow runs only for a tier the user already holds (open status 1) and
                // only when the context is a FragmentActivity, because the dialog is shown through
                // its support fragment manager.
                if (mOptionList == null || mOptionList.get(mCurrentIndex).getOpen_status() != 1 || mContext == null || !(mContext instanceof FragmentActivity)) {
                    return;
                }

                // The Kotlin callback receives whether the guard changed. It closes this dialog,
                // copies the new tier's guardianType onto a live PlayerActivity and shows the
                // guard result dialog with the upgrade button's text. It returns Unit.INSTANCE
                // because the callback is a Kotlin function type.
                EditGuardTimeDialog.Companion.show(((FragmentActivity) mContext).getSupportFragmentManager(), anchorNum, roomVid, mOptionList.get(mCurrentIndex).getGuardian_id() + "", (isChange) -> {
                    dismiss();
                    if (isChange) {
                        if (activity != null && !activity.isFinishing()) {
                            if (activity instanceof PlayerActivity) {
                                ((PlayerActivity) activity).agt = mOptionList.get(mCurrentIndex).guardianType;
                            }
                        }
                        DialogUtil.showGuardDialog(new WeakReference<>(activity), anchorNickname, btn_update_grade.getText().toString(), false);
                    }
                    return Unit.INSTANCE;
                });

                break;

            case R.id.fans_group_layout:
                // fansId stays 0 until a fan options response sets it, and a 0 here blocks
                // renaming.
                if (fansId == 0) {
                    SingleToast.show(mContext, R.string.cannot_rename);
                    break;
                }
                mContext.startActivity(new Intent(mContext, RenameFansActivity.class)
                        .putExtra("fans_group_name", tvFansGroupName.getText().toString()));
                break;
            case com.qzlemontea.R.id.rank_layout:
            case R.id.month_exp_layout:
                // Rank and monthly experience taps open the rank screen only for viewers. For an
                // anchor they do nothing.
                if (!isAnchor) {
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Intent intent = new Intent(mContext, FansGroupRankActivity.class);
                        intent.putExtra("is_from_living", true);
                        mContext.startActivity(intent);
                    } else {
                        if (fansRankDialog == null) {
                            fansRankDialog = new FansRankDialog(mContext);
                        }
                        fansRankDialog.showDialog();
                    }
                }
                break;
            case R.id.member_layout:
            case R.id.fans_list:
            case R.id.iv_openFansList:
                // Any of these taps opens the member list page and reloads it from its first page.
                // The shared refresh listeners see this layout visible and switch to member
                // paging.
                fanListLayout.setVisibility(View.VISIBLE);
                dialogTopLayout.setVisibility(View.GONE);
                fansTopLayout.setVisibility(View.GONE);
                getGroupMemberList(false);
                break;
            case R.id.ic_player_back:
                fanListLayout.setVisibility(View.GONE);
                dialogTopLayout.setVisibility(View.VISIBLE);
                fansTopLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_anchor_back:
                fanListLayout.setVisibility(View.GONE);
                dialogTopLayout.setVisibility(View.VISIBLE);
                fansTopLayout.setVisibility(View.VISIBLE);
                break;
            // Switching tabs only changes visibility and styling. Data already loaded stays as it
            // is.
            case R.id.rb_fans:
                mIsGuardType = false;
                rbFans.setTypeface(Typeface.DEFAULT_BOLD);
                rbGuard.setTypeface(Typeface.DEFAULT);
                anchorGuardView.setVisibility(View.GONE);
                playerGuardView.setVisibility(View.GONE);
                anchorFansView.setVisibility(View.GONE);
                playerFansView.setVisibility(View.GONE);
                if (isAnchor) {
                    anchorFansView.setVisibility(View.VISIBLE);
                } else {
                    playerFansView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rb_guard:
                mIsGuardType = true;
                rbGuard.setTypeface(Typeface.DEFAULT_BOLD);
                rbFans.setTypeface(Typeface.DEFAULT);
                playerGuardView.setVisibility(View.GONE);
                anchorFansView.setVisibility(View.GONE);
                playerFansView.setVisibility(View.GONE);
                anchorGuardView.setVisibility(View.GONE);
                if (isAnchor) {
                    anchorGuardView.setVisibility(View.VISIBLE);
                } else {
                    playerGuardView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Recreates the four guard lists, so the adapter that initGuardData builds next is bound to
     * the new display list. On success, the option fields are copied into mGuardOptions, created
     * once and reused. onFinish runs after success or failure: it rebuilds the guard section,
     * broadcasts update_watch_user with the given guardian id and level, and refreshes the guard
     * image.
     */
    public void updateGuardInfo(int guardianId, int guardianLevel) {
        mOpenedGuardList = new ArrayList<>();
        mUserGuardList = new ArrayList<>();
        mManagerGuardList = new ArrayList<>();
        guardOptionList = new ArrayList<>();
        ApiHelper.getGuardOption(mContext, anchorNum, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                // A response for a closed dialog, or one without a body, leaves the old options in
                // place, but onFinish still runs.
                if (!GuardFansDialog.this.isShowing()) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                if (mGuardOptions == null) {
                    mGuardOptions = new GuardOptionsEntity();
                }
                mGuardOptions.setOpened_peoples(entity.getOpened_peoples());
                mGuardOptions.setList(entity.getList());
                mGuardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                mOptionList = mGuardOptions.getList();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                initGuardData();
                Intent intent = new Intent("update_watch_user");
                intent.putExtra("guardId", guardianId);
                intent.putExtra("level", guardianLevel);
                mContext.sendBroadcast(intent);
                refreshGuardImage();
            }
        });
    }


    /**
     * Reads the coin balance saved in preferences, 0 if absent, and compares it with the selected
     * tier's price before calling the server. With a balance of 500 and a price of 600, this
     * dialog closes and the not-enough-coins dialog opens. Otherwise the buy button is disabled
     * for the request, and a successful purchase saves the new balances, closes this dialog and
     * shows the result dialog.
     */
    private void openGuardFans(boolean isGuard) {
        long eCoinAccount = Preferences.getInstance(mContext).getLong("key_param_asset_e_coin_account", 0L);
        if (isGuard) {
            // The local type holds the tier's guardian id, which is sent as the tier to buy.
            int type = mOptionList.get(mCurrentIndex).getGuardian_id();
            if (eCoinAccount < mOptionList.get(mCurrentIndex).getMonth_guardian_ecoin()) {
                dismiss();
                DialogUtil.showMoneyNotEnoughDialog1(activity, false);
                return;
            }
            btn_openGuard.setEnabled(false);

            ApiHelper.getInstance(mContext).buyGuard(anchorNum, type, roomVid, new MyRequestCallBack<BuyGuardResultEntity>() {
                @Override
                public void onSuccess(BuyGuardResultEntity data) {
                    if (!isShowing()) {
                        return;
                    }

                    if (data != null) {
                        Preferences.getInstance(mContext).putLong("key_param_asset_barley_account", data.getBarley());
                        Preferences.getInstance(mContext).putLong("key_param_asset_e_coin_account", data.getEcoin());
                    }
                    // The button text set by refreshGuardItemView tells a renewal from a first
                    // purchase. Anything other than the open-now text gets the renewal toast, and
                    // failures pick their toast the same way.
                    if (!btn_openGuard.getText().toString().equals(mContext.getString(R.string.at_once_open))) {
                        SingleToast.show(mContext, mContext.getString(R.string.xufei_success));
                    }
                    dismiss();
                    DialogUtil.showGuardDialog(new WeakReference<>(activity), anchorNickname, mOptionList.get(mCurrentIndex).getGuardian_title(), false);
                }

                @Override
                public void onFailure(String message) {
                    if (!btn_openGuard.getText().toString().equals(mContext.getString(R.string.at_once_open))) {
                        SingleToast.show(mContext, mContext.getString(R.string.xufei_failt));
                    } else {
                        SingleToast.show(mContext, mContext.getString(R.string.open_failt));
                    }
                }
            });
        } else {
            // The fan tier is one-based, so mCurrentFansIndex 2 reads the price of list entry 1.
            if (eCoinAccount < fansOptionEntityList.get(mCurrentFansIndex - 1).getPrice()) {  // 金币不足
                dismiss();
                DialogUtil.showMoneyNotEnoughDialog1(activity, false);
                return;
            }
            openFanBtn.setEnabled(false);
            Map<String, String> parms = new HashMap<>();
            parms.put("anchorName", anchorNum);
            parms.put("type", "" + mCurrentFansIndex);
            parms.put("vid", "" + roomVid);

            // Cancels pending OkGo requests tagged with anchorNum before the join request is sent.
            OkGo.getInstance().cancelTag(anchorNum);

            ApiHelper.openFanGroup(anchorNum, parms, new LotusCallback<BuyFanResultEntity>() {
                @Override
                public void onSuccess(Response<BuyFanResultEntity> response) {
                    if (!GuardFansDialog.this.isShowing()) {
                        return;
                    }
                    if (response != null) {
                        BuyFanResultEntity entity = response.body();
                        if (entity != null) {
                            Preferences.getInstance(mContext).putLong("key_param_asset_e_coin_account", entity.getBalance());
                        }
                        // On a live PlayerActivity, the new fan tier is written back and its fan
                        // options and guard info are reloaded, so the room reflects the purchase
                        // after this dialog closes.
                        if (activity instanceof PlayerActivity) {
                            ((PlayerActivity) activity).fansType = mCurrentFansIndex;
                            ((PlayerActivity) activity).getFansGroupOptions();
                            ((PlayerActivity) activity).getGuardInfo(anchorNum);
                        }
                        // Renewal is detected the same way as for guards: any button text other
                        // than the join text counts as a renewal.
                        if (!openFanBtn.getText().toString().equals(mContext.getString(R.string.join_fans))) {
                            SingleToast.show(mContext, mContext.getString(R.string.xufei_success));
                        }
                        dismiss();
                        DialogUtil.showFansDialog(new WeakReference<>(activity), anchorNickname, mCurrentFansIndex, false);
                    }
                }

                @Override
                public void onLotusError(int errorCode, String errorMsg) {
                    super.onLotusError(errorCode, errorMsg);
                    SingleToast.show(mContext, errorMsg);
                }
            });
        }
    }


    /**
     * Copies the cost tiers, writes the name and monthly price of entries 0, 1 and 2 into the
     * three fan tier boxes, keeping the layout text when a name is empty, and then selects tier 1.
     */
    private void initFansTypeData(List<FansOptionsEntity.FansCostEntity> costList) {
        fansOptionEntityList = new ArrayList<>();
        fansOptionEntityList.clear();
        fansOptionEntityList.addAll(costList);

        if (fansOptionEntityList.size() <= 0) {
            return;
        }
        FansOptionsEntity.FansCostEntity fansCostEntity = fansOptionEntityList.get(0);
        if (fansCostEntity != null) {
            if (!TextUtils.isEmpty(fansCostEntity.getName())) {
                tv_silentFan.setText(fansCostEntity.getName());
            }
            tv_coin_slilentFan.setText(String.format(getContext().getString(R.string.guard_coin_monthly), fansCostEntity.getPrice()));
        }

        FansOptionsEntity.FansCostEntity fansCostEntity2 = fansOptionEntityList.get(1);
        if (fansCostEntity2 != null) {
            if (!TextUtils.isEmpty(fansCostEntity2.getName())) {
                tv_lifeFan.setText(fansCostEntity2.getName());
            }
            tv_coin_lifeFan.setText(String.format(getContext().getString(R.string.guard_coin_monthly), fansCostEntity2.getPrice()));
        }
        FansOptionsEntity.FansCostEntity fansCostEntity3 = fansOptionEntityList.get(2);
        if (fansCostEntity3 != null) {
            if (!TextUtils.isEmpty(fansCostEntity3.getName())) {
                tv_loveFan.setText(fansCostEntity3.getName());
            }
            tv_coin_loveFan.setText(String.format(getContext().getString(R.string.guard_coin_monthly), fansCostEntity3.getPrice()));
        }
        refreshFansItemView(1);
    }

    /**
     * Viewer only. If any tier has open status 1, the room's default image loads, or a placeholder
     * image with the coming text when no default is set. With no tier open, only the coming text
     * is made visible and the image stays unchanged.
     */
    public void refreshGuardImage() {
        if (isAnchor || mGuardOptions == null) {
            return;
        }

        boolean isOpenedGuard = false;

        for (int i = 0; i < mGuardOptions.getList().size(); i++) {
            if (mGuardOptions.getList().get(i).getOpen_status() == 1) {
                isOpenedGuard = true;
                break;
            }
        }

        if (isOpenedGuard) {
            if (TextUtils.isEmpty(mGuardOptions.getDefault_image_pic())) {
                iv_guardComing.setImageResource(R.drawable.no_guard_coming);
                tvGuardComing1.setVisibility(View.VISIBLE);
            } else {
                ImageUtil.load(mContext, iv_guardComing, mGuardOptions.getDefault_image_pic());
                tvGuardComing1.setVisibility(View.GONE);
            }
        } else {
            tvGuardComing1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * btn_openGuard is bound only in the viewer branch, so for an anchor this returns at once. For
     * a viewer it re-enables the buy button, highlights the tier at mCurrentIndex, sets the
     * experience privilege text, fills the level progress from that tier, and then runs
     * updateGuard and addGuardPrivilegeList.
     */
    public void refreshGuardItemView() {
        if (btn_openGuard == null) {
            return;
        }
        btn_openGuard.setEnabled(true);
        if (mGuardOptions == null || mCurrentIndex >= mOptionList.size()) {
            return;
        }
        guardPrivilegeAdapter.setLevel(mCurrentIndex + 1);
        tv_silentGuard.setChecked(false);
        tv_coin_silent.setChecked(false);
        tv_lifeGuard.setChecked(false);
        tv_coin_life.setChecked(false);
        tv_loveGuard.setChecked(false);
        tv_coin_love.setChecked(false);
        silentLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        lifeLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        loveLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        switch (mCurrentIndex) {
            case 0:
                // Entry 2 of the base privilege list is the experience item from initGuardPreview.
                // Tier 0 shows the half bonus, and tiers 1 and 2 show the double bonus.
                guardPrivilegeList.get(2).setStringRes(mContext.getString(R.string.experience_add_half));
                tv_silentGuard.setChecked(true);
                tv_coin_silent.setChecked(true);
                silentLayout.setBackgroundResource(R.drawable.shape_guard_checked_bg);
                break;
            case 1:
                guardPrivilegeList.get(2).setStringRes(mContext.getString(R.string.experience_add_double));
                tv_lifeGuard.setChecked(true);
                tv_coin_life.setChecked(true);
                lifeLayout.setBackgroundResource(R.drawable.shape_guard_checked_bg);
                break;
            case 2:
                guardPrivilegeList.get(2).setStringRes(mContext.getString(R.string.experience_add_double));
                tv_loveGuard.setChecked(true);
                tv_coin_love.setChecked(true);
                loveLayout.setBackgroundResource(R.drawable.shape_guard_checked_bg);
                break;
            default:
                break;
        }
        guardPrivilegeAdapter.notifyDataSetChanged();
        //根据当前守护等级进行ui更新
        GuardOptionsEntity.GuardOption guardOption = mOptionList.get(mCurrentIndex);
        // Progress, level number, max-level badge and upgrade tips all come from the selected
        // tier's own option.
        homeProgress.setProgress(guardOption.getUpgrade_progress());
        tv_figure_my_love_level.setText(guardOption.getGuardian_level() + "");
        if (guardOption.isIs_level_max()) {
            iv_guardMax.setVisibility(View.VISIBLE);
        } else {
            iv_guardMax.setVisibility(View.GONE);
        }
        tvLevelNeed.setText(guardOption.getUpgrade_tips());

        //守护到期时间
        if (guardOption.getOpen_status() == 1) {
            //显示到期时间
            String expireTimeStr = "(" + DateTimeUtil.getGuardCountdownTime(mContext, guardOption.getExpire_time()) + ")";
            btn_openGuard.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // A held tier shows the renew text with the expiry countdown on a second line. This
            // text is what openGuardFans compares to choose the renewal toast.
            Utils.setColorBg(mContext, btn_openGuard, mContext.getString(R.string.at_once_xufei), "\n" + expireTimeStr, R.color.white, R.color.white, 1, 0);
        } else {
            btn_openGuard.setText(R.string.at_once_open);
            btn_openGuard.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        updateGuard();
        //添加升级，不同意等级特权
        addGuardPrivilegeList();

    }

    /**
     * Replaces the tier-specific privileges. Entries from the previous call are removed, then new
     * ones are appended. Tier 2 always gets the manager entry first. Codes 1 to 4 map to join,
     * form, gift and comment entries, and code 5 adds a manager entry only for the other tiers, so
     * tier 2 never lists it twice. Unknown codes are skipped.
     */
    private void addGuardPrivilegeList() {
        if (updateGuardPrivilegeList.size() > 0) {
            guardPrivilegeList.removeAll(updateGuardPrivilegeList);
            updateGuardPrivilegeList.clear();
        }
        // The third constructor argument is 1 when the tier's isAdvance flag is false and 0 when
        // it is true. Tier 1 with codes [1, 5] and isAdvance false appends two entries, each with
        // argument 1.
        int type = 0;
        if (mOptionList.get(mCurrentIndex).isAdvance == false) {
            type = 1;
        }
        //添加升级内容
        if (mCurrentIndex == 2) {
            updateGuardPrivilegeList.add(new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_manager), R.mipmap.ic_update_guard_manager));
        }
        GuardPrivilegeEntity tempEntity = null;
        if (mOptionList.get(mCurrentIndex).advancePrivileges != null && mOptionList.get(mCurrentIndex).advancePrivileges.size() > 0) {
            for (int i = 0; i < mOptionList.get(mCurrentIndex).advancePrivileges.size(); i++) {
                int integer = mOptionList.get(mCurrentIndex).advancePrivileges.get(i);
                tempEntity = null;
                if (integer == 1) {
                    tempEntity = new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_join), R.mipmap.ic_update_guard_join, type);
                } else if (integer == 2) {
                    tempEntity = new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_form), R.mipmap.ic_update_guard_form, type);
                } else if (integer == 3) {
                    tempEntity = new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_gift), R.mipmap.ic_update_guard_gift, type);
                } else if (integer == 4) {
                    tempEntity = new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_comment), R.mipmap.ic_update_guard_comment, type);
                } else if (integer == 5) {
                    //  第3个
                    if (mCurrentIndex != 2) {
                        tempEntity = new GuardPrivilegeEntity(mContext.getString(R.string.update_grade_manager), R.mipmap.ic_update_guard_manager, type);
                    }
                }
                if (tempEntity != null) {
                    updateGuardPrivilegeList.add(tempEntity);
                }
            }
        }

        guardPrivilegeList.addAll(updateGuardPrivilegeList);
    }

    /**
     * Marks the upgrade button selected when the current tier is held, and sets the tip and button
     * label for tier 0, 1 or 2. For a tier not yet held, the tip is replaced with the default
     * holding-time text.
     */
    private void updateGuard() {
        if (mOptionList == null || mOptionList.size() == 0) {
            return;
        }
        btn_update_grade.setSelected(mOptionList.get(mCurrentIndex).getOpen_status() == 1);
        switch (mCurrentIndex) {
            case 0:
                tv_update_grade_tip.setText(R.string.update_grade_momo_tip);
                btn_update_grade.setText(R.string.update_grade_momo);
                break;
            case 1:
                tv_update_grade_tip.setText(R.string.update_grade_life_tip);
                btn_update_grade.setText(R.string.update_grade_life);
                break;
            case 2:
                tv_update_grade_tip.setText(R.string.update_grade_love_tip);
                btn_update_grade.setText(R.string.update_grade_love);
                break;
        }

        if (mOptionList.get(mCurrentIndex).getOpen_status() != 1) {
            tv_update_grade_tip.setText(R.string.default_hold_time_tip);
        }
    }

    /**
     * Viewer only, since the cost tiers are loaded only for viewers. Stores the one-based tier,
     * highlights its box and rebuilds the privilege strip. A nonzero expireAt shows renew text
     * with a countdown, and 0 shows the join text. Any exception while reading the tier, such as a
     * list shorter than the type, is swallowed and the button text is left as it was.
     */
    private void refreshFansItemView(int type) {
        if (fansOptionEntityList == null || fansOptionEntityList.size() <= 0) {
            return;
        }
        openFanBtn.setEnabled(true);
        mCurrentFansIndex = type;
        tv_silentFan.setChecked(false);
        tv_coin_slilentFan.setChecked(false);
        tv_lifeFan.setChecked(false);
        tv_coin_lifeFan.setChecked(false);
        tv_loveFan.setChecked(false);
        tv_coin_loveFan.setChecked(false);
        silentFansLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        lifeFansLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        loveFansLayout.setBackgroundResource(R.drawable.shape_guard_bg);
        switch (type) {
            case 1:
                tv_silentFan.setChecked(true);
                tv_coin_slilentFan.setChecked(true);
                silentFansLayout.setBackgroundResource(R.drawable.shape_fans_checked_bg);
                break;
            case 2:
                tv_lifeFan.setChecked(true);
                tv_coin_lifeFan.setChecked(true);
                lifeFansLayout.setBackgroundResource(R.drawable.shape_fans_checked_bg);
                break;
            case 3:
                tv_loveFan.setChecked(true);
                tv_coin_loveFan.setChecked(true);
                loveFansLayout.setBackgroundResource(R.drawable.shape_fans_checked_bg);
                break;
            default:
                break;
        }
        try {
            if (fansOptionEntityList.get(type - 1).getExpireAt() != 0) {
                //显示到期时间
                String expireTimeStr = "(" + DateTimeUtil.getGuardCountdownTime(mContext, fansOptionEntityList.get(type - 1).getExpireAt()) + ")";
                openFanBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                Utils.setColorBg(mContext, openFanBtn, mContext.getString(R.string.at_once_xufei), expireTimeStr, R.color.white, R.color.white, 1, 0);
            } else {
                openFanBtn.setText(R.string.join_fans);
                openFanBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } catch (Exception e) {

        }
        initFansPreview(type);
    }

    /**
     * Runs on the main thread. Message 43 reloads the guard options, which through onFinish also
     * rebuilds the guard adapter and sends the watch-user broadcast. Message 56 reloads the fan
     * group summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage messageEvent) {
        if (messageEvent.getWhat() == 43) {
            updateGuardInfo(-1, -1);
        }
        if (messageEvent.getWhat() == 56) {  // 刷新守护粉丝列表
            initFansOptions();
        }
    }

    /**
     * Resets the dialog before closing so the next showDialog starts on the guard overview for
     * this role, with the list pages hidden and type back to guards. Purchases and upgrades also
     * close the dialog through this method, so EventBus is unregistered on those paths too.
     */
    @Override
    public void dismiss() {
        rbGuard.setChecked(true);
        rbGuard.setTypeface(Typeface.DEFAULT_BOLD);
        type = TYPE_GUARD;
        if (isAnchor) {
            anchorGuardView.setVisibility(View.VISIBLE);
            playerGuardView.setVisibility(View.GONE);

            anchorFansView.setVisibility(View.GONE);
            playerFansView.setVisibility(View.GONE);
        } else {
            anchorGuardView.setVisibility(View.GONE);
            playerGuardView.setVisibility(View.VISIBLE);
            anchorFansView.setVisibility(View.GONE);
            playerFansView.setVisibility(View.GONE);
        }
        topLayout.setVisibility(View.VISIBLE);
        dialogTopLayout.setVisibility(View.VISIBLE);
        fansTopLayout.setVisibility(View.VISIBLE);
        fanListLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.dismiss();

    }
}
