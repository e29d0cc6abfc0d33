/*
 * Builds the live room's bottom "more" sheet: a five-column grid of action items above a
 * five-column row of share icons. The constructor fills one list of ShowMoreBean items, with host
 * tools when isRecorder is true and viewer tools otherwise; several items are gated by stored
 * preferences. Each item's clickPosition holds one of the constants below, and that value is how
 * later code finds the item. Every show call edits that same list in place to match the room
 * state, adding or removing the pay, seat, red-packet and screen-capture items. Share taps go to
 * the listener set by setOnShareLiveRoomListener.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.adapter.ShareIconAdapter;
import com.valvivio.video.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class LiveRoomMoreDialog extends Dialog {

    // Item ids stored in ShowMoreBean.clickPosition. show and livingTypeMutualChange search the
    // list by these values, so each must stay distinct.
    public static final int AUDIENCE_PRIVATE_LETTERS = 1;           //私信
    public static final int AUDIENCE_SHARE = 2;                     //分享列表
    public static final int AUDIENCE_MISSION_CENTER = 3;            //任务中心
    public static final int AUDIENCE_GAME_LOBBY = 4;                //游戏大厅
    public static final int AUDIENCE_GAME_MALL = 5;                 //游戏商城
    public static final int AUDIENCE_ACHIEVEMENT = 6;               //成就
    public static final int AUDIENCE_TITLE_MANAGEMENT = 7;          //头衔管理
    public static final int RECORDER_BEAUTIFUL = 8;                 //美颜
    public static final int RECORDER_MIC = 9;                       //静音
    public static final int RECORDER_FLASH = 10;                    //闪光灯
    public static final int RECORDER_SHARE = 11;                    //分享
    public static final int RECORDER_FLIP = 12;                     //镜像
    public static final int RECORDER_GIFT = 13;                     //礼物
    public static final int RECORDER_PAY = 14;                      //付费设置
    public static final int RECORDER_CHANGE_PRICE = 15;             //修改价格
    public static final int RECORDER_PRIVATE_MESSAGE = 16;          //私信列表
    public static final int RECORDER_GAME = 17;                     // 游戏
    public static final int RECORDER_WAREHOUSE = 18;                // 仓库
    public static final int SCREEN_CAPTURE = 19;                    //屏幕共享
    public static final int RECORDER_SEAT = 20;                     // 抢座位
    public static final int AUDIENCE_PUBLISH_RED_PACK = 21;         // 发红包
    public static final int AUDIENCE_H5_RECHARGE = 22;         // H5充值
    // The one item list handed to the adapter. show edits it in place and then calls
    // notifyDataSetChanged, and its order matters because the inserts use fixed or scanned
    // indexes.
    private final List<ShowMoreBean> arrays = new ArrayList<>();
    private final boolean isRecorder;
    private final boolean isPayLiving;
    private RecorderMoreDialogAdapter choiceAdapter;
    // Set only through setIsLiveRoom and read in show to decide whether the screen-capture item is
    // present. It is separate from show's isLiving argument, which drives the pay, seat and
    // red-packet items.
    private boolean isLiving;
    // Read while building the list to leave out the pay item; show stores its own argument here.
    private boolean isHideConvert;

    private OnShareLiveRoomListener shareListener;

    public void setIsLiveRoom(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public LiveRoomMoreDialog(Context context, boolean isRecorder, boolean isPayLiving,
                              boolean isHideConvert,
                              boolean isSeatGrabbing, RecorderMoreDialogAdapter.OnRecorderMoreItemClickedListener listener) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.isPayLiving = isPayLiving;
        this.isHideConvert = isHideConvert;
        this.isRecorder = isRecorder;
        // Gravity is set before the content view, and requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);//显示在底部
        setContentView(R.layout.dialog_recorder_more_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //距底部 60dp
        final int dialogGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        // The gap is 60 dp converted with the screen density, e.g. 180 px at density 3; with
        // bottom gravity, lp.y lifts the sheet that far above the bottom edge.
        lp.y = dialogGap;
        getWindow().setAttributes(lp);

        RecyclerView recyclerView = findViewById(R.id.dialog_recorder_recycler_view);
        RecyclerView recyclerViewShare = findViewById(R.id.live_room_more_share_view);
        init(recyclerView, recyclerViewShare, listener, isSeatGrabbing);
    }

    private void init(RecyclerView recyclerView, RecyclerView shareView, RecorderMoreDialogAdapter.OnRecorderMoreItemClickedListener listener, boolean isSeatGrabbing) {

        // Host order is beauty, mic, flash, camera, screen capture and gift, then the optional pay
        // and change-price items, then seat, chat, game and warehouse. show relies on this order
        // when it reinserts screen capture at index 4, and pay or seat right after the gift item.
        if (isRecorder) {
            arrays.add(new ShowMoreBean(R.mipmap.ic_beautiful, R.string.tab_face_beautification, false, RECORDER_BEAUTIFUL));
            arrays.add(new ShowMoreBean(R.mipmap.ic_mick, R.string.mick, false, RECORDER_MIC));
            arrays.add(new ShowMoreBean(R.mipmap.ic_flash, R.string.flash_lamp, false, RECORDER_FLASH));
            arrays.add(new ShowMoreBean(R.mipmap.ic_camera, R.string.switch_camera, false, RECORDER_FLIP));
            arrays.add(new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, SCREEN_CAPTURE));
            arrays.add(new ShowMoreBean(R.mipmap.ic_gift, R.string.gift_special, false, RECORDER_GIFT));
            if (!isHideConvert) {
                // A paid room gets the free-room label and icon, and other rooms get the pay
                // label. Both use RECORDER_PAY, so show finds either one.
                ShowMoreBean payBean = new ShowMoreBean(R.mipmap.ic_live_pay, R.string.convert_pay, false, RECORDER_PAY);
                if (isPayLiving) {
                    payBean = new ShowMoreBean(R.mipmap.ic_live_free, R.string.convert_open, false, RECORDER_PAY);
                }
                arrays.add(payBean);
            }

            // Change price appears only in a paid room, and only when recorder_change_price_toggle
            // holds a non-empty value.
            if (isPayLiving && !TextUtils.isEmpty(Preferences.getInstance().getString("recorder_change_price_toggle"))) {
                arrays.add(new ShowMoreBean(R.mipmap.ic_change_living_price, R.string.change_price, false, RECORDER_CHANGE_PRICE));
            }
            arrays.add(new ShowMoreBean(R.mipmap.ic_grab_seat, R.string.grab_seat, false, RECORDER_SEAT));
            arrays.add(new ShowMoreBean(R.mipmap.ic_private_chat_new, R.string.chat, Preferences.getInstance().getBoolean("is_ignore_update", false), RECORDER_PRIVATE_MESSAGE));
            arrays.add(new ShowMoreBean(R.mipmap.ic_game, R.string.game, false, RECORDER_GAME));
            arrays.add(new ShowMoreBean(R.mipmap.ic_warehouse, R.string.warehouse, false, RECORDER_WAREHOUSE));
        } else {
            // Viewer order starts with chat and then screen capture, so show's red-packet insert
            // at index 2, or at 1 without screen capture, lands right after them. Each remaining
            // item needs a non-empty preference value, or a true flag in the game lobby's case.
            arrays.add(new ShowMoreBean(R.mipmap.ic_private_chat_new, R.string.chat, Preferences.getInstance().getBoolean("is_ignore_update", false), AUDIENCE_PRIVATE_LETTERS));
            arrays.add(new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, SCREEN_CAPTURE));

            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_living_daliy_task")))
            {
                arrays.add(new ShowMoreBean(R.drawable.ic_mission_center, R.string.mission_center, false, AUDIENCE_MISSION_CENTER));
            }

            if (Preferences.getInstance().getBoolean("key_param_show_full_game", false)) {
                arrays.add(new ShowMoreBean(R.mipmap.ic_game, R.string.game_room, false, AUDIENCE_GAME_LOBBY));
            }

            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_game_score_shop"))) {
                arrays.add(new ShowMoreBean(R.drawable.ic_game_mall, R.string.game_mall, false, AUDIENCE_GAME_MALL));
            }

            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_living_chenhao"))) {
                arrays.add(new ShowMoreBean(R.drawable.ic_title_management, R.string.title_management, false, AUDIENCE_TITLE_MANAGEMENT));
            }

            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_living_chengjiu"))) {
                arrays.add(new ShowMoreBean(R.drawable.ic_achievement, R.string.achievement, false, AUDIENCE_ACHIEVEMENT));
            }

            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_live_room_recharge_path"))) {
                arrays.add(new ShowMoreBean(R.drawable.ic_live_h5_recharge, R.string.h5_recharge, false, AUDIENCE_H5_RECHARGE));
            }
        }
        // isSeatGrabbing is passed only to the adapter; the list itself is not filtered by it.
        choiceAdapter = new RecorderMoreDialogAdapter(arrays, isSeatGrabbing);
        Logger.e("抢座位"," dialog ---> "+isSeatGrabbing);
        choiceAdapter.setOnRecorderMoreItemClickedListener(listener);
        recyclerView.setHasFixedSize(true);
        // Five columns, so at most twelve host items fill at most three rows (5 + 5 + 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(choiceAdapter);


        ShareIconAdapter shareIconAdapter = new ShareIconAdapter(getContext());
        // Share taps made before a listener is set, or after it is set to null, are ignored.
        shareIconAdapter.setOnShareIconClickListener(shareType -> {
            if (shareListener != null) {
                shareListener.shareByType(shareType);
            }
        });
        shareView.setHasFixedSize(true);
        GridLayoutManager shareGridLayoutManager = new GridLayoutManager(getContext(), 5);
        shareView.setLayoutManager(shareGridLayoutManager);
        shareView.setAdapter(shareIconAdapter);
    }

    // Removes the item at index, so index must lie within the adapter's list or List.remove
    // throws; an empty or missing list makes the call do nothing. With clearFlag set, the first
    // change-price item is also removed. Without it, a change-price item is inserted at the same
    // index in arrays when the toggle preference is non-empty.
    public void livingTypeMutualChange(int index, boolean clearFlag) {
        if (choiceAdapter != null && choiceAdapter.getLists() != null && !choiceAdapter.getLists().isEmpty()) {
            choiceAdapter.getLists().remove(index);
            if (clearFlag) {
                for (int i = 0; i < choiceAdapter.getLists().size(); i++) {
                    // The break ends the loop right after the removal, so the scan never continues
                    // over shifted indexes.
                    if (((ShowMoreBean) choiceAdapter.getLists().get(i)).clickPosition == RECORDER_CHANGE_PRICE) {
                        choiceAdapter.getLists().remove(i);
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(Preferences.getInstance().getString("recorder_change_price_toggle"))) {
                    arrays.add(index, new ShowMoreBean(R.mipmap.ic_change_living_price, R.string.change_price, false, RECORDER_CHANGE_PRICE));
                }
            }
            choiceAdapter.notifyDataSetChanged();
        }
    }

    // Shows the dialog first and then reconciles the item list with the room state; each
    // notifyDataSetChanged refreshes the grid already on screen.
    public void show(boolean isLiving, boolean isInPk, boolean isHideConvert) {
        super.show();
        this.isHideConvert = isHideConvert;
        ShowMoreBean screenCapture = null;
        boolean screenCaptureChecked = false;
        ShowMoreBean pay = null;
        ShowMoreBean seat = null;
        int giftPosition = -1;
        int seatPosition = -1;
        boolean isSeatGrabbing = false;
        boolean isPay = false;
        boolean isPublishRedPack = false;
        // One scan records which optional items exist and where. giftPosition holds the gift index
        // or -1, and seatPosition holds the pay item's index, the slot the seat item is placed
        // after.
        for (ShowMoreBean bean : arrays) {
            if (bean.clickPosition == SCREEN_CAPTURE) {
                screenCapture = bean;
                screenCaptureChecked = true;
            }
            if (bean.clickPosition == AUDIENCE_PUBLISH_RED_PACK) {
                //已有发红包时不再重复添加
                isPublishRedPack = true;
            }
            if (bean.clickPosition == RECORDER_GIFT) {
                giftPosition = arrays.indexOf(bean);
            }
            if (bean.clickPosition == RECORDER_PAY) {
                pay = bean;
                isPay = true;
                seatPosition = arrays.indexOf(bean);
            }
            if (bean.clickPosition == RECORDER_SEAT) {
                seat = bean;
                isSeatGrabbing = true;
            }
        }
        Logger.e("LiveMoreDialog"
                , "isInLiving --> " + isLiving
                        + "  isRecorder --> " + isRecorder
                        + "  isInPk --> " + isInPk
                        + "  hasGrabSeat --> " + isSeatGrabbing);

        if (isLiving) {
            if (isRecorder) {
                // During PK the host loses the pay item. Outside PK, pay is put back right after
                // the gift item when it is not hidden and not already present, e.g. gift at 5
                // gives pay at 6.
                if (isInPk && pay != null) {
                    arrays.remove(pay);
                    choiceAdapter.notifyDataSetChanged();
                } else {
                    if (!isInPk && !isHideConvert && !isPay) {
                        ShowMoreBean payBean = new ShowMoreBean(R.mipmap.ic_live_pay, R.string.convert_pay, false, RECORDER_PAY);
                        if (isPayLiving) {
                            payBean = new ShowMoreBean(R.mipmap.ic_live_free, R.string.convert_open, false, RECORDER_PAY);
                        }
                        arrays.add(giftPosition + 1, payBean);
                        choiceAdapter.notifyDataSetChanged();
                    }
                }

                // Seat follows the same rule: it is removed in PK, and otherwise added after pay
                // if pay existed at the scan, else after gift. Both inserts use indexes from the
                // scan, so when pay was just added at giftPosition + 1, seat goes into that same
                // slot and pushes pay down one place: gift 5 gives seat 6 and pay 7.
                if (isInPk) {
                    if (isSeatGrabbing) {
                        arrays.remove(seat);
                        choiceAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!isSeatGrabbing) {
                        arrays.add(isPay ? seatPosition + 1 : giftPosition + 1, new ShowMoreBean(R.mipmap.ic_grab_seat, R.string.grab_seat, false, RECORDER_SEAT));
                        choiceAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                //是否显示 发红包
                if (!isPublishRedPack) {
                    // The red packet is added only for viewers in a live room, and only when it is
                    // not already in the list. It goes after chat, and after screen capture when
                    // that is present.
                    arrays.add(screenCaptureChecked ? 2 : 1, new ShowMoreBean(R.mipmap.ic_publish_red_pack, R.string.send_red_pack, false, AUDIENCE_PUBLISH_RED_PACK));
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        }

        // Screen capture follows the field set by setIsLiveRoom. A missing item is reinserted at
        // index 4 for hosts, after the camera item, or at index 1 for viewers, after chat. A
        // present item is removed when the field is false.
        if (this.isLiving) {
            if (!screenCaptureChecked) {
                arrays.add(isRecorder ? 4 : 1, new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, SCREEN_CAPTURE));
                choiceAdapter.notifyDataSetChanged();
            }
        } else {
            if (screenCaptureChecked && screenCapture != null) {
                arrays.remove(screenCapture);
                choiceAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnShareLiveRoomListener(OnShareLiveRoomListener shareLiveRoomListener) {
        this.shareListener = shareLiveRoomListener;
    }

    // Called from the ShareIconAdapter click callback with the share type the adapter reports.
    public interface OnShareLiveRoomListener {
        /**
         * 根据直播间底部弹窗分享类型
         */
        void shareByType(int shareType);
    }
}
