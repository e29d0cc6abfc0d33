package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.adapter.GiftGridAdapter;
import com.valvivio.video.adapter.GiftPagerAdapter;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.view.dialog.VipDialog;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板：礼物按页显示（每页 8 个），下方为分页圆点、余额与“赠送”按钮。
 * 点选礼物后回调 onUpdateView（由页面弹出数量选择），选好数量后页面调用 checkBurst，余额足够时回调 sendGift。
 */
public class GiftPagerView extends LinearLayout {

    private ViewPager mViewPager;
    private PageIndicateView mPageIndicateView;
    private TextView mBalanceTv;
    private TextView mSendGiftTv;
    private GiftPagerAdapter mPagerAdapter;

    private int mLoadType;
    private boolean mIsShortVideo;
    private OnGiftSendCallBack mOnGiftSendCallBack;
    private GiftAllBean.GiftsBean mSelectedGift;
    /**
     * 本次连送已送出的次数
     */
    private int mBurstCount;

    private String mAnchorNick;
    private GuardOptionsEntity mGuardOptions;
    private List<FansOptionsEntity.FansCostEntity> mFansOptions;
    private int mFansId;
    private VipDialog mVipDialog;

    private final GiftGridAdapter.OnGiftViewClickCallBack mOnGiftViewClickCallBack = new GiftGridAdapter.OnGiftViewClickCallBack() {
        @Override
        public void onGiftViewItemClick(GiftAllBean.GiftsBean giftsBean) {
            // 未满足贵族/守护/粉丝条件时礼物不会被选中
            if (giftsBean == null || !giftsBean.isCheck()) {
                return;
            }
            mSelectedGift = giftsBean;
            initBurstCount();
            if (mOnGiftSendCallBack != null) {
                showSendGiftBtn(false);
                mOnGiftSendCallBack.onUpdateView(giftsBean);
            }
        }
    };

    public GiftPagerView(Context context) {
        this(context, null);
    }

    public GiftPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
        setLoadType(0);
        updateAssetInfo();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPagerAdapter != null) {
                    mPagerAdapter.setCurrentPageIndex(position);
                }
                mPageIndicateView.setCurrentPageIndex(position);
            }
        });

        mPageIndicateView = new PageIndicateView(context);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorLp.topMargin = dp(4);
        addView(mPageIndicateView, indicatorLp);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(12), dp(6), dp(12), dp(6));
        mBalanceTv = new TextView(context);
        mBalanceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mBalanceTv.setTextColor(ContextCompat.getColor(context, R.color.color_6));
        bottom.addView(mBalanceTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSendGiftTv = new TextView(context);
        mSendGiftTv.setText(R.string.donate);
        mSendGiftTv.setTextColor(Color.WHITE);
        mSendGiftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSendGiftTv.setGravity(Gravity.CENTER);
        mSendGiftTv.setPadding(dp(18), dp(6), dp(18), dp(6));
        android.graphics.drawable.GradientDrawable sendBg = new android.graphics.drawable.GradientDrawable();
        sendBg.setColor(ContextCompat.getColor(context, R.color.app_primary_color));
        sendBg.setCornerRadius(dp(16));
        mSendGiftTv.setBackground(sendBg);
        mSendGiftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedGift == null || !mSelectedGift.isCheck()) {
                    SingleToast.show(getContext(), R.string.please_select_gift);
                    return;
                }
                showSendGiftBtn(false);
                if (mOnGiftSendCallBack != null) {
                    mOnGiftSendCallBack.onUpdateView(mSelectedGift);
                }
            }
        });
        bottom.addView(mSendGiftTv);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 礼物格子的样式：2 为浅色底（个人主页、短视频）
     */
    public void setLoadType(int loadType) {
        mLoadType = loadType;
        mPagerAdapter = new GiftPagerAdapter(getContext(), this, loadType);
        mPagerAdapter.setOnGridItemClickListener(mOnGiftViewClickCallBack);
        mViewPager.setAdapter(mPagerAdapter);
        loadGifts();
    }

    /**
     * 短视频中没有主播，不显示守护与粉丝团礼物
     */
    public void setShortVideo(boolean shortVideo) {
        mIsShortVideo = shortVideo;
        loadGifts();
    }

    /**
     * 从缓存的礼物列表读取礼物
     */
    private void loadGifts() {
        List<GiftAllBean.GiftsBean> gifts = new ArrayList<>();
        for (GiftAllBean.GiftsBean gift : Utils.getAllCachedGoods(getContext())) {
            gift.setCheck(false);
            if (mIsShortVideo && (gift.getType() == 8 || gift.getType() == 12)) {
                continue;
            }
            gifts.add(gift);
        }
        mSelectedGift = null;
        mPagerAdapter.setData(gifts);
        mPageIndicateView.setPageCount(mPagerAdapter.getCount());
        mPageIndicateView.setCurrentPageIndex(0);
        mViewPager.setCurrentItem(0, false);
    }

    public void setOnViewClickListener(OnGiftSendCallBack callBack) {
        mOnGiftSendCallBack = callBack;
    }

    public void showSendGiftBtn(boolean show) {
        mSendGiftTv.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 显示余额（易币）
     */
    public void updateAssetInfo() {
        long eCoin = Preferences.getInstance(getContext()).getLong("key_param_asset_e_coin_account", 0);
        mBalanceTv.setText(getContext().getString(R.string.account_money, String.valueOf(eCoin)));
    }

    /**
     * 送出成功后重新计数连送
     */
    public void initBurstCount() {
        mBurstCount = 0;
    }

    /**
     * 送出选中的礼物 number 个。余额不足时提示而不送出。
     *
     * @param giftType normal 或 lianSong
     */
    public void checkBurst(int number, String giftType) {
        GiftAllBean.GiftsBean gift = mSelectedGift;
        if (gift == null || number <= 0) {
            SingleToast.show(getContext(), R.string.please_select_gift);
            return;
        }
        long total = (long) gift.getCost() * number;
        Preferences pref = Preferences.getInstance(getContext());
        if (gift.getCostType() == 0) {
            if (total > pref.getLong("key_param_asset_barley_account", 0)) {
                SingleToast.show(getContext(), R.string.msg_gift_buy_failed_barley_not_enough);
                return;
            }
        } else if (total > pref.getLong("key_param_asset_e_coin_account", 0)) {
            DialogUtil.showMoneyNotEnoughDialog1(getContext(), false);
            return;
        }
        ChatGiftEntity entity = new ChatGiftEntity();
        entity.gdid = gift.getId();
        entity.setGcnt(number);
        entity.setGnm(gift.getName());
        entity.setGoodsPicUrl(gift.getPic());
        entity.setGoodsAniUrl(gift.getAni());
        entity.setAnitype(gift.getAniType());
        entity.setType(gift.getType());
        entity.setNk(pref.getUserNickname());
        mBurstCount++;
        if (mOnGiftSendCallBack != null) {
            mOnGiftSendCallBack.onBurstCountChanged(mBurstCount, entity, giftType, number);
            mOnGiftSendCallBack.sendGift(entity, giftType, number);
        }
    }

    /**
     * 打开贵族开通弹窗
     */
    public void showVip(int nobleLevel) {
        if (mVipDialog == null) {
            mVipDialog = new VipDialog(getContext());
            mVipDialog.getNobleInfo();
        }
        mVipDialog.show();
    }

    public void setAnchorNick(String anchorNick) {
        mAnchorNick = anchorNick;
    }

    public String getAnchorNick() {
        return mAnchorNick;
    }

    public void setmGuardOptions(GuardOptionsEntity guardOptions) {
        mGuardOptions = guardOptions;
    }

    public GuardOptionsEntity getmGuardOptions() {
        return mGuardOptions;
    }

    public void setFansOptions(List<FansOptionsEntity.FansCostEntity> fansOptions, int fid) {
        mFansOptions = fansOptions;
        mFansId = fid;
    }

    public List<FansOptionsEntity.FansCostEntity> getFansOptions() {
        return mFansOptions;
    }

    /**
     * 送礼回调
     */
    public interface OnGiftSendCallBack {
        void sendBurstGift(ChatGiftEntity data, String giftName, int number);

        void sendBurstNotification(ChatGiftEntity data, String giftName, int number);

        void onBurstCountChanged(int burstCount, ChatGiftEntity data, String giftName, int number);

        void onLuckSingleShuaEnd(ChatGiftEntity data, String giftName, int number);

        void sendGift(ChatGiftEntity data, String giftName, int number);

        void onUpdateView(GiftAllBean.GiftsBean giftsBean);

        void onNameChanged(String nameChanged);

        void hideRedPackBurst();

        void hideGiftBurst();
    }
}
