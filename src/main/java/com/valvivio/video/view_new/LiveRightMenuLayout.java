/*
 * Builds a vertical column of right-side live-room menu entries (link mic, private chat,
 * half-screen game, H5 activity, first recharge, red envelope, gift wall) from layouts inflated
 * once in the constructor, and forwards their taps to one LiveRightMenuClickListener. sortViews
 * rebuilds the column on every call. It reads a JSON list of entry numbers stored in Preferences
 * under "living_right_menu" and walks it in order, adding each entry only when the anchor and
 * live/replay flags allow it. Every click handler checks the listener for null, so taps before
 * setLiveRightMenuClickListener do nothing. The gift-wall entry opens its URL in a web view itself
 * rather than going through the listener.
 */
package com.valvivio.video.view_new;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.MicLivingButton;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.GuideTipView;

import java.util.ArrayList;
import java.util.List;

public class LiveRightMenuLayout extends LinearLayout {

    public View layoutMicrophone;
    /**
     * After initSolo this holds the view with id rl_solo_anchor_container found in the inflated
     * solo layout, not the inflated root, and that is the view sortViews adds.
     */
    public View mSoloContainer;
    private LiveRightMenuClickListener listener;
    private AppCompatImageView h5IconIV;
    private View h5Layout;
    private AppCompatImageView gameIconIV;
    private View halfGameLayout;
    public View rewardLayout;
    public ImageView receiveGifIV;
    private View envelopLayout;

    public interface LiveRightMenuClickListener {
        void envelopClicked();

        void onLinkMicrophone();

        void recieveReward();

        void h5Clicked();

        void gameClicked();

        void soloAnchor();

        void soloWatcher();

        void onMicLivingButton();
    }

    public LiveRightMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Each entry is inflated with a null parent, so it carries no layout params of its own;
        // sortViews supplies them when it adds the entry.
        layoutMicrophone = inflater.inflate(R.layout.live_right_menu_microphone, null);
        initMicroPhone();

        mSoloContainer = inflater.inflate(R.layout.live_right_menu_solo, null);
        initSolo();

        halfGameLayout = inflater.inflate(R.layout.live_right_menu_half_game, null);
        initHalfGame();

        h5Layout = inflater.inflate(R.layout.live_right_menu_h5, null);
        initH5();

        rewardLayout = inflater.inflate(R.layout.live_right_menu_reward, null);
        initReward();

        envelopLayout = inflater.inflate(R.layout.live_right_menu_envelop, null);
        initEnvelop();

        // A second, separate inflation of the H5 layout gives the gift wall its own view, so it
        // and the H5 activity entry can both sit in the column at once.
        h5GiftLayout = inflater.inflate(R.layout.live_right_menu_h5, null);
    }

    public ImageView ivLinkMicrophone;
    public MicLivingButton mMicLivingButton;
    public View mMicPromptLayout;
    public View mClickCloseMicView;
    public View mMicSomeoneApplyView;
    public TextView tv_soloWatcher;
    public GuideTipView iv_tipSoloWatcher;

    private void initMicroPhone() {
        mMicLivingButton = (MicLivingButton) layoutMicrophone.findViewById(R.id.mb_mic_state);
        ivLinkMicrophone = (ImageView) layoutMicrophone.findViewById(R.id.iv_link_microphone);
        tvMicWaitingCount = (TextView) layoutMicrophone.findViewById(R.id.tv_count_mic_waiting);
        mMicPromptLayout = layoutMicrophone.findViewById(R.id.rl_mic_prompt);
        mClickCloseMicView = layoutMicrophone.findViewById(R.id.iv_click_close_mic);
        mMicSomeoneApplyView = layoutMicrophone.findViewById(R.id.tv_mic_someone_applying);
        ivLinkMicrophone.setOnClickListener(view -> {
            if (listener != null)
                listener.onLinkMicrophone();
        });
        mMicLivingButton.setOnClickListener(view -> {
            if (listener != null)
                listener.onMicLivingButton();
        });
    }

    // 连麦按钮是否可见
    public boolean isMicroPhoneLayoutVisible() {
        // This checks only the view's own visibility flag, not whether sortViews actually attached
        // it, so a detached microphone layout still reports true.
        return layoutMicrophone != null && layoutMicrophone.getVisibility() == VISIBLE;
    }

    public void setLiveRightMenuClickListener(LiveRightMenuClickListener listener) {
        this.listener = listener;
    }

    public ImageView iv_soloAnchor;
    public TextView tvMicWaitingCount;
    public GuideTipView iv_tipSoloAnchor;

    private void initSolo() {
        // Lookups below run on the reassigned container, so the solo button, watcher text and both
        // tip views must live inside rl_solo_anchor_container.
        mSoloContainer = mSoloContainer.findViewById(R.id.rl_solo_anchor_container);
        iv_soloAnchor = (ImageView) mSoloContainer.findViewById(R.id.iv_soloAnchor);
        tv_soloWatcher = (TextView) mSoloContainer.findViewById(R.id.tv_soloWatcher);
        iv_tipSoloAnchor = (GuideTipView) mSoloContainer.findViewById(R.id.tipView_anchorSolo);
        iv_tipSoloWatcher = (GuideTipView) mSoloContainer.findViewById(R.id.tipView_watchSolo);

        iv_soloAnchor.setOnClickListener(view -> {
            if (listener != null) {
                listener.soloAnchor();
            }
        });
        tv_soloWatcher.setOnClickListener(view -> {
            if (listener != null) {
                listener.soloWatcher();
            }
        });
    }

    private void initHalfGame() {
        gameIconIV = halfGameLayout.findViewById(R.id.half_game_iv);
        gameIconIV.setOnClickListener(view -> {
            if (listener != null) {
                listener.gameClicked();
            }
        });
    }

    private void initH5() {
        h5IconIV = h5Layout.findViewById(R.id.h5_iv);
        h5IconIV.setOnClickListener(view -> {
            if (listener != null) {
                listener.h5Clicked();
            }
        });
    }

    private void initReward() {
        receiveGifIV = rewardLayout.findViewById(R.id.icon_gift_available);
        Glide.with(receiveGifIV).load(R.drawable.icon_gift_available).into(receiveGifIV);
        rewardLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.recieveReward();
            }
        });
    }

    private void initEnvelop() {
        envelopLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.envelopClicked();
            }
        });
    }

    private View h5GiftLayout;
    private final List<Integer> orders = new ArrayList<>();

    // orders 中的编号：1连麦、2密聊、3半屏游戏、4h5、5首充、6红包、7礼物墙
    public void sortViews(boolean notReplay, boolean living, String gameIconUrl, String h5IconUrl, List<VideoEntity2.LiveRightMenuEntity> liveRightMenuEntities) {
        // Clearing both lists lets the method run again without duplicating entries.
        // removeAllViews also detaches every entry so it can be re-added, since a view with a
        // parent cannot be added again.
        orders.clear();
        this.removeAllViews();
        // One LayoutParams instance is shared by every child added below: wrap content, aligned to
        // the end, with a 7dp top gap.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        // Converts 7dp to pixels; at a density of 3.0 this gives 21px.
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());
        layoutParams.topMargin = topMargin;
        Logger.e("右侧菜单", " ---- sortViews ------");
        String name = "living_right_menu";
        // An empty string is the default when nothing has been stored under this key.
        String order = Preferences.getInstance().getString(name, "");
        orders.addAll(GsonUtil.fromJson(order, new TypeToken<List<Integer>>() {
        }.getType()));
        Logger.e("右侧菜单", GsonUtil.toJson(orders));
        // With no stored order the column stays empty, because the children were already removed
        // above.
        if (orders.isEmpty()) {
            Logger.e("右侧菜单", "orders为空");
            return;
        }

        // Numbers are handled in list order, so the stored list decides the top-to-bottom order.
        // For example, [5,1,6] with living=true adds only the microphone entry, while living=false
        // and notReplay=false adds only the recharge entry. Each number should appear once,
        // because adding an already-attached view throws.
        for (Integer i : orders) {
            if (i == 1) {
                // For the microphone and private-chat entries, living alone is enough; otherwise
                // they need notReplay.
                if (living) {
                    addView(layoutMicrophone, layoutParams);
                    Logger.e("右侧菜单", "主播端 - 添加【连麦】布局");
                } else if (notReplay) { // 是否是直播
                    addView(layoutMicrophone, layoutParams);
                    Logger.e("右侧菜单", "客户端直播 - 添加【连麦】布局");
                } else {
                    Logger.e("右侧菜单", "客户端非直播房间，不 - 添加【连麦】布局");
                }
            } else if (i == 2) {
                if (living) {
                    addView(mSoloContainer, layoutParams);
                    Logger.e("右侧菜单", "主播端 - 添加【密聊】布局");
                } else {
                    if (notReplay) {
                        addView(mSoloContainer, layoutParams);
                        Logger.e("右侧菜单", "添加【密聊】布局");

                    } else {
                        Logger.e("右侧菜单", "客户端非直播房间，不 - 添加【密聊】布局");
                    }
                }
            } else if (i == 3) {
                // The game entry needs a viewer (not living), a live room (notReplay) and a
                // non-empty icon URL. The icon is reloaded on every call before the entry is
                // added.
                if (!living && notReplay && !TextUtils.isEmpty(gameIconUrl)) {
                    Glide.with(gameIconIV.getContext()).load(gameIconUrl).into(gameIconIV);
                    addView(halfGameLayout, layoutParams);
                    Logger.e("右侧菜单", "添加【半屏游戏】布局");

                } else {
                    Logger.e("右侧菜单", "主播端、非直播房间不要 --> 【半屏游戏】布局");
                }
            } else if (i == 4) {
                if (!living && notReplay && !TextUtils.isEmpty(h5IconUrl)) {
                    Glide.with(h5IconIV.getContext()).load(h5IconUrl).into(h5IconIV);
                    addView(h5Layout, layoutParams);
                    Logger.e("右侧菜单", "添加【h5活动】布局");
                } else {
                    Logger.e("右侧菜单", "主播端、非直播间不要 --> 【h5活动】布局");
                }
            } else if (i == 5) {
                // First recharge is the only entry a viewer also gets in a replay room; it depends
                // on living alone.
                if (!living) {
                    addView(rewardLayout, layoutParams);
                    Logger.e("右侧菜单", "添加【首充】布局");

                } else {
                    Logger.e("右侧菜单", "主播端不要 --> 【首充】布局");
                }
            } else if (i == 6) {
                if (!living && notReplay) {
                    addView(envelopLayout, layoutParams);
                    Logger.e("右侧菜单", "添加【红包】布局");
                } else {
                    Logger.e("右侧菜单", "主播端、非直播房间不要 --> 【红包】布局");
                }

            } else if (i == 7) {//"礼物墙"
                if (!living && notReplay) {
                    // The gift wall also needs a menu entity whose type is 7. setH5GiftLayout
                    // still skips it when that entity's url is empty.
                    if (getEntity(liveRightMenuEntities, i) != -1) {
                        setH5GiftLayout(liveRightMenuEntities.get(getEntity(liveRightMenuEntities, i)), layoutParams);
                    }
                }

            }
        }
    }

    /**
     * Scans the whole list and keeps overwriting the index, so it returns the last match. It
     * returns -1 when nothing matches; for types [7,3,7] and i=7 it returns 2.
     */
    private int getEntity(List<VideoEntity2.LiveRightMenuEntity> liveRightMenuEntities, int i) {
        int index = -1;
        for (int j = 0; j < liveRightMenuEntities.size(); j++) {
            if (liveRightMenuEntities.get(j).type == i) {
                index = j;
            }
        }

        return index;
    }


    private void setH5GiftLayout(VideoEntity2.LiveRightMenuEntity giftsWall, LayoutParams layoutParams) {
        if (TextUtils.isEmpty(giftsWall.url))
            return;
        Logger.e("右侧菜单", "添加【礼物墙】布局");
        // The icon goes into the h5_iv image inside the gift wall's own copy of the H5 layout,
        // leaving the H5 activity icon untouched.
        Glide.with(getContext()).load(giftsWall.icon).into(h5GiftLayout.<ImageView>findViewById(R.id.h5_iv));
        addView(h5GiftLayout, layoutParams);
        // The click listener is replaced on every call so it captures the current entity's url. It
        // opens the page in a web view with an empty title, type 0 and the from-live-room flag
        // set.
        h5GiftLayout.setOnClickListener(v -> WebViewIntentUtils.startWebViewProcess(getContext(), WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(
                giftsWall.url
        ).withSpecialType(0).withTitle("").withType(0)
                .withFromLiveRoom(true)));

    }
}
