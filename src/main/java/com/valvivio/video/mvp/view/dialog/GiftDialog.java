/*
 * Shows a bottom sheet, or an end-anchored panel in landscape, where the viewer picks gifts by tab
 * and sends them, draws graffiti gifts, or uses items from a package. The constructor reads the
 * cached gift list, tab names and canvas settings from Preferences. It groups the gifts by tab id
 * into hashMap and adds one RadioButton per tab, with the button id equal to the tab id. Switching
 * tabs swaps the shared RecyclerView between GiftAdapter and PackageToolAdapter, and between a 2x4
 * and a 1x4 paging grid, while animating its height. Plain gifts go through a quantity popup and
 * then to the buy-product call, the mysterious-gift call or SendUserGiftListener; graffiti and
 * package items use their own IApi calls. The coin and barley balances cached in Preferences are
 * checked before sending and rewritten from server responses.
 */
package com.valvivio.video.mvp.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.activity.PackageRecordActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.dialog.ChangeNameDialog;
import com.valvivio.video.activity_new.dialog.ComposeDialog;
import com.valvivio.video.activity_new.dialog.FragmentNotEnoughDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.gift.BinaryValueEntity;
import com.valvivio.video.bean.gift.ComposeEntity;
import com.valvivio.video.bean.gift.PackageToolArrayEntity;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.gift.PackageToolResult;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.DonateToolDialog;
import com.valvivio.video.dialog.ExclusiveGiftDialog;
import com.valvivio.video.dialog.InputToolNumberDialog;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.adapter.GiftAdapter;
import com.valvivio.video.mvp.adapter.PackageToolAdapter;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.Retinfo;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.view.graffiti.GraffitiObject;
import com.valvivio.video.mvp.view.graffiti.GraffitiPosition;
import com.valvivio.video.mvp.view.graffiti.GraffitiView;
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridLayoutManager;
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridSnapHelper;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StatusBarCompatLollipop;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view.PageIndicateView;
import com.valvivio.video.view.ViewRechargeAwardUtil;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view.popwindow.PropSendManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;


/**
 * The dialog is also the click listener for most of its own buttons, which are told apart by view
 * id in onClick.
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, gifts of type 17 are selected directly; otherwise selecting one opens
     * ExclusiveGiftDialog and is rejected.
     */
    public boolean guardianAdvance;
    /**
     * Sent as fid both when loading the package and when using a package tool.
     */
    private long mFansId;
    /**
     * Fan-club entries checked by compareFans; a null or empty list makes every type 12 gift
     * unselectable.
     */
    private List<FansOptionsEntity.FansCostEntity> mFansOptions;
    /**
     * In solo mode the VIP button stays hidden on every tab change, and the tab with the fixed
     * excluded name is skipped in addRadioButton.
     */
    private boolean isLiveSoloActivity;
    /**
     * Receives the gift id and count instead of the HTTP buy call when isSoloAndLive is false.
     */
    SendUserGiftListener sendUserGiftListener;

    /**
     * Hooks into the hosting screen for recharge, horn tools, VIP level, restoring other views
     * after the quantity popup, the start of a send and a changed user number.
     */
    public interface SendGiftCallBack {
        void jumpToCashInActivity();

        void useHornTool(int toolId);

        void showVipLevel(int level);

        void showOtherView();

        void sendGift();

        void onNameChanged(String name);
    }

    /**
     * Preference key that stays true until the user taps away the package guide overlay.
     */
    private static final String IS_SHOW_SEND_PACKAGE_GIFT_GUIDE = "IS_SHOW_SEND_PACKAGE_GIFT_GUIDE";

    /**
     * Preference key read with a default of true, so the PK guide shows until its overlay is
     * tapped once.
     */
    private static final String IS_SHOW_SEND_PK_GIFT_GUIDE = "IS_SHOW_SEND_PK_GIFT_GUIDE";

    private Context context;

    private GiftAdapter adapter;

    private PackageToolAdapter packageToolAdapter;

    private List<GiftAllBean.GiftsBean> giftList;
    private View click_view;

    private GraffitiView graffitiDrawView;

    private TextView sendGiftText;
    private TextView coinAccountText;
    private TextView diamondsAccountText;
    private ViewGroup packageUseLayout;
    private ViewGroup giftUseLayout;

    /**
     * Id of the previously checked tab, which is also its RadioButton id; addRadioButton sets it
     * to the first tab added, and onCheckedChanged compares against it before overwriting it.
     */
    private int lastPosition = 1;

    private TextView toolNameText, toolTypeText, toolDescText, toolTimeText;
    private LinearLayout tipLayout;
    private RecyclerView recyclerView;
    private TextView mTvToolNumber;
    private TextView mBtnDonate;
    private TextView mBtnUse;

    /**
     * Lets addRadioButton mark only the first button it creates as the selected, white one.
     */
    private boolean isFirst = true;

    /**
     * Gift that the send button acts on; it is cleared on every switch to a non-package tab and
     * set by the adapter click handler or by the graffiti auto-select.
     */
    private GiftAllBean.GiftsBean currentGift;

    /**
     * Package item being used or donated; its selectedNumber is kept in step with mTvToolNumber,
     * and useTool clears it after a server reply.
     */
    private PackageToolEntity currentPackageTool;
    /**
     * Keeps showSendGiftGuide from building its overlay more than once for this dialog instance.
     */
    private boolean showGiftTarget;
    /**
     * Single list given to packageToolAdapter; initPackageData clears and refills it in place, so
     * the adapter sees the new items after notifyDataSetChanged.
     */
    private List<PackageToolEntity> mToolList;

    /**
     * One row by four columns, used only on the graffiti tab, where the grid is shrunk to 100dp.
     */
    PagerGridLayoutManager layoutManager14;
    /**
     * Two rows by four columns, used on every other tab at the full 200dp height.
     */
    PagerGridLayoutManager layoutManager24;
    private SendGiftCallBack sendGiftCallBack;

    /**
     * Gifts whose tab id equals this are bought through IApi.buyMysteriousGift instead of the
     * buy-product URL.
     */
    private static final int MYSTERIOUS_GIFT_TAB_ID = 9;

    private RadioGroup radioGroup;

    VipDialog vipDialog;
    private Dialog showVipDialog;
    TreasureChestDialog chestDialog;
    private ComposeDialog composeDialog;

    /**
     * Set by setLoadType; it is passed to the guard dialog, and when it equals TYPE_ANTHOR the
     * package query sends is_anchor=1.
     */
    private int mLoadType = 0;

    private final int TYPE_ANTHOR = 3;

    /**
     * Maps each tab id from the cached tab list to the gifts with that tab id; every known tab has
     * an entry, even an empty one.
     */
    private HashMap<Integer, List<GiftAllBean.GiftsBean>> hashMap;
    private RelativeLayout vipLayout;

    /**
     * RadioButton id of the package tab, which is added only after initPackageData gets a result.
     */
    private final int packageId = 101;
    /**
     * Tab id and RadioButton id of the graffiti tab, which uses the single-row grid and the
     * GraffitiView.
     */
    private final int graffitiId = 8;
    /**
     * Tab id whose presence in the cached tab list means a package exists; no RadioButton is
     * created for it.
     */
    private final int toolId = 5;
    View anchorView;
    private String anchorNick;
    /**
     * Set by the host; show() hides the graffiti tab when this is landscape.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private String mAnchorNumber;
    private String mVideoId;
    private Preferences mPref;
    private FragmentNotEnoughDialog mFragmentNotEnoughDialog;
    private PageIndicateView page_indicate_view;
    private GuardOptionsEntity mGuardOptions;
    private boolean isShowWithPkGuide = false;
    private boolean isShowWithPackageGuide = false;
    private GiftAllBean.CanvasBean canvasBean;
    /**
     * Starts true, which routes sendGiftApi to the HTTP calls rather than to sendUserGiftListener.
     */
    boolean isSoloAndLive = true;
    private String pkId;
    /**
     * Makes toggleAwardRechargeCountDown start the host countdown at most once per dialog
     * instance.
     */
    private boolean hasSetRechargeCountDown = false;

    /**
     * Added to each graffiti point's y before it is sent, with points above zero clamped to this
     * value.
     */
    int statusBarHeight;

    /**
     * The order of calls matters: views must be inflated before initView finds them, initView must
     * run before initData uses recyclerView and page_indicate_view, and initData must create the
     * adapters before initGiftList fills them and adds tabs. The window is full width, and its
     * height is the screen height minus the status bar.
     */
    public GiftDialog(Context context, boolean isLiveSoloActivity) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
        this.isLiveSoloActivity = isLiveSoloActivity;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.gift_dialog_fragment);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Slide);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(context));
        mPref = Preferences.getInstance(context);
        initView();
        initData();
        initGiftList();
        initVip();
        statusBarHeight = StatusBarCompatLollipop.getStatusBarHeight(context);
        registerRechargeUIDataBus();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setAnchorNumber(String anchorNumber) {
        this.mAnchorNumber = anchorNumber;
    }

    /**
     * Sent as pkId or pk_id with gift, graffiti and tool requests only when it is not empty.
     */
    public void setPkId(String id) {
        this.pkId = id;
    }

    public void setAnchorNick(String anchorNick) {
        this.anchorNick = anchorNick;
    }

    /**
     * Sent as vid; when it is empty, package-use requests send the anchor number in its place.
     */
    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public void setFansOptions(List<FansOptionsEntity.FansCostEntity> fansOptions) {
        this.mFansOptions = fansOptions;
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        mGuardOptions = guardOptions;
    }

    /**
     * Fetches noble info at construction so the VIP dialog has data before any button opens it.
     */
    private void initVip() {
        vipDialog = new VipDialog(context);
        vipDialog.getNobleInfo();
    }


    /**
     * hashMap holds a key for toolId only if the cached tab list contained it, even when that tab
     * has no gifts.
     */
    public void initPackage() {
        if (hashMap.get(toolId) != null) {  //有包裹礼物时才联网初始化
            initPackageData();
        }
    }

    public void setFid(long fid) {
        this.mFansId = fid;
    }

    /**
     * Reapplies the construction-time size and bottom gravity after rotating back to portrait.
     */
    public void setVertical() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(context));
        vipDialog.setVertical();
    }

    /**
     * Pins the panel to the bottom end of the screen, with its width taken from the display-height
     * helper and full height.
     */
    public void setHorizontal() {
        getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
        int heightPixels = com.keyboard.utils.Utils.getDisplayHeightPixels(context);
        getWindow().setLayout(heightPixels, WindowManager.LayoutParams.MATCH_PARENT);
        vipDialog.setHorizontal();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void showVip() {
        vipDialog.show();
    }

    /**
     * Binds the recharge award logic to the window and shows the receive view on every tab except
     * graffiti; any exception is printed and ignored, so a missing view does not stop show().
     */
    private void toggleRechargeUIVisibility() {
        try {
            if(getWindow() != null){
                ViewRechargeAwardUtil.bindAwardLogic(context,getWindow().getDecorView(),null);
            }
            ViewRechargeAwardUtil.awardReceiveViewVisible(findViewById(R.id.sign_gift_receive), radioGroup.getCheckedRadioButtonId() != graffitiId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each time the dialog opens, the graffiti tab is hidden in landscape and shown in portrait,
     * and any open description tip is hidden.
     */
    @Override
    public void show() {
        //重置竖屏时展示涂鸦
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((radioGroup.findViewById(graffitiId)) != null) {
                if (radioGroup.findViewById(graffitiId) != null) {
                    radioGroup.findViewById(graffitiId).setVisibility(View.GONE);
                }
            }
        } else {
            if ((radioGroup.findViewById(graffitiId)) != null) {
                radioGroup.findViewById(graffitiId).setVisibility(View.VISIBLE);
            }
        }

        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
        toggleRechargeUIVisibility();
        // Checking the first tab fires onCheckedChanged, which restores the 2x4 grid and height
        // before the window appears, so the dialog does not reopen on the graffiti tab.
        if (lastPosition == graffitiId) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
        super.show();
    }

    /**
     * The tip is hidden after dismissal, so it is not left visible when the dialog is reopened.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only for the isFuRong flavor with a LifecycleOwner host: every event on the recharge-close
     * key re-runs toggleRechargeUIVisibility, and LiveData stops delivering once the host is
     * destroyed.
     */
    private void registerRechargeUIDataBus() {
        if (FlavorUtils.isFuRong() && context instanceof LifecycleOwner) {
            LiveDataBusX.getInstance().with("key_recharge_close_dialog", Boolean.class).observe((LifecycleOwner) context, b -> {
                toggleRechargeUIVisibility();
            });
        }
    }

    /**
     * The flag set here is read in onStart to draw the PK guide, and onStop clears it.
     */
    public void showWithPkGuide() {
        if (!YZBApplication.getSp().getBoolean(IS_SHOW_SEND_PK_GIFT_GUIDE, true)) {
            return;
        }
        isShowWithPkGuide = true;
        show();
    }

    /**
     * Does nothing once the send-gift guide flag is stored; otherwise onStart runs
     * showPackageGuide for this showing.
     */
    public void showWithPackageGuide() {
        if (YZBApplication.getSp().hasShowSendGiftDialog()) {
            return;
        }
        isShowWithPackageGuide = true;
        show();
    }

    /**
     * The countdown check has to run before the guide flags are cleared, because it reads
     * isShowWithPackageGuide.
     */
    @Override
    protected void onStop() {
        toggleAwardRechargeCountDown();
        isShowWithPackageGuide = false;
        isShowWithPkGuide = false;
        super.onStop();
    }

    /**
     * Runs on every showing, so the balances are refreshed from the server each time the dialog
     * opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isShowWithPackageGuide) {
            showPackageGuide();
        }
        if (isShowWithPkGuide) {
            showPkGuide();
        }

        updateUserAsset();
    }

    /**
     * Starts the host's award countdown once, only after a package-guide showing, and only when
     * the host is PlayerActivity.
     */
    private void toggleAwardRechargeCountDown() {
        if (!hasSetRechargeCountDown && isShowWithPackageGuide) {
            hasSetRechargeCountDown = true;
            if (context instanceof PlayerActivity) {
                ((PlayerActivity) context).startAwardDialogCountDown();
            }
        }
    }

    /**
     * Lets the host hide the award receive view; toggleRechargeUIVisibility can make it visible
     * again.
     */
    public void setAwardIconVisibilityGone() {
        findViewById(R.id.sign_gift_receive).setVisibility(View.GONE);
    }

    /**
     * Views from two resource packages are looked up here, so both layouts must be merged into
     * gift_dialog_fragment.
     */
    private void initView() {
        packageUseLayout = findViewById(R.id.my_package_tools_fl);
        sendGiftText = findViewById(R.id.send_gift_btn);
        coinAccountText = findViewById(R.id.e_coin_account_tv);
        diamondsAccountText = findViewById(R.id.e_diamonds_account_tv);
        giftUseLayout = findViewById(R.id.my_asset_ll);
        toolNameText = findViewById(com.qzlemontea.R.id.tv_tool_name);
        toolTypeText = findViewById(com.qzlemontea.R.id.tv_tool_type);
        toolDescText = findViewById(com.qzlemontea.R.id.tv_tool_desc);
        toolTimeText = findViewById(com.qzlemontea.R.id.tv_tool_time);
        tipLayout = findViewById(com.qzlemontea.R.id.fl_tool_notice);
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        mTvToolNumber = findViewById(com.qzlemontea.R.id.tv_tool_number);
        mBtnDonate = findViewById(com.qzlemontea.R.id.btn_package_tool_donate);
        mBtnUse = findViewById(com.qzlemontea.R.id.btn_package_tool_use);
        radioGroup = findViewById(R.id.radio_group);
        graffitiDrawView = findViewById(R.id.graffiti_view);
        click_view = findViewById(com.qzlemontea.R.id.click_view);
        page_indicate_view = findViewById(com.qzlemontea.R.id.page_indicate_view);
        vipLayout = findViewById(R.id.ll_open_vip);
        vipLayout.setVisibility(isLiveSoloActivity ?
                View.GONE : View.VISIBLE);
        vipLayout.setOnClickListener(this);
        click_view.setOnClickListener(this);

        // A tap that the GraffitiView passes to this listener closes the dialog.
        graffitiDrawView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // throttleFirst drops further taps within two seconds of the first, so a double tap cannot
        // use the same item twice.
        RxView.clicks(mBtnUse).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The button is disabled first; a package item click or an error reply
                        // with an item still selected turns it back on.
                        mBtnUse.setEnabled(false);

                        if (tipLayout != null) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        if (currentPackageTool == null) {
                            SingleToast.show(getContext(), R.string.txt_please_select);
                            return;
                        }
                        // Type 17 items are not sent to the server here; the dialog closes and the
                        // host is given the tool id.
                        if (currentPackageTool.getType() == 17 && sendGiftCallBack != null) {
                            dismiss();
                            sendGiftCallBack.useHornTool(currentPackageTool.getTool_id());
                            return;
                        }

                        // A type 3 item can be used only with a selected count of exactly one; any
                        // other count shows a toast instead.
                        if (currentPackageTool.getType() == 3
                                && currentPackageTool.getSelectedNumber() != 1) {
                            SingleToast.show(getContext(), R.string.txt_zuoqi_cant_use);
                            return;
                        }

                        // Type 13 items open ChangeNameDialog with the tool id, and that dialog
                        // takes over from here.
                        if (currentPackageTool.getType() == 13) {
                            new ChangeNameDialog(getContext(), currentPackageTool.getTool_id()).show();
                            dismiss();
                        } else {
                            useTool();
                        }
                    }
                });

        // Type 13 gifts stay in the dialog so the drawing can be checked and sent; sendGraffiti
        // closes it only after the server accepts. Other gifts close the dialog first, and the
        // quantity popup then opens on anchorView.
        RxView.clicks(sendGiftText).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (currentGift != null) {
                            if (currentGift.getType() == 13) {//涂鸦
                                sendGraffiti();
                            } else {
                                dismiss();
                                sendGift(currentGift);
                            }
                        }
                    }
                });
        mBtnDonate.setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(com.qzlemontea.R.id.package_iv_get_record).setOnClickListener(this);
        findViewById(R.id.cash_in_tv).setOnClickListener(this);
        findViewById(com.qzlemontea.R.id.btn_tool_reduce).setOnClickListener(this);
        findViewById(com.qzlemontea.R.id.btn_tool_add).setOnClickListener(this);
        mTvToolNumber.setOnClickListener(this);

        // Both the grid shape and the grid height follow the new tab: the graffiti tab gets the
        // 1x4 manager and is shrunk, and other tabs get the 2x4 manager and are expanded.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ViewRechargeAwardUtil.awardReceiveViewVisible(findViewById(R.id.sign_gift_receive), checkedId != graffitiId);
                if (checkedId == graffitiId) {
                    recyclerView.setLayoutManager(layoutManager14);
                    vipLayout.setVisibility(View.GONE);
                    startAnimation(true, checkedId);
                } else {
                    recyclerView.setLayoutManager(layoutManager24);
                    vipLayout.setVisibility(View.VISIBLE);
                    startAnimation(false, checkedId);
                }

                //直播间隐藏开通贵族按钮
                if (isLiveSoloActivity) {
                    vipLayout.setVisibility(View.GONE);
                }
                // The package tab shows the tool adapter and the use/donate controls, keeps the
                // current package selection, and hides the balances.
                if (checkedId == packageId) {
                    packageUseLayout.setVisibility(View.VISIBLE);
                    giftUseLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(packageToolAdapter);
                    graffitiDrawView.setVisibility(View.GONE);
                    click_view.setVisibility(View.VISIBLE);
                } else {
                    if (tipLayout != null) {
                        tipLayout.setVisibility(View.GONE);
                    }
                    // Leaving to any gift tab drops the old gift selection and disables send until
                    // a new gift is picked.
                    currentGift = null;
                    adapter.cleanSelect();
                    sendGiftText.setEnabled(false);
                    graffitiDrawView.setVisibility(View.GONE);
                    click_view.setVisibility(View.VISIBLE);
                    packageUseLayout.setVisibility(View.GONE);
                    giftUseLayout.setVisibility(View.VISIBLE);
                    // The gift adapter is put back only when coming from the package tab;
                    // otherwise it is still attached, and the pager just returns to page zero.
                    if (lastPosition == packageId) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        layoutManager24.setPageIndex(0, false);
                    }
                    adapter.setList(hashMap.get(checkedId));
                    // The graffiti tab selects its first gift at once, so the user can start
                    // drawing without tapping a gift.
                    if (checkedId == graffitiId && !adapter.getList().isEmpty()) {
                        currentGift = adapter.getList().get(0);
                        adapter.lastPosition = 0;
                        currentGift.setCheck(true);
                        if (graffitiDrawView.getVisibility() == View.GONE) {
                            graffitiDrawView.setVisibility(View.VISIBLE);
                            click_view.setVisibility(View.GONE);
                        }
                        graffitiDrawView.resetGraffitiView();
                        graffitiDrawView.setPicId(currentGift.getPic(),
                                currentGift.getId(), currentGift.getCost());
                        graffitiDrawView.setCostAndType(currentGift.getCost(),
                                currentGift.getCostType());
                        sendGiftText.setEnabled(true);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The previous tab is turned grey and the new one white; lastPosition is written
                // last because the branches above still compare against the old tab.
                RadioButton checkedRadioButton = group.findViewById(lastPosition);
                if (checkedRadioButton != null) {
                    checkedRadioButton.setTextColor(getContext().getResources().getColor(R.color.colorBlack9));
                }

                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    radioButton.setTextColor(Color.WHITE);
                }
                lastPosition = checkedId;
            }
        });

    }

    /**
     * Values are copied into finals for the quantity popup's callback, which may run after the
     * user picks a count.
     */
    public void sendGift(GiftAllBean.GiftsBean bean) {

        final int sendGiftId = bean.getId();
        final int costType = bean.getCostType();
        final int itemCost = bean.getCost();
        if (sendGiftCallBack != null) {
            sendGiftCallBack.sendGift();
        }

        // The popup reports the chosen count. Only cost types 0 and 1 are handled, and any other
        // cost type sends nothing.
        ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByGiftDialog(anchorView, new ContinuousDeliveryManager.OnSendGiftListener() {
            @Override
            public void sendGift(String name, int giftNumber) {
                Logger.e("ssss", "得到数据 " + giftNumber + "======" + costType);
                long balanceNum = 0;
                final int actualNumber;
                // Balances come from the Preferences cache, not from a fresh server call. Example:
                // cost 10, count 5 and balance 35 give a total of 50 over 35, so actualNumber is
                // 35/10 = 3, a toast is shown and 3 gifts are sent; a balance of 5 gives 0, which
                // sendGiftApi ignores.
                final long sendCostTotal = itemCost * giftNumber;
                //判断送礼费用总和是否超过持有的费用总量
                if (costType == 0) { //麦穗
                    balanceNum = mPref.getLong("key_param_asset_barley_account", 0);
                    if (sendCostTotal > balanceNum) {
                        actualNumber = (int) (balanceNum / itemCost);
                        //当前剩余数量小于选择的礼物数量,超出余额不足
                        SingleToast.show(getContext(), R.string.msg_gift_buy_failed_barley_not_enough);
                    } else {
                        actualNumber = giftNumber;
                    }

                    sendGiftApi(sendGiftId, actualNumber, bean.getTabId());
                } else if (costType == 1) { //e币
                    balanceNum = mPref.getLong("key_param_asset_e_coin_account", 0);

                    // For coins, a shortfall also opens the recharge dialog, but the affordable
                    // part is still sent.
                    if (sendCostTotal > balanceNum) {//当前剩余数量小于选择的礼物数量,超出余额不足
                        actualNumber = (int) (balanceNum / itemCost);

                        //充值弹框
                        DialogUtil.showMoneyNotEnoughDialog1(getContext(), false);
                    } else {
                        actualNumber = giftNumber;
                    }
                    sendGiftApi(sendGiftId, actualNumber, bean.getTabId());
                }


            }

            // Called when the quantity popup closes, so the host can restore views it hid for the
            // send.
            @Override
            public void giftSendDismiss() {
                if (sendGiftCallBack != null) {
                    sendGiftCallBack.showOtherView();
                }
            }
        });


    }

    /**
     * Switches the grid between 200dp and 100dp over 500ms. It shrinks only from exactly 200dp and
     * grows only from any other height, so a repeat request in the same direction does nothing.
     * When the animation ends, the page count is recomputed with 4 items per page for the single
     * row and 8 for two rows.
     */
    private void startAnimation(boolean isZoom, int checkedId) {
        int paramsStart, paramsEnd;
        if (Utils.Dp2Px(getContext(), 200) == recyclerView.getHeight()) {
            if (isZoom) {
                paramsStart = Utils.Dp2Px(getContext(), 200);
                paramsEnd = Utils.Dp2Px(getContext(), 100);
            } else {
                return;
            }
        } else {
            if (isZoom) {
                return;
            } else {
                paramsStart = Utils.Dp2Px(getContext(), 100);
                paramsEnd = Utils.Dp2Px(getContext(), 200);
            }
        }
        // The same LayoutParams object is changed on each frame and set again so the RecyclerView
        // is laid out with the new height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        ValueAnimator animator = new ValueAnimator();

        animator.setIntValues(paramsStart, paramsEnd);
        animator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (int) animation.getAnimatedValue();
                recyclerView.setLayoutParams(params);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isZoom) {
                    page_indicate_view.setPageCount(getPageCount(adapter.getItemCount(), 4));
                } else {
                    if (checkedId == packageId) {
                        page_indicate_view.setPageCount(getPageCount(packageToolAdapter.getItemCount(), 8));
                    } else {
                        page_indicate_view.setPageCount(getPageCount(adapter.getItemCount(), 8));
                    }
                }
                adapter.notifyDataSetChanged();
                packageToolAdapter.notifyDataSetChanged();
                page_indicate_view.setCurrentPageIndex(0);
            }
        });

        animator.start();
    }

    /**
     * Counts below one are dropped without a request, as happens when the balance cannot cover
     * even one gift.
     */
    private void sendGiftApi(int id, int giftNumber, int tabId) {
        if (giftNumber < 1) {
            return;
        }
        if (isSoloAndLive) {
            Map<String, String> params = new HashMap<>();
            // The two endpoints expect different parameter names: giftId/giftNum/pkId for
            // mysterious gifts, and goodsid/number/pk_id for normal gifts.
            final boolean mysteriousGift = tabId == MYSTERIOUS_GIFT_TAB_ID;
            if (mysteriousGift) {
                params.put("giftId", String.valueOf(id));
                params.put("vid", mVideoId);
                params.put("name", mAnchorNumber != null ? mAnchorNumber : "");
                params.put("giftNum", String.valueOf(giftNumber));
                if (!TextUtils.isEmpty(pkId)) {
                    params.put("pkId", pkId);
                }
                IApi.INSTANCE.buyMysteriousGift(params)
                        .subscribe(new AbstractRxJavaObserver<Object>() {
                        });
            } else {
                params.put("goodsid", id + "");
                params.put("vid", mVideoId);
                params.put("name", mAnchorNumber == null ? "" : mAnchorNumber);
                params.put("number", giftNumber + "");
                if (!TextUtils.isEmpty(pkId)) {
                    params.put("pk_id", pkId);
                }
                // Tagged with this dialog so OkGo requests can be cancelled by tag. The success
                // body holds the new balances, which replace the cached ones and refresh the
                // labels; error toasts are turned off for this call.
                OkGo.<MyAssetEntity>post(ApiConstant.getBuyProduct())
                        .tag(this)
                        .params(params)
                        .execute(new RetInfoCallback<MyAssetEntity>() {

                            @Override
                            public void onSuccess(Response<MyAssetEntity> response) {
                                MyAssetEntity assets = response.body();
                                if (assets != null) {
                                    mPref.putLong("key_param_asset_barley_account", assets.getBarley());
                                    mPref.putLong("key_param_asset_e_coin_account", assets.getEcoin());
                                    updateAssetInfo();
                                }
                            }

                            @Override
                            protected boolean enableErrorToast() {
                                return false;
                            }
                        });
            }
        } else {
            if (sendUserGiftListener != null) {
                sendUserGiftListener.sendGift(id, giftNumber);
            }
        }
    }

    public List<GiftAllBean.GiftsBean> getGraffitiList() {
        return hashMap.get(graffitiId);
    }

    /**
     * Ceiling division that returns 0 for an empty list. Example: 9 items at 4 per page give 9/4 =
     * 2 with a remainder, so 3 pages; 8 items at 8 per page give exactly 1.
     */
    public int getPageCount(int length, int defaultNumber) {
        if (length <= 0) {
            return 0;
        }
        int count = length / defaultNumber;
        if (length % defaultNumber != 0) {
            count = count + 1;
        }
        return count;
    }

    public List<GiftAllBean.GiftsBean> getGiftList() {
        return giftList;
    }

    /**
     * It is called from onStart and again when initPackageData fills the list. It returns early
     * while the package tab or its items are not there yet, so the later call is the one that
     * shows the guide. On success it selects the tab and the first item, enables use, and starts a
     * hand pointing animation.
     */
    private void showPackageGuide() {
        if (FlavorUtils.isSupportYouShouFunction()) {
            return;
        }
        if (YZBApplication.getSp().hasShowSendGiftDialog()) {
            return;
        }
        RadioButton packageRadio = radioGroup.findViewById(packageId);
        if (packageRadio == null) {
            return;
        }
        adapter.setList(hashMap.get(packageId));
        adapter.notifyDataSetChanged();
        packageRadio.setChecked(true);
        packageRadio.performClick();
        if (packageToolAdapter.getItemCount() <= 0) {
            return;
        }
        currentPackageTool = packageToolAdapter.choiceFirst();
        mBtnUse.setEnabled(true);
        View clPackageGuide = findViewById(R.id.cl_package_guide);
        View ivHand = findViewById(R.id.iv_hand_3);
        clPackageGuide.setVisibility(View.VISIBLE);
        // Tapping the overlay stops the hand, hides the guide and stores the shown flag that also
        // blocks showWithPackageGuide and showSendGiftGuide.
        clPackageGuide.setOnClickListener(v -> {
            ivHand.clearAnimation();
            clPackageGuide.setVisibility(View.GONE);
            YZBApplication.getSp().putHasShowSendGiftDialog();
        });

        // The highlighted send area closes the guide through the overlay's handler and, in the
        // isFuRong flavor, also presses the use button.
        findViewById(R.id.iv_package_send_gift).setOnClickListener(v -> {
            clPackageGuide.performClick();
            if (FlavorUtils.isFuRong()) {
                mBtnUse.performClick();
            }
        });

        // Moves the hand left by up to 20% of its own width and back, with no end, until
        // clearAnimation is called.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        ivHand.startAnimation(translateAnimation);
    }

    /**
     * If any of the cached lists is missing or cannot be parsed, hashMap stays empty and no tabs
     * are added. Gifts whose tab id is not in the tab list are dropped. Tab 1's gifts are shown
     * first.
     */
    private void initGiftList() {
        String giftListStr = mPref.getString("gift_list");
        String giftListTypeStr = mPref.getString("gift_list_type");
        String canvasBeanStr = mPref.getString("graffiti_canvas");
        giftList = GsonUtil.fromJson(giftListStr, new TypeToken<List<GiftAllBean.GiftsBean>>() {
        }.getType());
        ArrayMap<Integer, String> giftListType = GsonUtil.fromJson(giftListTypeStr, new TypeToken<ArrayMap<Integer, String>>() {
        }.getType());
        canvasBean = GsonUtil.fromJson(canvasBeanStr, GiftAllBean.CanvasBean.class);
        hashMap = new HashMap<>();
        if (giftListType != null && giftList != null && giftListType.entrySet() != null) {
            Set<Map.Entry<Integer, String>> entries = giftListType.entrySet();
            for (Map.Entry<Integer, String> entry : entries) {
                int id = entry.getKey();
                String name = entry.getValue();
                hashMap.put(id, new ArrayList<>());

                if (id != toolId) {//包裹tab不添加
                    addRadioButton(id, name);
                }
            }
            for (GiftAllBean.GiftsBean giftsBean : giftList) {
                int tab = giftsBean.getTabId();
                List<GiftAllBean.GiftsBean> giftsBeans = hashMap.get(tab);
                if (giftsBeans != null) {
                    giftsBeans.add(giftsBean);
                }
            }
            adapter.setList(hashMap.get(1));
            adapter.notifyDataSetChanged();
            if (canvasBean != null) {
                // The canvas limits give the GraffitiView its minimum and maximum point counts and
                // their step.
                graffitiDrawView.setMaxCount(canvasBean.getMinNum(), canvasBean.getMaxNum(), canvasBean.getGranularity());
            }

            List<GiftAllBean.GiftsBean> giftsBeans = hashMap.get(graffitiId);
            if (giftsBeans != null) {
                for (GiftAllBean.GiftsBean giftsBean : giftsBeans) {
                    // Preloads each graffiti gift's bitmap into the shared GraffitiObject map by
                    // gift id; an entry that already exists is not replaced.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(giftsBean.getPic())
                            .into(new SimpleTarget<android.graphics.Bitmap>() {
                                @Override
                                public void onResourceReady(android.graphics.Bitmap resource, Transition<? super android.graphics.Bitmap> transition) {
                                    if (GraffitiObject.INSTANCE.getGiftMap().get(giftsBean.getId()) == null) {
                                        GraffitiObject.INSTANCE.getGiftMap().put(giftsBean.getId(), resource);
                                    }
                                }
                            });
                }
            }

        }
    }

    /**
     * The isFuRong flavor shows the package guide instead. Tapping the overlay stores false under
     * the PK key so it does not appear again; the hand moves right instead of left.
     */
    private void showPkGuide() {
        if (FlavorUtils.isSupportYouShouFunction()) {
            return;
        }
        if (FlavorUtils.isFuRong()) {
            showPackageGuide();
            return;
        }
        if (!isShowWithPkGuide) {
            return;
        }

        View clPkGuide = findViewById(R.id.cl_pk_guide);
        View ivHand = findViewById(R.id.iv_hand_1);
        clPkGuide.setVisibility(View.VISIBLE);
        clPkGuide.setOnClickListener(v -> {
            ivHand.clearAnimation();
            clPkGuide.setVisibility(View.GONE);
            YZBApplication.getSp().putBoolean(IS_SHOW_SEND_PK_GIFT_GUIDE, false);
        });
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        ivHand.startAnimation(translateAnimation);
    }

    /**
     * It uses the same stored flag as the package guide, so finishing either guide suppresses
     * both, and showGiftTarget limits it to one build per dialog.
     */
    private void showSendGiftGuide() {
        if (FlavorUtils.isSupportYouShouFunction()) {
            return;
        }
        if (YZBApplication.getSp().hasShowSendGiftDialog()) {
            return;
        }
        if (showGiftTarget) {
            return;
        }
        showGiftTarget = true;
        View clSendGiftGuide = findViewById(R.id.cl_send_gift_guide);
        View ivHand2 = findViewById(R.id.iv_hand_2);
        clSendGiftGuide.setVisibility(View.VISIBLE);
        clSendGiftGuide.setOnClickListener(v -> {
            ivHand2.clearAnimation();
            clSendGiftGuide.setVisibility(View.GONE);
            YZBApplication.getSp().putHasShowSendGiftDialog();
        });
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimation.setRepeatMode(ValueAnimator.REVERSE);
        ivHand2.startAnimation(translateAnimation);
    }

    /**
     * Creates both paging managers and both adapters and attaches the snap helper. The gift
     * adapter starts on the RecyclerView, and the package adapter is attached only when the
     * package tab is selected.
     */
    private void initData() {
        mToolList = new ArrayList<>();
        layoutManager24 = new PagerGridLayoutManager(2, 4, 1);
        layoutManager14 = new PagerGridLayoutManager(1, 4, 1);
        //设置页面变化监听器
        layoutManager24.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                Logger.e("ssss", "onPageSizeChanged =" + pageSize);
                page_indicate_view.setPageCount(pageSize);
                page_indicate_view.setCurrentPageIndex(0);
            }

            @Override
            public void onPageSelect(int pageIndex) {
                page_indicate_view.setCurrentPageIndex(pageIndex);
            }
        });
        layoutManager14.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                page_indicate_view.setPageCount(pageSize);
                page_indicate_view.setCurrentPageIndex(0);
            }

            @Override
            public void onPageSelect(int pageIndex) {
                page_indicate_view.setCurrentPageIndex(pageIndex);
            }
        });
        recyclerView.setLayoutManager(layoutManager24);
        //设置滚动辅助工具
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new GiftAdapter();
        adapter.setOnClickListener(new GiftAdapter.OnClickListener() {

            // The boolean is returned to GiftAdapter, and false leaves currentGift unchanged. Send
            // is enabled first, and the gated types below can turn it back off. A gift with a
            // description fills the shared tip panel, with type and time left blank.
            @Override
            public boolean click(GiftAllBean.GiftsBean item) {
                sendGiftText.setEnabled(true);
                if (TextUtils.isEmpty(item.getDescription())) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                    toolNameText.setText(item.getName());
                    toolTypeText.setText("");
                    toolTypeText.setBackgroundColor(0);
                    toolDescText.setText(item.getDescription());
                    toolTimeText.setText("");
                }
                // Noble-gated gifts compare the cached NOBLE_LEVEL, which defaults to 0, with the
                // gift's level. Example: a required level of 3 against a cached 2 opens the
                // welfare dialog and rejects the pick; the dialog's button opens the VIP dialog
                // and closes both.
                if (item.getType() == 7) {
                    int myNobleLevel = mPref.getInt("NOBLE_LEVEL", 0);
                    if (myNobleLevel < item.getNobleLevel()) {
                        showVipDialog = DialogUtil.showVipWelfareDialog1(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vipDialog.show();
                                showVipDialog.dismiss();
                                dismiss();
                            }
                        }, 0);
                        showVipDialog.show();
                        return false;
                    }
                    currentGift = item;
                    return true;
                } else if (item.getType() == 8) {
                    boolean result = compareGuard(item);
                    if (result) {
                        currentGift = item;
                    }
                    sendGiftText.setEnabled(result);
                    return result;
                } else if (item.getType() == 12) {
                    boolean result = compareFans(item);
                    if (result) {
                        currentGift = item;
                    }
                    sendGiftText.setEnabled(result);
                    return result;
                } else if (item.getType() == 13) {//选中当前为涂鸦，编辑改为可操作
                    if (graffitiDrawView.getVisibility() == View.GONE) {
                        graffitiDrawView.setVisibility(View.VISIBLE);
                        click_view.setVisibility(View.GONE);
                    }
                    if (currentGift == null) {
                        //如果当前未选择则重置涂鸦状态
                        graffitiDrawView.resetGraffitiView();
                    }
                    graffitiDrawView.setPicId(item.getPic(), item.getId(), item.getCost());
                    graffitiDrawView.setCostAndType(item.getCost(), item.getCostType());
                } else if (item.getType() == 17) {
                    if (guardianAdvance || context == null || !(context instanceof FragmentActivity)) {
                        currentGift = item;
                        return true;
                    }
                    ExclusiveGiftDialog.Companion.show(((FragmentActivity) context).getSupportFragmentManager());
                    return false;
                }
                // This is reached by untyped gifts and by graffiti gifts after the canvas is set
                // up, and it may start the one-time send guide.
                currentGift = item;

                if (sendGiftText.isEnabled()) {
                    //引导送礼物
                    showSendGiftGuide();
                }
                return true;
            }
        });

        packageToolAdapter = new PackageToolAdapter();
        packageToolAdapter.setList(mToolList);
        packageToolAdapter.setOnClickListener(new PackageToolAdapter.OnClickListener() {

            // The tip shows unless the flavor is isFuRong without the package guide. For type 6
            // items only the part of the end time before the first space is shown, so a value of
            // the form "day time" keeps "day". The old item's count goes back to 1 before the new
            // one is taken.
            @Override
            public void click(int position) {
                if (isShowWithPackageGuide || !FlavorUtils.isFuRong()) {
                    tipLayout.setVisibility(View.VISIBLE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
                PackageToolEntity entity = mToolList.get(position);
                toolNameText.setText(entity.getTool_name());
                toolTypeText.setText(entity.getTypeTextRes());
                toolTypeText.setBackgroundResource(R.drawable.shape_radius_border_1_gray6);
                toolDescText.setText(entity.getDesc());
                if (entity.getType() == 6) {
                    String str = entity.getLimit_end_time();
                    if (!TextUtils.isEmpty(str) && str.contains(" ")) {
                        String[] split = str.split(" ");
                        if (split.length > 0) {
                            str = split[0];
                        }
                    }
                    if (!TextUtils.isEmpty(str)) {
                        toolTimeText.setText(getContext().getResources().getString(R.string.pre_failure, str));
                    } else {
                        toolTimeText.setText("");
                    }
                } else {
                    toolTimeText.setText(entity.getLimit_end_time());
                }
                if (currentPackageTool != null) {
                    currentPackageTool.setSelectedNumber(1);
                }
                currentPackageTool = mToolList.get(position);
                mTvToolNumber.setText(String.valueOf(currentPackageTool.getSelectedNumber()));
                // Donate is enabled and highlighted only for transferable items, and use is
                // disabled for type 6 items.
                mBtnDonate.setEnabled(currentPackageTool.isTransfer());
                mBtnDonate.setSelected(currentPackageTool.isTransfer());
                mBtnUse.setEnabled(currentPackageTool.getType() != 6);
                showSendGiftGuide();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null guard list rejects without a dialog. isAllExpire ends true only when every entry is
     * expired, and an empty list leaves it false. The first entry decides the result, since both
     * branches of the check return: a gift level above that entry's level shows the required-level
     * dialog, and an all-expired list shows that entry's tips.
     */
    private boolean compareGuard(GiftAllBean.GiftsBean item) {
        if (mGuardOptions != null && item.getType() == 8) {
            boolean isAllExpire = false;
            for (int i = 0; i < mGuardOptions.getList().size(); i++) {
                if (!mGuardOptions.getList().get(i).isIs_expire()) {
                    isAllExpire = false;
                    break;
                }
                isAllExpire = true;
            }
            for (int i = 0; i < mGuardOptions.getList().size(); i++) {
                if (item.getGuardianLevel() > mGuardOptions.getList().get(i).getGuardian_level()) {
                    DialogUtil.showGuard1(getContext(), mLoadType, item.getGuardianLevel(), "");
                    return false;
                } else {
                    if (isAllExpire) {
                        DialogUtil.showGuard1(getContext(), mLoadType, 0, mGuardOptions.getList().get(i).getPresent_tips());
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Requires fan options and an anchor nickname. The options count as all expired only when
     * every expireAt is 0. Example: two entries both at 0 show the fan-level dialog and reject the
     * gift; any nonzero entry accepts it.
     */
    private boolean compareFans(GiftAllBean.GiftsBean item) {
        if (mFansOptions != null && mFansOptions.size() > 0 && item.getType() == 12 && !TextUtils.isEmpty(anchorNick)) {
            boolean isAllExpire = false;
            for (int i = 0; i < mFansOptions.size(); i++) {
                if (mFansOptions.get(i).getExpireAt() != 0) {
                    isAllExpire = false;
                    break;
                } else {
                    isAllExpire = true;
                }
            }
            for (int i = 0; i < mFansOptions.size(); i++) {
                if (isAllExpire) {
                    DialogUtil.showFansLevel1(getContext(), anchorNick);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The tab id becomes both the view id and the tag, so onCheckedChanged can use checkedId as
     * the hashMap key. A repeated id is ignored, which lets initPackageData add the package tab on
     * every reload without duplicating it.
     */
    public void addRadioButton(int id, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (isLiveSoloActivity && TextUtils.equals("专属", name)) {
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == id) {
                return;
            }
        }
        RadioButton button = new RadioButton(getContext());
        button.setTag(id);
        button.setId(id);
        button.setText(name);
        button.setButtonDrawable(0);
        button.setPadding(Utils.Dp2Px(getContext(), 15), Utils.Dp2Px(getContext(), 10), Utils.Dp2Px(getContext(), 15), Utils.Dp2Px(getContext(), 10));
        button.setGravity(Gravity.CENTER);
        button.setTextSize(12);
        if (isFirst) {
            button.setTextColor(Color.WHITE);
            lastPosition = id;
            isFirst = false;
        } else {
            button.setTextColor(getContext().getResources().getColor(R.color.colorBlack9));
        }
        radioGroup.addView(button);
    }

    /**
     * Reads only the cached balances, so callers store new values in Preferences before calling
     * it.
     */
    public void updateAssetInfo() {
        coinAccountText.setText(getContext().getString(R.string.e_coin_count, mPref.getLong("key_param_asset_e_coin_account", 0)));
        diamondsAccountText.setText(getContext().getString(R.string.diamonds_count, mPref.getLong("key_param_asset_barley_account", 0)));
    }

    /**
     * Asks for the first 200 package items. The list is cleared before the response is checked, so
     * a reply without retinfo leaves the package empty, and the package tab is added only when
     * retinfo is present. The adapter is refreshed only while the package tab is showing.
     */
    public void initPackageData() {
        int anchor = mLoadType == TYPE_ANTHOR ? 1 : 0;
        OkGo.<PackageToolResult>get(ApiConstant.getGetUserPackageTool())
                .tag(this)
                .params("start", "0")
                .params("count", "200")
                .params("is_anchor", anchor + "")
                .params("fid", mFansId)
                .execute(new JsonCallBack<PackageToolResult>() {
                    @Override
                    public void onSuccess(Response<PackageToolResult> response) {
                        PackageToolResult toolResult = response.body();
                        mToolList.clear();
                        if (toolResult != null && toolResult.getRetinfo() != null) {
                            addRadioButton(packageId, getContext().getString(R.string.package_));
                            PackageToolArrayEntity toolArrayEntity = toolResult.getRetinfo();
                            if (toolArrayEntity.getList() != null && toolArrayEntity.getList().size() > 0) {
                                mToolList.addAll(toolArrayEntity.getList());
                                if (isShowWithPackageGuide) {
                                    showPackageGuide();
                                }
                            }
                        }
                        if (lastPosition == packageId) {
                            packageToolAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    public void setLoadType(int type) {
        this.mLoadType = type;
    }

    /**
     * Accepts counts from 1 up to the item's owned number and shows an error toast for anything
     * outside that range; the label and the item's selectedNumber are updated together.
     */
    private void inputToolCount() {
        InputToolNumberDialog inputToolNumberDialog = new InputToolNumberDialog(getContext(), new InputToolNumberDialog.OnSubmitListener() {
            @Override
            public void onConfirm(int count) {
                if (currentPackageTool == null) {
                    return;
                }
                if (count <= 0) {
                    SingleToast.show(getContext(), R.string.tool_input_count_error);
                    return;
                }

                if (count > currentPackageTool.getNumber()) {
                    SingleToast.show(getContext(), R.string.tool_input_count_error2);
                    return;
                }
                mTvToolNumber.setText(String.valueOf(count));
                currentPackageTool.setSelectedNumber(count);
            }

            @Override
            public void onCancel() {

            }
        });
        inputToolNumberDialog.show();
    }

    /**
     * The send button has no case of its own, since its taps are handled by the throttled
     * subscription in initView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cash_in_tv) {
            StatisticsUtil.statisticEvent("cach_in_from_player");
            if (sendGiftCallBack != null) {
                sendGiftCallBack.jumpToCashInActivity();
            }
            dismiss();
        } else if (v.getId() == R.id.send_gift_btn) {

        } else if (v.getId() == R.id.ll_open_vip) {
            dismiss();
            vipDialog.show();
        } else if (com.qzlemontea.R.id.btn_tool_reduce == v.getId()) {
            // Stepping needs an enabled use button, so type 6 items cannot be stepped. The count
            // stays between 1 and the owned number: reduce stops at 1 and add stops at
            // getNumber().
            if (currentPackageTool != null && mBtnUse.isEnabled()) {
                int num = currentPackageTool.getSelectedNumber();
                if (num > 1) {
                    num--;
                }
                mTvToolNumber.setText(String.valueOf(num));
                currentPackageTool.setSelectedNumber(num);
            } else {
                SingleToast.show(getContext(), R.string.txt_please_select);
            }
        } else if (com.qzlemontea.R.id.btn_tool_add == v.getId()) {
            if (currentPackageTool != null && mBtnUse.isEnabled()) {
                int num = currentPackageTool.getSelectedNumber();
                if (num < currentPackageTool.getNumber()) {
                    num++;
                }
                mTvToolNumber.setText(String.valueOf(num));
                currentPackageTool.setSelectedNumber(num);
            } else {
                SingleToast.show(getContext(), R.string.txt_please_select);
            }
        } else if (com.qzlemontea.R.id.package_iv_get_record == v.getId()) {
            getContext().startActivity(new Intent(getContext(), PackageRecordActivity.class));
        } else if (com.qzlemontea.R.id.btn_package_tool_donate == v.getId()) {
            if (currentPackageTool == null) {
                SingleToast.show(getContext(), R.string.txt_please_select);
            } else {
                // After a successful donation the package is reloaded, so the donated count
                // disappears from the list.
                DonateToolDialog donateToolDialog = new DonateToolDialog(getContext(), currentPackageTool, new DonateToolDialog.DonateSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        initPackageData();
                    }
                });
                donateToolDialog.setVideoId(mVideoId);
                donateToolDialog.show();
            }
        } else if (v.getId() == com.qzlemontea.R.id.tv_tool_number) {
            if (currentPackageTool == null) {
                SingleToast.show(getContext(), R.string.txt_please_select);
            } else {
                inputToolCount();
            }
        } else if (v.getId() == com.qzlemontea.R.id.click_view) {
            dismiss();
        }
    }

    /**
     * A type 7 item needs exactly its use_number selected. Example: use_number 5 with 3 selected
     * shows the not-enough message, and 6 selected shows the too-much message; neither makes a
     * request.
     */
    private void useTool() {
        if (currentPackageTool.getType() == 7 && currentPackageTool.getSelectedNumber() != currentPackageTool.getUse_number()) {
            if (mFragmentNotEnoughDialog == null) {
                mFragmentNotEnoughDialog = new FragmentNotEnoughDialog(getContext());
            }
            String msg = getContext().getString(R.string.fragment_not_enouth, currentPackageTool.getUse_number());
            if (currentPackageTool.getSelectedNumber() > currentPackageTool.getUse_number()) {
                msg = getContext().getString(R.string.fragment_too_much, currentPackageTool.getUse_number());
            }
            mFragmentNotEnoughDialog.show(msg);

        } else {//合成结果弹框
            // For type 7 items the entity holds the result image and name and the item icon, which
            // the compose dialog shows after the reply.
            ComposeEntity composeEntity = new ComposeEntity();
            if (currentPackageTool.getType() == 7) {
                BinaryValueEntity bean = currentPackageTool.getBinary_value();
                if (bean != null) {
                    composeEntity.setComposeImg(bean.getImg());
                    composeEntity.setComposeName(bean.getName());
                    composeEntity.setToolImg(currentPackageTool.getIcon_url());
                }
            }
            boolean isSpecialUse = false;
            //直播间，道具使用道具飘窗
            if (currentPackageTool.getType() == 1 || currentPackageTool.getType() == 8) {
                isSpecialUse = true;
            }
            // Outside the isFuRong flavor, type 1 and 8 items close the dialog and go through the
            // PropSendManager popup instead of a direct request.
            if (!FlavorUtils.isFuRong() && isSpecialUse) {
                dismiss();
                PropSendManager.showPropSendView(context, new PropSendManager.ParamsHolder(String.valueOf(currentPackageTool.getTool_id()), mAnchorNumber, String.valueOf(currentPackageTool.getSelectedNumber()),
                        TextUtils.isEmpty(mVideoId) ? mAnchorNumber : mVideoId, pkId, String.valueOf(mFansId), currentPackageTool.getNumber()));
            } else {
                // The item is captured here because currentPackageTool is set to null at the end
                // of every reply, and a new selection could replace it while the request is
                // running.
                final PackageToolEntity usedTool = currentPackageTool;
                IApi.INSTANCE
                        .usePackageTool(currentPackageTool.getTool_id() + "", mAnchorNumber, currentPackageTool.getSelectedNumber() + "", TextUtils.isEmpty(mVideoId) ? mAnchorNumber : mVideoId, pkId, mFansId + "")
                        .subscribe(new SimpleObserver<JsonApi<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(JsonApi<Object> data) {
                                if (data != null && "ok".equals(data.getRetval())) {
                                    mTvToolNumber.setText("1");
                                    if (usedTool == null) {
                                        return;
                                    }
                                    // A type 2 item with a target value changes the user's number
                                    // in both preference stores and in the chat user cache, then
                                    // reports it to the host.
                                    if (usedTool.getType() == 2
                                            && !TextUtils.isEmpty(usedTool.getTarget_value())) {
                                        final String currUserNumber = mPref.getUserNumber();
                                        final String newNumber = usedTool.getTarget_value();

                                        mPref.setUserNumber(newNumber);
                                        mPref.updateUserNumber(newNumber);
                                        ChatUserUtil.updateUserNumber(currUserNumber, newNumber);

                                        if (sendGiftCallBack != null) {
                                            sendGiftCallBack.onNameChanged(newNumber);
                                        }
                                    } else if (usedTool.getType() == 14) {
                                        // The chest dialog is built once and reused. retinfo
                                        // arrives as a generic object, so it is turned back into
                                        // JSON and parsed as Retinfo to read the reward.
                                        if (chestDialog == null) {
                                            chestDialog = new TreasureChestDialog(getContext());
                                            chestDialog.initData();
                                        }
                                        if (data.getRetinfo() != null) {
                                            Retinfo giftInfo = GsonUtil.fromJson(GsonUtil.toJson(data.getRetinfo()), Retinfo.class);
                                            chestDialog.upData(giftInfo.getReward());
                                        }
                                        chestDialog.show();
                                    } else if (usedTool.getType() == 7) {
                                        if (composeDialog == null) {
                                            composeDialog = new ComposeDialog(getContext());
                                        }
                                        composeEntity.setSucess(true);
                                        composeDialog.show(composeEntity);
                                    } else {
                                        SingleToast.showCustomToast(getContext(), R.drawable.icon_tool_operate_success, R.string.txt_use_success);
                                    }
                                    // After any success the package is reloaded to show the new
                                    // counts, and the one-time award countdown check runs.
                                    initPackageData();
                                    toggleAwardRechargeCountDown();
                                } else {
                                    if (usedTool.getType() == 7) {
                                        if (composeDialog == null) {
                                            composeDialog = new ComposeDialog(getContext());
                                        }
                                        composeEntity.setSucess(false);
                                        composeEntity.setFailReason(data.getReterr());
                                        composeDialog.show(composeEntity);
                                    } else {
                                        if (!TextUtils.isEmpty(data.getReterr())) {
                                            SingleToast.show(getContext(), data.getReterr());
                                        } else {
                                            SingleToast.showCustomToast(getContext(), R.drawable.icon_tool_operate_failed, R.string.txt_use_failed);
                                        }
                                    }
                                    // On a failed reply the count label and the item go back to 1
                                    // and the list selection is cleared.
                                    mTvToolNumber.setText("1");
                                    usedTool.setSelectedNumber(1);
                                    packageToolAdapter.cleanSelect();
                                    packageToolAdapter.notifyDataSetChanged();
                                }
                                currentPackageTool = null;
                            }

                            @Override
                            protected void onError(ApiException e) {
                                SingleToast.show(getContext(), e.getMessage());
                                // On an error the use button is turned back on only if an item is
                                // still selected.
                                mBtnUse.setEnabled(currentPackageTool != null);
                            }
                        });
            }
        }
    }

    /**
     * Requires at least the canvas minimum of points, then checks the total cost against the
     * cached coins for cost type 1 or the cached barley for any other cost type. A coin shortfall
     * also posts OpenRecharge.
     */
    private void sendGraffiti() {
        if (graffitiDrawView.getList().size() < graffitiDrawView.getMin()) {
            SingleToast.show(getContext(), getContext().getString(R.string.draw_at_least_10_to_send, canvasBean.getMinNum()));
            return;
        }
        if (currentGift.getCostType() != 1) {
            long balanceNum = mPref.getLong("key_param_asset_barley_account", 0);
            if (graffitiDrawView.getTotalCost() > balanceNum) {
                SingleToast.show(getContext(), R.string.msg_gift_buy_failed_barley_not_enough);
                return;
            }
        } else {
            long balanceNum = mPref.getLong("key_param_asset_e_coin_account", 0);
            if (graffitiDrawView.getTotalCost() > balanceNum) {
                SingleToast.show(getContext(), R.string.your_account_money_enough);
                EventBus.getDefault().post(new OpenRecharge());
                return;
            }
        }
        int width = graffitiDrawView.getDrawWidth();
        int height = graffitiDrawView.getDrawHeight();
        //画板尺寸为{width}-{height}
        SparseIntArray idAndNumber = new SparseIntArray();
        Map<String, String> map = new HashMap<>();
        // The message is "W-H:", then the gift ids, then one "x-y-giftId," per point. A
        // SparseIntArray keeps ids in ascending order, and each id is inserted right after the
        // header, so later ids end up in front. Example: 300x400, status bar 50, points (10,20,id
        // 7) and (30,-5,id 9) build "300-400:10-70-7,30-50-9,". Inserting "7:" and then "9-" gives
        // "300-400:9-7:10-70-7,30-50-9,", and the trailing comma is cut off.
        StringBuilder stringBuilder = new StringBuilder(width + "-" + height + ":");
        int currentLength = stringBuilder.length();
        for (GraffitiPosition position : graffitiDrawView.getList()) {
            idAndNumber.put(position.getGiftId(), idAndNumber.get(position.getGiftId()) + 1);
            stringBuilder.append(position.getX()).append("-").append(position.getY() < 0 ? statusBarHeight : statusBarHeight + position.getY()).append("-").append(position.getGiftId()).append(",");
        }
        // Each distinct gift id also becomes an indexed pair of form fields holding the id and its
        // point count.
        for (int i = 0; i < idAndNumber.size(); i++) {
            map.put("gifts[" + i + "].giftId", idAndNumber.keyAt(i) + "");
            map.put("gifts[" + i + "].giftNum", idAndNumber.valueAt(i) + "");
            if (i == 0) {
                stringBuilder.insert(currentLength, idAndNumber.keyAt(i) + ":");
            } else {
                stringBuilder.insert(currentLength, idAndNumber.keyAt(i) + "-");
            }
        }
        map.put("msg", stringBuilder.substring(0, stringBuilder.length() - 1));
        map.put("vid", mVideoId);
        map.put("name", mAnchorNumber);
        if (!TextUtils.isEmpty(pkId)) {
            map.put("pkId", pkId);
        }
        IApi.INSTANCE.graffiti(map).subscribe(new SimpleObserver<Object>() {
            @Override
            protected void onError(ApiException e) {
                SingleToast.show(getContext(), e.getMessage());
            }

            // The drawing is cleared only after the server accepts it, so a failed send keeps the
            // user's points.
            @Override
            public void onNext(Object o) {
                dismiss();
                graffitiDrawView.resetGraffitiView();
            }
        });
    }

    /**
     * Lets the host drop the package selection and disable the use button, for example after the
     * package changes elsewhere.
     */
    public void cleanCurrent() {
        currentPackageTool = null;
        adapter.notifyDataSetChanged();
        mBtnUse.setEnabled(false);
    }

    public void setSendGiftCallBack(SendGiftCallBack sendGiftCallBack) {
        this.sendGiftCallBack = sendGiftCallBack;
    }

    /**
     * Called from onStart on every showing; the returned balances replace the cached ones and
     * refresh both labels.
     */
    public void updateUserAsset() {
        ApiHelper.assets(this, new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity assets = response.body();
                mPref.putLong("key_param_asset_barley_account", assets.getBarley());
                mPref.putLong("key_param_asset_e_coin_account", assets.getEcoin());
                updateAssetInfo();
            }
        });
    }

    /**
     * Used instead of the HTTP buy call when isSoloAndLive is false; it receives the affordable
     * count worked out in sendGift.
     */
    public interface SendUserGiftListener {
        void sendGift(int giftId, int num);
    }

    public void setSendUserGiftListener(SendUserGiftListener sendUserGiftListener) {
        this.sendUserGiftListener = sendUserGiftListener;
    }

}
