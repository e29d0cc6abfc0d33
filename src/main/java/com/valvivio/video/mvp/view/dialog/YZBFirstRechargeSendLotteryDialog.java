/*
 * Offers first-recharge tiers and opens payment for the chosen one. With
 * ViewRechargeAwardUtil.isSupportRechargeAward set, the constructor reads the cached award list,
 * shows the tiers as a horizontal tab strip and the selected tier's gifts in a second strip, and
 * selects the last tier by default. Selecting a tier records selectedItem and selectedView, stores
 * its option id in AwardGiftIdInstance and refreshes the price and value text. Tiers with a mark
 * description get a badge laid over the strip, rebuilt whenever the strip scrolls. Confirm opens
 * QuickRechargeDialog for the selected price; on payment success this dialog closes and
 * YZBFirstRechargeGetLotteryDialog opens and reads that same option id. Without the flag, confirm
 * only posts OpenRecharge.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.recharge.RechargeAward;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.AwardGiftIdInstance;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.view.ViewRechargeAwardUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 首充送礼弹窗
 */
public class YZBFirstRechargeSendLotteryDialog extends Dialog implements View.OnClickListener, QuickRechargeDialog.RechargeCallback {

    ImageView iv_reward_dialog_close, iv_reward_dialog_close1;
    private Context context;
    /**
     * Shared with the non-static AwardTabAdapter: written by its toggleStarVisibility and read on
     * confirm and when tabs are rebound.
     */
    private RechargeAward selectedItem;
    /**
     * The tab row view that currently shows the selected style, so the next click can restore the
     * old row's plain style.
     */
    private View selectedView;

    /**
     * Static and public so YZBFirstRechargeGetLotteryDialog can render the same gift rows.
     */
    public static class AwardGiftAdapter extends BaseQuickAdapter<RechargeAward.Award, BaseViewHolder> {

        public AwardGiftAdapter(@Nullable List<RechargeAward.Award> data) {
            super(R.layout.dialog_layout_recharge_gift_item, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, RechargeAward.Award item) {
            ImageView icon = (ImageView) helper.getView(R.id.iv_gift);
            GlideUtil.INSTANCE.load(icon, item.getIconUrl(), R.mipmap.bg_placeholder_small);
            TextView number = helper.getView(R.id.tv_gift_num);
            // Quantity is prefixed with "x", so a number of 3 shows "x3".
            number.setText("x" + item.getNumber());
            TextView title = helper.getView(R.id.tv_gift_title);
            title.setText(item.getDescription());
            TextView name = helper.getView(R.id.tv_gift_name);
            name.setText(item.getTitle());

        }
    }

    public YZBFirstRechargeSendLotteryDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            setContentView(R.layout.dialog_layout_gift_for_first_recharge);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Flag mode sizes the window to four fifths of the screen width, for example 1080 px
            // gives 864 px, and applies it with setAttributes.
            params.width = width * 4 / 5;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
            initFoRongLogic();
        } else {
            setContentView(R.layout.first_recharge_send_lottery_dialog);
        }
        setCanceledOnTouchOutside(false);
        // Runs after setContentView in both modes, so each layout must contain both close icons
        // and the commit view.
        initView();
        initData();
    }

    public void setVertical() {
        iv_reward_dialog_close.setVisibility(View.VISIBLE);
        iv_reward_dialog_close1.setVisibility(View.GONE);
    }

    public void setHorizontal() {
        iv_reward_dialog_close.setVisibility(View.GONE);
        iv_reward_dialog_close1.setVisibility(View.VISIBLE);
    }

    private void initView() {
        iv_reward_dialog_close = (ImageView) findViewById(R.id.iv_reward_dialog_close);
        iv_reward_dialog_close1 = (ImageView) findViewById(R.id.iv_reward_dialog_close1);
        iv_reward_dialog_close1.setOnClickListener(this);
        iv_reward_dialog_close.setOnClickListener(this);
        View view = findViewById(com.qzlemontea.R.id.commit);
        view.setOnClickListener(this);
    }

    /**
     * Places one badge TextView for an award beside the anchor's price view. With the anchor at x
     * 100, width 200, right padding 10, the left margin is 100 + 200 - 10 = 290; with y 500,
     * height 60, top padding 8, the top margin is 500 - 60 + 8 = 448.
     */
    private void addAnchorView(RechargeAward award, View anchor, ViewGroup badgeContainer) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Context context = getContext();
        TextView tips = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_layout_recharge_tab_item_badgeview, null);
        tips.setText(award.getMarkDesc());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = location[0] + anchor.getMeasuredWidth() - anchor.getPaddingRight();
        params.topMargin = location[1] - anchor.getMeasuredHeight() + anchor.getPaddingTop();

        // Gravity 0 makes the margins count from the container's top-left corner.
        params.gravity = 0;
        // The award object is the tag, so an existing badge for the same award is replaced,
        // keeping at most one per award.
        View old = badgeContainer.findViewWithTag(award);
        if (old != null) badgeContainer.removeView(old);
        tips.setTag(award);
        badgeContainer.addView(tips, params);
    }

    private void initFoRongLogic() {
        String rawData = YZBApplication.getSp().getString("first_recharge_award_list", "[]");
        List<RechargeAward> awards = (List<RechargeAward>) GsonUtil.fromJson(rawData, new TypeToken<List<RechargeAward>>() {
        }.getType());
        // A missing or empty list leaves the dialog without tabs; selectedItem then stays null and
        // confirm does nothing.
        if (awards == null || awards.size() < 1) {
            return;
        }
        Log.i("Chosen", "礼物列表数据" + rawData);
        Context context = getContext();
        RecyclerView giftContainer = findViewById(R.id.ll_gift_item_container);
        giftContainer.setHasFixedSize(true);
        giftContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The last tier is the default, matching the tab adapter's default selection, so its gifts
        // and text are shown first.
        RechargeAward award = awards.get(awards.size() - 1);
        AwardGiftAdapter adapter = new AwardGiftAdapter(award.getDetailList());
        giftContainer.setAdapter(adapter);
        RecyclerView tabContainer = findViewById(R.id.tab_container);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabContainer.setLayoutManager(manager);
        FrameLayout badgeContainer = findViewById(R.id.badge_container);
        AwardTabAdapter tabAdapter = new AwardTabAdapter(awards, badgeContainer, adapter, manager);
        tabContainer.setAdapter(tabAdapter);
        tabContainer.setHasFixedSize(true);
        tabContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Badges are rebuilt on every scroll. The container is cleared on every pass
                // before badges are added. Errors are printed and
                // swallowed so scrolling keeps working.
                try {
                    // begin counts partly visible rows but end counts only fully visible ones, so
                    // a clipped row at the right edge gets no badge.
                    int begin = manager.findFirstVisibleItemPosition();
                    int end = manager.findLastCompletelyVisibleItemPosition();
                    ViewGroup container = findViewById(R.id.badge_container);
                    container.removeAllViews();
                    for (int i = begin; i <= end; i++) {
                        View view = manager.findViewByPosition(i);
                        if (view != null) {
                            TextView priceView = (TextView) view.findViewById(com.qzlemontea.R.id.tv_price);
                            RechargeAward award = tabAdapter.getItem(i);
                            if (award != null && !TextUtils.isEmpty(award.getMarkDesc())) {
                                addAnchorView(award, priceView, container);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Brings the default last tab into view; the scroll this causes also fires onScrolled,
        // which draws the badges.
        tabContainer.smoothScrollToPosition(awards.size() - 1);
        //设置标题和价值文字
        setDescriptionText(award);
    }

    /**
     * Shows the coin amount and value text for a tier: ecoin 600 gives "600金币", a value "X" gives
     * "+X", and an empty value clears the hint.
     */
    private void setDescriptionText(RechargeAward award) {
        //设置标题
        TextView price = findViewById(R.id.tv_gift_hint_cost);
        price.setText(award.getEcoin() + "金币");
        //价值文字
        TextView hint = findViewById(R.id.tv_gift_hint);
        String value = award.getValueDesc();
        String text = "";
        if (!TextUtils.isEmpty(value)) {
            text = "+" + value;
        }
        hint.setText(text);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key records the close and restores the PlayerActivity icon before the default
        // handling closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkFuRongGiftVisibility();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.commit) {
            if (!ViewRechargeAwardUtil.isSupportRechargeAward) {
                StatisticsUtil.statisticEvent("nav_left_cach_in");
                EventBus.getDefault().post(new OpenRecharge());
                dismiss();
            } else {
                // Payment opens only with an Activity context and a selected tier; this dialog is
                // the callback, so onSuccess below runs after payment.
                if (context instanceof Activity && selectedItem != null) {
                    RechargeAward award = selectedItem;
                    QuickRechargeDialog.showRechargeDialog((Activity) context, award.getPrice(), this);
                }
            }
        } else if (v.getId() == R.id.iv_reward_dialog_close || v.getId() == R.id.iv_reward_dialog_close1) {
            checkFuRongGiftVisibility();
            dismiss();
        }
    }

    @Override
    public void onSuccess() {//支付回调函数
        // Any exception from closing or from building and showing the follow-up dialog is caught
        // and ignored.
        try {
            dismiss();
            new YZBFirstRechargeGetLotteryDialog(context).show();
        } catch (Exception e) {

        }
    }

    /**
     * Only in flag mode: records that the user closed the offer and, for a PlayerActivity host,
     * shows its award icon and posts true under "key_recharge_close_dialog".
     */
    private void checkFuRongGiftVisibility() {
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            Preferences.getInstance().setHasCloseFirstRechargeUserAction();
            if (context != null && context instanceof PlayerActivity) {//显示礼物图标
                ((PlayerActivity) context).setAwardIconVisible(true);
                LiveDataBusX.getInstance().with("key_recharge_close_dialog", Boolean.class).setValue(true);
            }
        }
    }

    private void initData() {

    }

    /**
     * Inner, not static, because it reads and writes the dialog's selectedItem and selectedView
     * and calls addAnchorView and setDescriptionText.
     */
    private class AwardTabAdapter extends BaseQuickAdapter<RechargeAward, BaseViewHolder> {
        private final FrameLayout badgeContainer;
        private final AwardGiftAdapter adapter;
        private final LinearLayoutManager layoutManager;

        public AwardTabAdapter(@Nullable List<RechargeAward> data, FrameLayout badgeContainer, AwardGiftAdapter adapter, LinearLayoutManager manager) {
            super(R.layout.dialog_layout_recharge_tab_item, data);
            this.badgeContainer = badgeContainer;
            this.adapter = adapter;
            layoutManager = manager;
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, RechargeAward item) {
            Log.i("Chosen", "绑定data");
            List<RechargeAward> awards = getData();
            TextView textView = helper.getView(com.qzlemontea.R.id.tv_price);
            textView.setText(item.getRmb());
            // indexOf matches by equals, so equal items share the first matching index.
            int position = awards.indexOf(item);
            // Before any selection the last item is selected; afterwards the selected item is
            // marked again when it is bound.
            if (selectedItem == null ? position == awards.size() - 1 : item.equals(selectedItem)) {//默认选中最后一个
                toggleStarVisibility(item, helper.itemView, true);
            } else {
                toggleStarVisibility(item, helper.itemView, false);
            }
            // Posted so the layout manager has laid out the row before visibility is checked;
            // badges go only on fully visible rows with a mark description.
            textView.post(() -> {
                int begin = layoutManager.findFirstCompletelyVisibleItemPosition();
                int end = layoutManager.findLastCompletelyVisibleItemPosition();
                if (position >= begin && position <= end && !TextUtils.isEmpty(item.getMarkDesc())) {
                    addAnchorView(item, textView, badgeContainer);
                }
            });
            helper.itemView.setOnClickListener(v -> {
                // A second tap on the selected row does nothing. Otherwise the old row loses its
                // selected style, this one gains it, and the gift strip switches to this tier's
                // gifts.
                if (selectedView == v) return;
                if (selectedView != null) {
                    toggleStarVisibility(item, selectedView, false);
                }
                toggleStarVisibility(item, v, true);
                adapter.setNewData(item.getDetailList());//展示当前tab下的礼物列表
            });
        }

        /**
         * Applies or removes the selected style on a row. Only true changes state: it sets
         * selectedView, selectedItem and the shared gift id, and refreshes the description; false
         * restores visuals only.
         */
        private void toggleStarVisibility(RechargeAward item, View anchor, boolean value) {
            if (anchor == null) return;
            View starLeft = anchor.findViewById(R.id.iv_star_1);
            View starRight = anchor.findViewById(R.id.iv_star_2);
            TextView price = anchor.findViewById(com.qzlemontea.R.id.tv_price);
            if (value) {
                anchor.setBackgroundResource(R.drawable.shape_first_recharge_tab_item_tv_bg);
                // Visibility is changed only when it differs, skipping calls that would change
                // nothing.
                if (starLeft.getVisibility() != View.VISIBLE) {
                    starLeft.setVisibility(View.VISIBLE);
                }
                if (starRight.getVisibility() != View.VISIBLE) {
                    starRight.setVisibility(View.VISIBLE);
                }
                price.setTextColor(0xFFFFFFFF);
                selectedView = anchor;
                selectedItem = item;
                AwardGiftIdInstance.getInstance().setGiftId(item.getOptionId());
                //设置标题和价值
                setDescriptionText(item);
            } else {
                anchor.setBackground(null);
                if (starLeft.getVisibility() != View.INVISIBLE) {
                    starLeft.setVisibility(View.INVISIBLE);
                }
                if (starRight.getVisibility() != View.INVISIBLE) {
                    starRight.setVisibility(View.INVISIBLE);
                }
                price.setTextColor(Color.parseColor("#ffa2571c"));
            }
        }
    }
}
