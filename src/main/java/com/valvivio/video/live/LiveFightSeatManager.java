/*
 * Shows one contested seat in a live room and lets a viewer pay to take it. updateSeatData stores
 * the server's level-1 seat, sets its level to 1, and shows either the occupant's avatar and badge
 * or hides both. A tap on the seat layout opens a dialog. Its confirm callback either shows a
 * refusal toast (when the user is the anchor or already holds the seat) or checks the cached coin
 * balance and sends the grab request. A successful response goes back into updateSeatData, and the
 * asset info is fetched again. setVid and setAnchorName supply the room id and anchor name that
 * the request sends.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.SingleSeatInfoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.SingleToast;

public class LiveFightSeatManager implements View.OnClickListener {

    private String mAnchorName;
    /**
     * The seat that is drawn and that a tap acts on. It stays null until updateSeatData runs, and
     * until then taps return without opening the dialog.
     */
    private SingleSeatInfoEntity mSeatLevel1;
    //记录座位是否有人
    private boolean mIsSomeOne1 = false;
    private Activity mActivity;
    private String vid;
    /**
     * Whether the current user owns the room. The anchor still gets the dialog, but confirming
     * only shows a toast.
     */
    private boolean mIsAnchor;

    //座位元素
    private View cl_fightSeat;
    private ImageView iv_seatHeader1;
    private ImageView level1;
    /**
     * The seat picked by the last tap. isMoneyEnough and requestFightSeat read its level and
     * next_ecoin price, so onClick must set it before either runs.
     */
    private SingleSeatInfoEntity mSelectedSeatInfoEntity;
    private Preferences mPref;

    public LiveFightSeatManager(Activity context, View parentView, boolean isAnchor) {
        this.mActivity = context;
        mIsAnchor = isAnchor;
        initSeatView(parentView);
        mPref = Preferences.getInstance(mActivity);
    }

    private void initSeatView(View parentView) {
        cl_fightSeat = parentView.findViewById(R.id.live_layout_seat);
        iv_seatHeader1 = parentView.findViewById(R.id.iv_seatHeader1);
        level1 = parentView.findViewById(R.id.level1);
        cl_fightSeat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Assigned before the switch, so a click from any view id still selects the level-1 seat.
        mSelectedSeatInfoEntity = mSeatLevel1;
        switch (view.getId()) {
            case R.id.live_layout_seat:
                mSelectedSeatInfoEntity = mSeatLevel1;
                break;
        }
        if (mSelectedSeatInfoEntity == null) {
            return;
        }
        // The dialog receives the seat's level and the anchor flag; the lambda runs when the user
        // confirms.
        DialogUtil.showFightSeatDialog(mActivity, mSelectedSeatInfoEntity.getLevel(), mIsAnchor, mSelectedSeatInfoEntity, (ikListener) -> {
            if (mIsAnchor) {
                SingleToast.showCustomToast(mActivity, R.drawable.ic_toast_fight, R.string.cant_fight_seat_in_your_room);
            } else if (!mPref.getUserNumber().equals(mSelectedSeatInfoEntity.getName())) {
                mPref.getInt("NOBLE_LEVEL", 0);
                requestFightSeat();
            } else {
                SingleToast.showCustomToast(mActivity, R.drawable.ic_toast_fight, R.string.your_in_seat_cant_fight);
            }
        });
    }

    /**
     * seatInfoEntity must be non-null. The panel is made visible even when the seat is empty, so
     * an empty seat shows the layout without an avatar or badge.
     */
    public void updateSeatData(SeatInfoEntity seatInfoEntity) {
        cl_fightSeat.setVisibility(View.VISIBLE);
        mSeatLevel1 = seatInfoEntity.getLevel1();
        if (mSeatLevel1 != null) {
            // The level is fixed at 1 because this panel holds only the level-1 seat, and that
            // level is later passed to the dialog and sent in the grab request.
            mSeatLevel1.setLevel(1);
        }
        mIsSomeOne1 = mSeatLevel1 != null && !TextUtils.isEmpty(mSeatLevel1.getName());
        if (mIsSomeOne1) {
            iv_seatHeader1.setVisibility(View.VISIBLE);
            level1.setVisibility(View.VISIBLE);
            // A stealth occupant is drawn with the mystery-man image instead of the avatar URL;
            // setImageResource also resets its badge to the normal seat image.
            if (seatInfoEntity.getLevel1().isLive_stealth()) {
                iv_seatHeader1.setImageResource(R.drawable.ic_mystery_man);
            } else if (FlavorUtils.isSupportYouShouFunction()) {
                ImageUtil.load(mActivity, iv_seatHeader1, mSeatLevel1.getLogourl(), R.mipmap.ys_default_profile);
            } else {
                ImageUtil.load(mActivity, iv_seatHeader1, mSeatLevel1.getLogourl(), R.drawable.ic_default_bg);
            }
            setImageResource(mActivity, mSeatLevel1, level1);
        } else {
            iv_seatHeader1.setVisibility(View.GONE);
            level1.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the badge by priority: rice ranking 1–3, then gt 1–3, then noble level 1–7, then VIP
     * level 1–30 in bands of five. For example, ranking 0, gt 0, noble 0 and VIP 12 gives
     * ic_seat_vip_11_15. Values outside these ranges keep ic_seat_normal, and stealth always
     * forces ic_seat_normal.
     */
    public static void setImageResource(Context context, SingleSeatInfoEntity seatInfoEntity, ImageView view) {
        int pic = R.drawable.ic_seat_normal;
        if (seatInfoEntity.getRice_ranking() > 0 && seatInfoEntity.getRice_ranking() <= 3) {
            pic = new int[]{R.drawable.ic_seat_list1, R.drawable.ic_seat_list2, R.drawable.ic_seat_list3}[seatInfoEntity.getRice_ranking() - 1];
        } else if (seatInfoEntity.getGt() > 0 && seatInfoEntity.getGt() <= 3) {
            pic = new int[]{R.drawable.ic_seat_guard1, R.drawable.ic_seat_guard2, R.drawable.ic_seat_guard3}[seatInfoEntity.getGt() - 1];
        } else if (seatInfoEntity.getNoble_level() > 0 && seatInfoEntity.getNoble_level() <= 7) {
            pic = new int[]{R.drawable.ic_seat_noble1, R.drawable.ic_seat_noble2, R.drawable.ic_seat_noble3,
                    R.drawable.ic_seat_noble4, R.drawable.ic_seat_noble5, R.drawable.ic_seat_noble6,
                    R.drawable.ic_seat_noble7}[seatInfoEntity.getNoble_level() - 1];
        } else if (seatInfoEntity.getVip_level() > 0 && seatInfoEntity.getVip_level() <= 30) {
            int level = seatInfoEntity.getVip_level();
            if (level >= 1 && level <= 5) {
                pic = R.drawable.ic_seat_vip_1_5;
            } else if (level >= 6 && level <= 10) {
                pic = R.drawable.ic_seat_vip_6_10;
            } else if (level >= 11 && level <= 15) {
                pic = R.drawable.ic_seat_vip_11_15;
            } else if (level >= 16 && level <= 20) {
                pic = R.drawable.ic_seat_vip_16_20;
            } else if (level >= 21 && level <= 25) {
                pic = R.drawable.ic_seat_vip_21_25;
            } else if (level >= 26 && level <= 30) {
                pic = R.drawable.ic_seat_vip_26_30;
            } else {
                pic = -1;
            }
        }
        if (seatInfoEntity.isLive_stealth()) {
            pic = R.drawable.ic_seat_normal;
        }
        // -1 leaves the view's current image unchanged instead of setting a resource.
        if (pic != -1) {
            view.setImageResource(pic);
        }
    }


    /**
     * Compares the locally stored coin balance (0 if it was never saved) with the seat's next
     * price. A balance equal to the price is enough; a shortfall opens the recharge dialog and
     * blocks the request.
     */
    private boolean isMoneyEnough() {
        long ecoin = Preferences.getInstance(mActivity).getLong("key_param_asset_e_coin_account", 0L);
        long needEcoin = mSelectedSeatInfoEntity.getNext_ecoin();
        if (ecoin < needEcoin) {
            DialogUtil.showMoneyNotEnoughDialog1(mActivity, false);
            return false;
        } else {
            return true;
        }
    }

    private void requestFightSeat() {
        if (!isMoneyEnough()) return;
        // Sends the anchor name, seat level, price and room id. vid and mAnchorName are null
        // unless their setters ran first.
        ApiHelper.getInstance(YZBApplication.getApp()).gLiveFightSeat(mAnchorName, mSelectedSeatInfoEntity.getLevel(), mSelectedSeatInfoEntity.getNext_ecoin(), vid, new MyRequestCallBack<SeatInfoEntity>() {

            @Override
            public void onSuccess(SeatInfoEntity entity) {
                // The response carries the new seat state, so the seat is redrawn from it, and the
                // assets are reloaded because coins were spent.
                updateSeatData(entity);
                ApiUtil.getAssetInfo(mActivity);
            }

            @Override
            public void onFailure(String msg) {
                SingleToast.showCustomToast(mActivity, R.drawable.ic_toast_fight, R.string.fight_seat_failure);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                // The server can still report a coin shortfall after the local check passed; that
                // case gets the recharge dialog instead of a toast.
                if ("E_ECOIN_NOT_ENOUGH".equals(code)) {
                    DialogUtil.showMoneyNotEnoughDialog1(mActivity, false);
                    return;
                }
                if ("E_GRAB_SEAT_VIP_LIMIT_FAIL".equals(code)){
                    SingleToast.showCustomToast(mActivity, R.drawable.ic_toast_fight, R.string.other_is_vip_cant_fight);
                }else{
                    SingleToast.showCustomToast(mActivity, R.drawable.ic_toast_fight, R.string.fight_seat_failure);
                }
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }
        });
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAnchorName(String anchorName) {
        this.mAnchorName = anchorName;
    }
}
