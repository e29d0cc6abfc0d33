/*
 * Shows the noble tiers fetched from the server as pager pages, one per tier, and lets the user
 * buy or renew the tier on the selected page. getNobleInfo fills nobleList and the pager, then
 * selects the page whose tier matches the user's own level. Every page change goes through
 * setCurrentText, which records changePageIndex and redraws the price, rebate, icon and button.
 * The Open button shows a confirmation dialog whose confirm action runs openVip, which checks the
 * stored coin balance, posts the purchase and, on success, shows a result dialog and fetches
 * again. The button's current text also acts as state: it decides between open and renew wording,
 * the continued flag and the failure message.
 */
package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.dialog.BuyNobleDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.activity_new.dialog.SelectRenewDialog;
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.OpenVipEntity;
import com.valvivio.video.bean.VipCenterBean;
import com.valvivio.video.bean.VipInfoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.fragment.VipCenterFragment;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NobleCenterActivity extends BaseActivity {

    @BindView(R.id.xTablayout)
    XTabLayout xTablayout;
    @BindView(R.id.tv_noble_name)
    TextView tvNobleName;
    @BindView(R.id.tv_noble_price)
    TextView tvNoblePrice;
    @BindView(R.id.tv_noble_rebate)
    TextView tvNobleRebate;
    @BindView(R.id.iv_noble_level)
    ImageView ivNobleLevel;
    @BindView(R.id.vp_noble_pager)
    ViewPager vpNoblePager;
    @BindView(R.id.tv_noble_open)
    TextView tvNobleOpen;
    @BindView(R.id.cb_boble_renew)
    CheckBox cbBobleRenew;
    @BindView(R.id.tv_noble_renew)
    TextView tvNobleRenew;
    @BindView(R.id.noble_height)
    View nobleHeightView;
    private Preferences mPref;
    List<Fragment> mVipFragmentList;
    /**
     * Starts as an empty bean from initData, so setCurrentText can read the end time and continued
     * flag before any response arrives. Each successful fetch replaces it whole.
     */
    private VipCenterBean vipCenterBean;

    /**
     * Tiers in pager order: index i is page i and fragment i, so both changePageIndex and
     * currentIndex index into this list.
     */
    List<VipCenterBean.NobleList> nobleList;
    private OpenNobleDialog mOpenNobleDialog;
    private BuyNobleDialog mBuyNobleDialog;
    /**
     * Auto-renew flag sent as "continued", 1 for on and 0 for off, worked out again on each
     * openVip call.
     */
    private int mContinued;
    private SelectRenewDialog mSelectRenewDialog;
    /**
     * Page index of the user's own tier. It starts as the raw "noble_level" intent extra (default
     * 0) and is used as a page index until getNobleInfo finds a page whose tier level equals the
     * user's level.
     */
    private int currentIndex;
    /**
     * Page currently shown, set only in setCurrentText. It stays 0 until a page is selected.
     */
    private int changePageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boble_center);
        ButterKnife.bind(this);
        currentIndex = getIntent().getIntExtra("noble_level", 0);
        // The listener is registered before initData starts the request, so page selections that
        // come from the adapter set in the callback also reach setCurrentText.
        vpNoblePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initData();
        setStatusHeight(nobleHeightView);
        // Only a check opens the renew dialog; the setChecked(false) calls in setCurrentText and
        // getNobleInfo pass false and so never open it.
        cbBobleRenew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mSelectRenewDialog == null) {
                        mSelectRenewDialog = new SelectRenewDialog(mActivity);
                    }
                    mSelectRenewDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is created lazily, so it is only cleared if a purchase ever reached
        // openVipDialog.
        if (mOpenNobleDialog != null) {
            mOpenNobleDialog.clearNobleHandler();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_noble_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_noble_open:
                showBuyNobleDialog();
                break;
        }
    }

    /**
     * Lists and bean are created before the request, so the callback and setCurrentText never see
     * them as null.
     */
    private void initData() {
        mPref = Preferences.getInstance(YZBApplication.getApp());
        mVipFragmentList = new ArrayList<>();
        nobleList = new ArrayList<>();
        vipCenterBean = new VipCenterBean();
        getNobleInfo();
    }

    private void showBuyNobleDialog() {
        if (nobleList == null) {
            return;
        }
        // Before the first response nobleList is empty, so changePageIndex 0 >= size 0 returns
        // without a dialog.
        if (changePageIndex >= nobleList.size()) {
            return;
        }
        // Created once; its confirm click runs openVip and then dismisses, while later clicks
        // reuse it with new text.
        if (mBuyNobleDialog == null) {
            mBuyNobleDialog = new BuyNobleDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVip();
                    mBuyNobleDialog.dismiss();
                }
            });
        }
        int ecoin = nobleList.get(changePageIndex).getEcoin();
        String openString = getResources().getString(R.string.open_noble, ecoin, nobleList.get(changePageIndex).getName());
        // If the button reads at_once_open, the open wording is used; otherwise the renew wording
        // is used. Both are formatted with the selected tier's price and name.
        String xufeiString = tvNobleOpen.getText().toString().equals(getResources().getString(R.string.at_once_open)) ? openString : getResources().getString(R.string.renew_noble, ecoin, nobleList.get(changePageIndex).getName());
        mBuyNobleDialog.show(xufeiString);
    }


    /**
     * First resets the controls to the plain "open" state: extras hidden, box unchecked, bold
     * button. Then it fills in the tier details and the button state for this page.
     */
    private void setCurrentText(int position) {
        changePageIndex = position;
        cbBobleRenew.setVisibility(View.GONE);
        tvNobleRenew.setVisibility(View.GONE);
        tvNoblePrice.setVisibility(View.GONE);
        tvNobleRebate.setVisibility(View.GONE);
        cbBobleRenew.setChecked(false);
        tvNobleOpen.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNobleOpen.setText(R.string.at_once_open);
        // Guards against selections made before nobleList holds this page; the name, price and
        // icon then keep their earlier values.
        if (position < nobleList.size()) {
            tvNoblePrice.setVisibility(View.VISIBLE);
            tvNobleRebate.setVisibility(View.VISIBLE);
            tvNoblePrice.setText(nobleList.get(position).getEcoin() + getResources().getString(R.string.yibi_month));
            tvNobleRebate.setText(getResources().getString(R.string.open_rebate, nobleList.get(position).getRebate_ecoin()));
            tvNobleName.setText(nobleList.get(position).getName());
            int[] iconLevel = {R.drawable.ic_noble_level1, R.drawable.ic_noble_level2, R.drawable.ic_noble_level3, R.drawable.ic_noble_level4, R.drawable.ic_noble_level5, R.drawable.ic_noble_level6, R.drawable.ic_noble_level7};
            int index = nobleList.get(position).getNoble_level();
            // Tier levels 1 to 7 map to iconLevel[level - 1], e.g. level 3 shows the third icon;
            // any other level leaves the previous icon in place.
            if (index > 0 && index <= 7) {
                int iconResourceId = iconLevel[index - 1];
                ivNobleLevel.setImageResource(iconResourceId);
            }
        }
        /* 当前滚动页的爵位等级等于我的爵位等级 */
        if (position == currentIndex) {
            // With an end time, the button becomes the renew label plus the bracketed end time,
            // each given its own style and size values, and the renew box stays hidden. Without
            // one, the box is offered as on other pages.
            if (!TextUtils.isEmpty(vipCenterBean.getNoble_end_time())) {
                String endTimeVip = "(" + getResources().getString(R.string.vip_end_time, vipCenterBean.getNoble_end_time()) + ")";
                tvNobleOpen.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                String content = getString(R.string.xufei) + " " + endTimeVip;
                Utils.setColorBg(this, tvNobleOpen, content, new String[]{getString(R.string.xufei), endTimeVip}, new int[]{R.color.noble_open_color, R.color.noble_open_color}, new int[]{1, 0}, new int[]{15, 12});
            } else {
                cbBobleRenew.setVisibility(View.VISIBLE);
                tvNobleRenew.setVisibility(View.VISIBLE);
                tvNobleRenew.setText(R.string.vip_rebate);
            }
            /* 且自动续费是开启状态 */
            if (vipCenterBean.getContinued() == 1) {
                // Only the label changes here; the checkbox visibility set above is left as it is.
                tvNobleRenew.setVisibility(View.VISIBLE);
                tvNobleRenew.setText(R.string.already_open_rebate);
            }
        } else {
            // Any page other than the user's own tier always offers the auto-renew box.
            cbBobleRenew.setVisibility(View.VISIBLE);
            tvNobleRenew.setVisibility(View.VISIBLE);
            tvNobleRenew.setText(R.string.vip_rebate);
        }
    }


    /**
     * 获取爵位数据
     */
    private void getNobleInfo() {
        final PostRequest postRequest = OkGo.<VipInfoEntity>post(ApiConstant.getGetNobleInfo())
                .tag(this);
        postRequest.execute(new JsonCallBack<VipInfoEntity>() {
            @Override
            public void onSuccess(Response<VipInfoEntity> response) {
                VipCenterBean vipBean = response.body().getRetinfo();
                // A missing retinfo returns early, leaving the pager and lists as they were.
                if (vipBean == null) {
                    return;
                }
                xTablayout.setxTabDisplayNum(vipBean.getNoble_list().size());
                // Both lists are cleared first, so the refetch after a purchase rebuilds the pages
                // rather than appending to them.
                mVipFragmentList.clear();
                nobleList.clear();
                vipCenterBean = vipBean;
                cbBobleRenew.setChecked(false);
                mPref.putInt("NOBLE_LEVEL", vipBean.getNoble_level());
                List<String> mTitles = new ArrayList<>();
                for (int i = 0; i < vipBean.getNoble_list().size(); i++) {
                    VipCenterFragment fragment = new VipCenterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(VipCenterFragment.NOBLE_LEVEL, vipBean.getNoble_list().get(i).getNoble_level());
                    bundle.putSerializable(VipCenterFragment.VIP_DATA, (Serializable) vipBean.getNoble_list().get(i).getNodes());
                    fragment.setArguments(bundle);
                    mTitles.add(vipBean.getNoble_list().get(i).getName());
                    // If no tier matches the user's level, currentIndex keeps its earlier value,
                    // which is the intent extra on the first fetch.
                    if (vipBean.getNoble_level() == vipBean.getNoble_list().get(i).getNoble_level()) {
                        currentIndex = i;
                        Log.e("协议", " 初始化贵族：currentIndex --> " + currentIndex);
                    }
                    mVipFragmentList.add(fragment);
                    nobleList.add(vipBean.getNoble_list().get(i));
                }
                CommonFragmentPagerAdapter mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
                mPagerAdapter.setTitlesAndPages(mTitles, mVipFragmentList);
                // 初始化ViewPager
                vpNoblePager.setAdapter(mPagerAdapter);
                // 将ViewPager和Tablayout绑定
                xTablayout.setupWithViewPager(vpNoblePager);
                // setCurrentText is called directly so the header and button match currentIndex
                // whether or not the pager reports a page change.
                xTablayout.getTabAt(currentIndex).select();
                vpNoblePager.setCurrentItem(currentIndex);
                setCurrentText(currentIndex);
            }

            @Override
            public void onError(Response<VipInfoEntity> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 开通或续费贵族
     */
    private void openVip() {
        // With the box visible its state is sent. With it hidden and the button showing renew
        // text, the server's current flag is kept. Otherwise 0 is sent.
        mContinued = 0;
        if (cbBobleRenew.getVisibility() == View.VISIBLE) {
            mContinued = cbBobleRenew.isChecked() ? 1 : 0;
        } else {
            if (!tvNobleOpen.getText().toString().equals(getResources().getString(R.string.at_once_open))){
                mContinued = vipCenterBean.getContinued();
            }
        }
        //检测余额
        final long eCoin = mPref.getLong("key_param_asset_e_coin_account", 0);
        if (eCoin < nobleList.get(changePageIndex).getEcoin()) {
            DialogUtil.showMoneyNotEnoughDialog(NobleCenterActivity.this, false);
            return;
        }

        showLoadingDialog(getResources().getString(R.string.loading_data), true, true);

        // All values come from the tier on the page now shown. They are sent as strings, and vid
        // is empty.
        final PostRequest postRequest = OkGo.<OpenVipEntity>post(ApiConstant.getBuyNoble())
                .tag(this)
                .params("noble_level", "" + nobleList.get(changePageIndex).getNoble_level(), new boolean[0])
                .params("ecoin", "" + nobleList.get(changePageIndex).getEcoin(), new boolean[0])
                .params("rebate_ecoin", "" + nobleList.get(changePageIndex).getRebate_ecoin(), new boolean[0])
                .params("continued", "" + mContinued, new boolean[0])
                .params("vid", "", new boolean[0]);
        postRequest.execute(new JsonCallBack<OpenVipEntity>() {
            @Override
            public void onSuccess(Response<OpenVipEntity> response) {
                dismissLoadingDialog();
                // The price is taken off the stored balance locally, e.g. 1000 − 800 leaves 200.
                mPref.putLong("key_param_asset_e_coin_account", eCoin - nobleList.get(changePageIndex).getEcoin());
                OpenVipEntity entity = response.body();
                Logger.e("entity", entity + "  " + (entity == null ? null : entity.getRetval()) + "  "
                        + (entity == null || entity.getRetinfo() == null ? null : entity.getRetinfo().isStatus()));
                /*判断开通状态*/
                if (entity == null || !"ok".equals(entity.getRetval()) || entity.getRetinfo() == null || !entity.getRetinfo().isStatus()) {
                    openFail(entity == null ? null : entity.getReterr());
                    return;
                }
                mPref.putInt("NOBLE_LEVEL", entity.getRetinfo().getNoble_level());
                // After the success dialog, the refetch rebuilds the pager so the user's tier, end
                // time and renew flag reflect the purchase.
                openVipDialog();
                getNobleInfo();
            }

            @Override
            public void onError(Response<OpenVipEntity> response) {
                super.onError(response);
                // A request failure closes the loading dialog and shows a network-error toast; no
                // state is changed.
                dismissLoadingDialog();
                SingleToast.showCustomToast(NobleCenterActivity.this,
                        R.drawable.icon_tool_operate_failed, R.string.Network_error);
            }
        });
    }

    /**
     * 开通或续费贵族失败提示
     */
    private void openFail(String reterr) {
        // With no server text, the button's text decides between the renew-failed and open-failed
        // messages. Server text is shown as-is in a long toast.
        if (TextUtils.isEmpty(reterr)) {
            if (!tvNobleOpen.getText().toString().equals(getResources().getString(R.string.at_once_open))) {
                SingleToast.showCustomToast(this, R.drawable.icon_tool_operate_failed, R.string.xufei_failt);
            } else {
                SingleToast.showCustomToast(this, R.drawable.icon_tool_operate_failed, R.string.open_failt);
            }
        } else {
            SingleToast.showCustomToast(this, R.drawable.icon_tool_operate_failed, reterr, Toast.LENGTH_LONG);
        }
    }

    /**
     * 开通贵族提示框
     */
    private void openVipDialog() {
        // Created once with an empty dismiss listener. It is shown only when not already visible,
        // using the selected page's tier level and the stored nickname.
        if (mOpenNobleDialog == null) {
            mOpenNobleDialog = new OpenNobleDialog(mActivity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        if (!mOpenNobleDialog.isShowing()) {
            mOpenNobleDialog.show(nobleList.get(changePageIndex).getNoble_level(), mPref.getUserNickname());
        }
    }

}
