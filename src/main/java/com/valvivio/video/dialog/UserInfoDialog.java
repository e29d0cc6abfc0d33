/*
 * Shows a profile card for a user in a player or live room, pinned to the bottom of the screen.
 * Callers enter through show or the twelve-argument showUserInfoPopView. When isShowMyteryMan is
 * set, that overload first fetches identify info; the thirteen-argument overload then fetches the
 * full profile and, only on success, shows the dialog and picks one of four layouts by noble
 * level, VIP level or hidden-identity state. It then fills the profile fields and wires the
 * action, follow, home page, chat, comment and fans-group controls, handing follow handling to
 * setUserInfoPopupViewFollow. The currentVideo and mListener fields are read by click handlers
 * long after the call returns, and mListener is assigned only through setListener.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.live_new.IdentifyEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.inter.GetAttentionStatus;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MyUserPhoto;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * The content view is replaced on every profile load, so view lookups are meaningful only after
 * the loader's success callback has set a layout.
 */
public class UserInfoDialog extends Dialog {
    /**
     * The host activity, taken by casting the constructor's context, so a non-Activity context
     * fails with ClassCastException. It supplies strings, resources and the request tag, and
     * private chat casts it to PlayerActivity.
     */
    private Activity mActivity;
    /**
     * Gives the signed-in user's number, which is compared against profile names to hide controls
     * on the viewer's own card.
     */
    private Preferences mPref;
    /**
     * The video the card was opened for. Each showUserInfoPopView call overwrites it, and the
     * manager and comment click handlers read it later, so setCurrentVideo changes what those
     * clicks use.
     */
    private VideoEntity2 currentVideo;
    /**
     * The room listener used by the follow callbacks and the comment button. It is separate from
     * the roomManagerListener argument and is assigned only through setListener.
     */
    private LiveRoomManager.RoomManagerListener mListener;

    public UserInfoDialog(Context context) {
        super(context, R.style.FullScreenUserInfoDialog);
        mActivity = (Activity) context;
        mPref = Preferences.getInstance(getContext());
    }

    /**
     * A plain pass-through; every layout swap in this class goes through it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * No layout is set at creation; the content view is chosen later from the fetched profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * A pass-through; click handlers call it before handing off to other dialogs or to the room
     * listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sizes and places the window each time the dialog is shown. The profile loader calls this
     * before it chooses a layout, so sizing never depends on which layout is used.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // In portrait the card spans the full screen width and sits on the bottom edge.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;
                dialogWindow.setGravity(Gravity.BOTTOM);
            } else {
                // DisplayMetrics follows the current orientation, so in landscape heightPixels is
                // the short side. On a 2340x1080 screen held sideways, the card is 1080 px wide
                // and pinned to the bottom end corner.
                lp.width = mActivity.getResources().getDisplayMetrics().heightPixels;
                dialogWindow.setGravity(Gravity.END | Gravity.BOTTOM);
            }
            // The attributes must be written back for the width change to take effect.
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
    }

    /**
     * Use this entry point when identify state may matter. With isShowMyteryMan it posts name and
     * vid to the identify endpoint and continues only on success, passing the response body as
     * identifyEntity; otherwise it continues at once with null. When the identify request fails,
     * only the callback's error toast appears and no profile is loaded.
     */
    public void showUserInfoPopView(final WeakReference<Activity> activityWeakRef, final VideoEntity2 videoEntity, final String userId, final boolean isRecording, final boolean isSelfRoom, final boolean isLiveRoom, final ChatHelper mChatHelper, final LiveRoomManager.RoomManagerListener roomManagerListener, final int orientation, final GetAttentionStatus getAttentionStatus, boolean isShowMyteryMan, final boolean isLinkMic) {
        if (isShowMyteryMan) {
            ((PostRequest<IdentifyEntity>) ((PostRequest<IdentifyEntity>) ((PostRequest<IdentifyEntity>) OkGo.<IdentifyEntity>post(ApiConstant.getLotusMysterIndetifyInfo()).tag(mActivity)).params("name", userId)).params("vid", videoEntity.getVid()))
                    .executeLotus(new LotusCallback<IdentifyEntity>() {
                        @Override
                        protected boolean enableErrorToast() {
                            // Lets the callback base show a toast when the identify request fails.
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<IdentifyEntity> response) {
                            showUserInfoPopView(activityWeakRef, videoEntity, userId, isRecording, isSelfRoom, isLiveRoom, mChatHelper, roomManagerListener, orientation, getAttentionStatus, isShowMyteryMan, isLinkMic, response.body());
                        }

                    });
        } else {
            // A null identifyEntity makes the loader choose a full profile layout.
            showUserInfoPopView(activityWeakRef, videoEntity, userId, isRecording, isSelfRoom, isLiveRoom, mChatHelper, roomManagerListener, orientation, getAttentionStatus, isShowMyteryMan, isLinkMic, null);
        }
    }

    /**
     * Same arguments and behavior as the twelve-argument showUserInfoPopView, which it calls
     * directly.
     */
    public void show(final WeakReference<Activity> activityWeakRef, final VideoEntity2 videoEntity, final String userId, final boolean isRecording, final boolean isSelfRoom, final boolean isLiveRoom, final ChatHelper mChatHelper, final LiveRoomManager.RoomManagerListener roomManagerListener, final int orientation, final GetAttentionStatus getAttentionStatus, boolean isShowMyteryMan, final boolean isLinkMic) {
        showUserInfoPopView(activityWeakRef, videoEntity, userId, isRecording, isSelfRoom, isLiveRoom, mChatHelper, roomManagerListener, orientation, getAttentionStatus, isShowMyteryMan, isLinkMic);
    }

    /**
     * Sets up the follow toggle and hides the follow and action controls when the card is the
     * viewer's own. The vid is non-empty only when the loader opened the anchor's card, and only
     * then do the success callbacks notify mListener.
     */
    private void setUserInfoPopupViewFollow(final BaseUserEntity user, final String vid, final GetAttentionStatus getAttentionStatus) {
        final TextView followTv = (TextView) findViewById(R.id.user_follow_status_tv);
        final TextView actionBtn = (TextView) findViewById(R.id.player_action_btn);
        final TextView fansCount = (TextView) findViewById(R.id.user_fans_tv);
        // Sets the starting label: a followed flag of 1 shows followed in color_3, and any other
        // value shows follow_plus in colorRed1.
        if (user.getFollowed() == 1) {
            followTv.setText(mActivity.getString(R.string.followed));
            followTv.setTextColor(mActivity.getResources().getColor(R.color.color_3));
        } else {
            followTv.setText(this.mActivity.getString(R.string.follow_plus));
            followTv.setTextColor(mActivity.getResources().getColor(R.color.colorRed1));
        }
        // On the viewer's own card there is no follow control, and the action button keeps its
        // space but is invisible.
        if (mPref.getUserNumber().equals(user.getName())) {
            followTv.setVisibility(View.GONE);

            actionBtn.setVisibility(View.INVISIBLE);
        }
        followTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read at click time and each success flips it, so repeated
                        // taps alternate between unfollow and follow requests.
                        if (user.getFollowed() == 1) {
                            ApiHelper.setUnFollow(mActivity, user.getName(),
                                    vid, new LotusCallback<DataEntity>() {
                                        @Override
                                        public void onSuccess(Response<DataEntity> response) {
                                            DataEntity dataEntity = response.body();
                                            // The label and flag change only when the body is
                                            // present and its data is true; any other success
                                            // response leaves the card as it was.
                                            if (dataEntity != null && dataEntity.getData()) {
                                                followTv.setText(mActivity.getString(R.string.follow_plus));
                                                user.setFollowed(0);
                                                // The optional GetAttentionStatus callback receives
                                                // 0 after an unfollow.
                                                if (getAttentionStatus != null) {
                                                    getAttentionStatus.getStatus(0);
                                                }
                                                followTv.setTextColor(mActivity.getResources().getColor(R.color.colorRed1));
                                                if (!TextUtils.isEmpty(vid)) {// 代表 UserInfo被弹出来时是在直播间
                                                    mListener.unFollowAnchor();
                                                }
                                                try {
                                                    // The fans count is adjusted from its displayed
                                                    // text, so 120 becomes 119. Text that does not parse
                                                    // as an int leaves the count unchanged and only
                                                    // prints the stack trace.
                                                    fansCount.setText((Integer.parseInt(fansCount.getText().toString()) - 1) + "");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLotusError(int code, String msg) {
                                            super.onLotusError(code, msg);
                                            // After the base handling, server errors go to
                                            // RequestUtil with their message; the label and flag
                                            // stay unchanged.
                                            RequestUtil.handleRequestFailed(msg);
                                        }
                                    });
                        } else {
                            ApiHelper.setFollow(mActivity, user.getName(), vid,
                                    new LotusCallback<DataEntity>() {
                                        @Override
                                        public void onSuccess(Response<DataEntity> response) {
                                            DataEntity dataEntity = response.body();
                                            if (dataEntity != null && dataEntity.getData()) {
                                                followTv.setText(mActivity.getString(R.string.followed));
                                                followTv.setTextColor(mActivity.getResources().getColor(R.color.color_3));
                                                if (getAttentionStatus != null) {
                                                    // The optional GetAttentionStatus callback receives
                                                    // 1 after a follow.
                                                    getAttentionStatus.getStatus(1);
                                                }
                                                user.setFollowed(1);
                                                // Only a follow shows a success toast; an unfollow
                                                // changes the card without one.
                                                SingleToast.show(mActivity, R.string.msg_follow_success);
                                                if (!TextUtils.isEmpty(vid))// 代表 UserInfo被弹出来时是在直播间
                                                    mListener.followAnchor();
                                                try {
                                                    // Same text-based adjustment in the other direction:
                                                    // a displayed 120 becomes 121.
                                                    fansCount.setText((Integer.parseInt(fansCount.getText().toString()) + 1) + "");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLotusError(int code, String msg) {
                                            super.onLotusError(code, msg);
                                            // As in the unfollow path, a failure only reports the
                                            // message and leaves the card untouched.
                                            RequestUtil.handleRequestFailed(msg);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Loads the full profile for userId and builds the card inside the success callback, so
     * nothing is shown until the response arrives. isAnchor compares userId with the video owner's
     * name. It decides whether the follow setup gets the video id and whether the video title and
     * topic are shown. currentVideo is replaced before the request starts, so a click on an older
     * card reads the newest video.
     */
    public void showUserInfoPopView(final WeakReference<Activity> activityWeakRef, final VideoEntity2 videoEntity, final String userId, final boolean isRecording, final boolean isSelfRoom, final boolean isLiveRoom, final ChatHelper mChatHelper, final LiveRoomManager.RoomManagerListener roomManagerListener, final int orientation, final GetAttentionStatus getAttentionStatus, boolean isShowMyteryMan, boolean isLinkMic, IdentifyEntity identifyEntity) {
        this.currentVideo = videoEntity;
        final boolean isAnchor = userId.equals(videoEntity.getName());
        // The signed-in user's number, used when choosing the action button and when deciding
        // whether the identify button and fans-group taps apply.
        String currenUserNumber = Preferences.getInstance(getContext()).getUserNumber();
        ApiHelper.userinfoFull(mActivity, userId, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                final UserFullEntity entity = response.body();
                // Nothing is shown when the activity is finishing or the body is null, so a
                // closing screen never gets a dialog.
                if (!mActivity.isFinishing() && entity != null) {
                    final User user = entity.getUser();
                    // The fetched user is cached for chat before any view work, even if a later
                    // layout step fails.
                    ChatUserUtil.saveUserinfoToCache(user);
                    // show runs before setContentView. The window is sized first, and the chosen
                    // layout then replaces whatever content an earlier load left behind.
                    show();
                    // Stays null only in the hidden-identity branch; each full layout looks up its
                    // own portrait view.
                    MyUserPhoto live_user_portrait = null;
                    boolean isHiddenIdentity = false;
                    // The full card is used when any one of these holds: the target is the anchor,
                    // the user is not in live stealth, identify display was not requested, no
                    // identify info came back, or the viewer has already identified this user.
                    // Only a non-anchor stealth user with a non-null, unidentified identifyEntity
                    // gets the hidden layout. That also guarantees identifyEntity is non-null at
                    // the later isAvailable call.
                    if (isAnchor || !user.isLive_stealth() || !isShowMyteryMan || identifyEntity == null || identifyEntity.isIdentify()) {
                        // A noble level of 5 or above takes priority over VIP level, so a user
                        // with noble 6 and VIP 20 gets the noble layout.
                        if (user.getNoble_level() >= 5) {
                            setContentView(R.layout.dialog_noble_user_info_layout);
                            live_user_portrait = (MyUserPhoto) UserInfoDialog.this.findViewById(R.id.live_user_portrait);
                            View bg = UserInfoDialog.this.findViewById(R.id.live_vip_head_bg);

                            final AppCompatImageView live_vip_head_stoke = (AppCompatImageView) UserInfoDialog.this.findViewById(R.id.live_vip_head_stoke);
                            // The frame view starts hidden. Levels 6 and 7 make it visible again,
                            // and level 5 can show it only through a pendant.
                            live_vip_head_stoke.setVisibility(View.GONE);
                            final int level = user.getNoble_level();
                            // Per-level image URLs come from preferences keyed by level, for
                            // example ui_noble_profile_bg_6 for level 6; an empty string means
                            // there is no remote image.
                            final String bgUrl = Preferences.getInstance().getString("ui_noble_profile_bg_" + level, "");
                            final String drawUrl = Preferences.getInstance().getString("ui_noble_profile_" + level, "");

                            // The local background resource. It stays 0 for levels above 7, which
                            // clears the background when no remote URL exists.
                            int res = 0;

                            if (level == 5) {
                                res = R.drawable.ic_vip_head_bg5;
                                // A positive pendant id is itself the preference key for its frame
                                // URL. With a URL the pendant frame is drawn; without one the
                                // frame stays hidden.
                                if (user.getUserPendant() > 0) {
                                    String url = Preferences.getInstance().getString(String.valueOf(user.getUserPendant()), "");
                                    if (!TextUtils.isEmpty(url)) {
                                        UserUtil.frameRelative(getContext(), live_vip_head_stoke, live_user_portrait, url, user.getUserPendant());
                                    } else {
                                        live_vip_head_stoke.setVisibility(View.GONE);
                                    }
                                } else {
                                    live_vip_head_stoke.setVisibility(View.GONE);
                                }
                            } else if (level == 6) {
                                // When no pendant URL is found, level 6 falls back to the remote
                                // level frame, and to the local ic_king frame when that URL is
                                // empty too.
                                live_vip_head_stoke.setVisibility(View.VISIBLE);
                                res = R.drawable.ic_vip_head_bg6;
                                if (user.getUserPendant() > 0) {
                                    String url = Preferences.getInstance().getString(String.valueOf(user.getUserPendant()), "");
                                    if (!TextUtils.isEmpty(url)) {
                                        UserUtil.frameRelative(getContext(), live_vip_head_stoke, live_user_portrait, url, user.getUserPendant());
                                    } else {
                                        if (TextUtils.isEmpty(drawUrl)) {
                                            UserUtil.frameRelativeold(live_vip_head_stoke, live_user_portrait, R.drawable.ic_king, 310, 368);
                                        } else {
                                            UserUtil.frameRelativeold(live_vip_head_stoke.getContext(), live_vip_head_stoke, live_user_portrait, drawUrl);
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(drawUrl)) {
                                        UserUtil.frameRelativeold(live_vip_head_stoke, live_user_portrait, R.drawable.ic_king, 310, 368);
                                    } else {
                                        UserUtil.frameRelativeold(live_vip_head_stoke.getContext(), live_vip_head_stoke, live_user_portrait, drawUrl);
                                    }
                                }
                            } else if (level == 7) {
                                // Level 7 follows the same order as level 6, but its local
                                // fallback is ic_emperor.
                                live_vip_head_stoke.setVisibility(View.VISIBLE);
                                res = R.drawable.ic_vip_emperor_head_bg;
                                if (user.getUserPendant() > 0) {
                                    String url = Preferences.getInstance().getString(String.valueOf(user.getUserPendant()), "");
                                    if (!TextUtils.isEmpty(url)) {
                                        UserUtil.frameRelative(getContext(), live_vip_head_stoke, live_user_portrait, url, user.getUserPendant());
                                    } else {
                                        if (TextUtils.isEmpty(drawUrl)) {
                                            UserUtil.frameRelativeold(live_vip_head_stoke, live_user_portrait, R.drawable.ic_emperor, 310, 368);
                                        } else {
                                            UserUtil.frameRelativeold(live_vip_head_stoke.getContext(), live_vip_head_stoke, live_user_portrait, drawUrl);
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(drawUrl)) {
                                        UserUtil.frameRelativeold(live_vip_head_stoke, live_user_portrait, R.drawable.ic_emperor, 310, 368);
                                    } else {
                                        UserUtil.frameRelativeold(live_vip_head_stoke.getContext(), live_vip_head_stoke, live_user_portrait, drawUrl);
                                    }
                                }
                            }
                            // Without a remote background, the local level resource is used
                            // directly.
                            if (TextUtils.isEmpty(bgUrl)) {
                                bg.setBackgroundResource(res);
                            } else {
                                // With a remote background, the local resource is the placeholder
                                // and error image while Glide loads into a custom target that sets
                                // the view's background.
                                Glide.with(bg.getContext())
                                        .asDrawable()
                                        .load(bgUrl)
                                        .error(res)
                                        .placeholder(res)
                                        .into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // Results that arrive after the dialog is hidden are
                                                // dropped, so a closed card's view is never updated.
                                                if (!isShowing())
                                                    return;
                                                bg.setBackground(resource);

                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                                // The same showing check applies when Glide clears
                                                // the target.
                                                if (!isShowing())
                                                    return;
                                                bg.setBackground(placeholder);
                                            }
                                        });
                            }
                        } else if (user.getVip_level() >= 3) {
                            int background = 0;
                            String color = "0";
                            setContentView(R.layout.dialog_vip_user_info_layout);
                            live_user_portrait = (MyUserPhoto) UserInfoDialog.this.findViewById(R.id.live_user_portrait);
                            View bg = UserInfoDialog.this.findViewById(R.id.live_vip_head_bg);
                            final int level = user.getVip_level();
                            final AppCompatImageView live_vip_head_stoke = (AppCompatImageView) UserInfoDialog.this.findViewById(R.id.live_vip_head_stoke);
                            // The badge view is hidden here, but the certification and noble steps
                            // further down may show it again.
                            UserInfoDialog.this.findViewById(R.id.live_guanv).setVisibility(View.GONE);


                            if (user.getUserPendant() > 0) {
                                String url = Preferences.getInstance().getString(String.valueOf(user.getUserPendant()), "");
                                if (!TextUtils.isEmpty(url)) {
                                    UserUtil.frameRelative(getContext(), live_vip_head_stoke, live_user_portrait, url, user.getUserPendant());
                                } else {
                                    live_vip_head_stoke.setVisibility(View.GONE);
                                }
                            } else {
                                live_vip_head_stoke.setVisibility(View.GONE);
                            }

                            // Levels are matched in bands that select both a resource and a border
                            // color. For example, level 12 falls in 11 to 15 and gives
                            // bg_vip_level_11_15 with border #6DC6E6.
                            if (level >= 3 && level <= 5) {
                                background = R.mipmap.bg_vip_level_3_5;
                                color = "#FFD976";
                            } else if (level >= 6 && level <= 10) {
                                background = R.mipmap.bg_vip_level_6_10;
                                color = "#6DE6BF";
                            } else if (level >= 11 && level <= 15) {
                                background = R.mipmap.bg_vip_level_11_15;
                                color = "#6DC6E6";
                            } else if (level >= 16 && level <= 20) {
                                background = R.mipmap.bg_vip_level_16_20;
                                color = "#B46DE6";
                            } else if (level >= 21 && level <= 25) {
                                background = R.mipmap.bg_vip_level_21_25;
                                color = "#F16FBB";
                            } else if (level >= 26 && level <= 30) {
                                background = R.mipmap.bg_vip_level_26_30;
                                color = "#5B75FD";
                            }
                            live_user_portrait.setBorderColor(Color.parseColor(color));
                            bg.setBackgroundResource(background);
                        } else {
                            // Everyone else gets the standard layout, which has only the pendant
                            // frame logic.
                            setContentView(R.layout.dialog_new_full_user_info_layout);
                            live_user_portrait = (MyUserPhoto) UserInfoDialog.this.findViewById(R.id.live_user_portrait);
                            final AppCompatImageView live_vip_head_stoke = (AppCompatImageView) UserInfoDialog.this.findViewById(R.id.live_vip_head_stoke);

                            if (user.getUserPendant() > 0) {
                                String url = Preferences.getInstance().getString(String.valueOf(user.getUserPendant()), "");
                                if (!TextUtils.isEmpty(url)) {
                                    UserUtil.frameRelative(getContext(), live_vip_head_stoke, live_user_portrait, url, user.getUserPendant());
                                } else {
                                    live_vip_head_stoke.setVisibility(View.GONE);
                                }
                            } else {
                                live_vip_head_stoke.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        setContentView(R.layout.dialog_msytery_man_layout);
                        // This marks the hidden-identity layout. Only the hang-up and identify
                        // buttons are set up for it, and the method returns before the profile
                        // fields are filled.
                        isHiddenIdentity = true;
                    }
                    // The hang-up button is wired on every layout, the hidden one included,
                    // because this runs before the hidden-identity branch.
                    Button btn_cancel_micphone = findViewById(R.id.btn_cancel_micphone);
                    if (isLinkMic) {
                        // On a linked mic, the button closes the card first and then asks the room
                        // listener to hang up.
                        btn_cancel_micphone.setVisibility(View.VISIBLE);
                        btn_cancel_micphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                roomManagerListener.onHangUp();
                            }
                        });
                    } else {
                        btn_cancel_micphone.setVisibility(View.GONE);
                    }
                    if (isHiddenIdentity) {
                        TextView tv_identify = (TextView) findViewById(R.id.tv_identify);
                        // The identify button appears only when identify is available and the card
                        // is not the viewer's own; otherwise it keeps its space as INVISIBLE.
                        if (identifyEntity.isAvailable() && !currenUserNumber.equals(userId)) {
                            tv_identify.setVisibility(View.VISIBLE);
                            tv_identify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The card closes before the identify dialog opens, and the
                                    // dialog gets the price from identifyEntity.
                                    dismiss();
                                    DialogUtil.showIdentifyDialog(mActivity, userId, videoEntity.getVid(), identifyEntity.getPrice(), new LotusCallback<String>() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String message = response.body();
                                            // An empty body counts as no result: no toast and no
                                            // reload.
                                            if (TextUtils.isEmpty(message)) {
                                                return;
                                            }
                                            // After success the card is reloaded through the
                                            // twelve-argument overload with isShowMyteryMan false.
                                            // That skips the identify request and passes a null
                                            // identifyEntity, so a full layout is chosen.
                                            SingleToast.show(mActivity, R.string.operate_success);
                                            // 刷新数据
                                            showUserInfoPopView(activityWeakRef, videoEntity, userId, isRecording, isSelfRoom, isLiveRoom, mChatHelper, roomManagerListener, orientation, getAttentionStatus, false, isLinkMic);
                                        }

                                        @Override
                                        public void onLotusError(int code, String msg) {
                                            super.onLotusError(code, msg);
                                            // Other error codes get only the base handling.
                                            if (code == 19009) {
                                                DialogUtil.showYiCoinShortageDialog1(new WeakReference<Activity>(mActivity));// code = 19009 提示息币少
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            tv_identify.setVisibility(View.INVISIBLE);
                        }
                        return;
                    }

                    // Most of these views are used without null checks, so the three full layouts
                    // need to provide them; the badge view is the one checked for absence.
                    final ImageView live_guanv = (ImageView) UserInfoDialog.this.findViewById(R.id.live_guanv);
                    final TextView nameTv = (TextView) UserInfoDialog.this.findViewById(R.id.user_name_tv);
                    final TextView tvSex = (TextView) UserInfoDialog.this.findViewById(R.id.user_level_sex);
                    final TextView tvLevel = (TextView) UserInfoDialog.this.findViewById(com.qzlemontea.R.id.user_level_tv);
                    final ImageView ivVipLevel = (ImageView) UserInfoDialog.this.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
                    final TextView locationTv = (TextView) UserInfoDialog.this.findViewById(R.id.location_tv);
                    final TextView titleTv = (TextView) UserInfoDialog.this.findViewById(R.id.video_title_tv);
                    final TextView tvClassify = (TextView) UserInfoDialog.this.findViewById(R.id.video_title_classify);
                    final TextView actionBtn = (TextView) UserInfoDialog.this.findViewById(R.id.player_action_btn);
                    final TextView tvTitle = (TextView) UserInfoDialog.this.findViewById(com.qzlemontea.R.id.user_title_tv);
                    final ImageView ivAnchorLevel = (ImageView) findViewById(R.id.user_anchor_level_iv);
                    final TextView tvUnionName = (TextView) findViewById(R.id.tv_user_union_name);
                    final TextView tvConstellation = (TextView) findViewById(R.id.user_constellation_new_tv);
                    final ImageView ivNobleLevel = (ImageView) findViewById(com.qzlemontea.R.id.user_noble_level_new_iv);
                    final ViewGroup mFansGroupLayout = (ViewGroup) findViewById(R.id.fans_group_layout);
                    final ImageView mIcFansLevel = (ImageView) findViewById(R.id.ic_fans_level);
                    final TextView mTvFansGroupName = (TextView) findViewById(R.id.tv_fans_group_name);
                    /*粉丝徽章*/
                    final ImageView user_badge_level_iv = (ImageView) findViewById(R.id.user_badge_level_iv);
                    if (user_badge_level_iv != null) {
                        // The badge icon URL is looked up in preferences by entity.userBadge, and
                        // an empty result hides the view.
                        String badgeUrl = Preferences.getInstance().getString("badge_icon_" + entity.userBadge);
                        if (TextUtils.isEmpty(badgeUrl)) {
                            user_badge_level_iv.setVisibility(View.GONE);
                        } else {
                            user_badge_level_iv.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(badgeUrl).into(user_badge_level_iv);
                        }

                    }

                    // A manager click closes the card and opens the manager view for this user,
                    // passing currentVideo rather than the videoEntity argument.
                    final View.OnClickListener managerOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            DialogUtil.showManagerView(activityWeakRef, user.getName(), isRecording, mChatHelper, currentVideo, roomManagerListener);
                        }
                    };
                    // A report click reports the video when the card is the anchor's, and the user
                    // otherwise; the card stays open.
                    final View.OnClickListener reportOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userId != null && userId.equals(videoEntity.getName())) {
                                roomManagerListener.reportVideo(videoEntity.getVid());
                            } else {
                                roomManagerListener.reportUser(userId);
                            }
                        }
                    };
                    // The action button takes the first match: a viewer who owns the video gets
                    // manager. A room manager gets report on the anchor's card and manager on
                    // anyone else's. A super manager gets manager, and everyone else gets report.
                    if (currenUserNumber.equals(videoEntity.getName())) {
                        actionBtn.setText(R.string.anchor_manager);
                        actionBtn.setOnClickListener(managerOnClick);
                    } else if (roomManagerListener.isManager(currenUserNumber, videoEntity.getName())) {
                        if (userId != null && userId.equals(videoEntity.getName())) {
                            actionBtn.setText(R.string.report);
                            actionBtn.setOnClickListener(reportOnClick);
                        } else {
                            actionBtn.setText(R.string.anchor_manager);
                            actionBtn.setOnClickListener(managerOnClick);
                        }
                    } else if (Utils.isSuperManager(activityWeakRef.get(), YZBApplication.getUser_2().getName())) {
                        actionBtn.setText(R.string.anchor_manager);
                        actionBtn.setOnClickListener(managerOnClick);
                    } else {
                        actionBtn.setText(R.string.report);
                        actionBtn.setOnClickListener(reportOnClick);
                    }


                    // The title tag is shown only when the title name is non-empty, on a drawable
                    // built from the title color.
                    if (TextUtils.isEmpty(user.getTitle_name())) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setBackground(UserUtil.getUserTitleDrawable(getContext(), user.getTitle_color()));
                        tvTitle.setText(user.getTitle_name());
                    }

                    tvLevel.setVisibility(View.VISIBLE);
                    UserUtil.setUserLevel(tvLevel, 1, user.getLevel());
                    ivVipLevel.setVisibility(View.VISIBLE);
                    UserUtil.setUserLevel(ivVipLevel, 2, user.getVip_level());

                    // The portrait is loaded only when the layout branch found one.
                    if (live_user_portrait != null) {
                        UserUtil.showUserPhoto(getContext(), user.getLogourl(), live_user_portrait);
                    }
                    // The certification badge and the noble icon share live_guanv, and each is
                    // shown only while the pendant frame is not visible. The noble step runs
                    // second. A user with certification, noble level 3 and no visible frame
                    // therefore ends up showing the noble drawable instead of
                    // floating_screen_newv.
                    if (user.getCertification() > 0) {
                        if (UserInfoDialog.this.findViewById(R.id.live_vip_head_stoke).getVisibility() != View.VISIBLE) {
                            live_guanv.setVisibility(View.VISIBLE);
                        } else {
                            live_guanv.setVisibility(View.GONE);
                        }
                        live_guanv.setImageResource(R.drawable.floating_screen_newv);
                    } else {
                        live_guanv.setVisibility(View.GONE);
                    }
                    // With a visible frame, the icon stays hidden even when the noble level is
                    // positive.
                    if (user.getNoble_level() > 0) {
                        if (UserInfoDialog.this.findViewById(R.id.live_vip_head_stoke).getVisibility() != View.VISIBLE) {
                            UserUtil.setUserLevelDrawable(mActivity,
                                    8, user.getNoble_level(), live_guanv);
                            live_guanv.setVisibility(View.VISIBLE);
                        } else {
                            live_guanv.setVisibility(View.GONE);
                        }
                    }
                    Logger.e("自定义头像框-用户信息", "  userPendant=" + user.getUserPendant());

                    // The name goes through getUserRemark with the user's number and nickname.
                    nameTv.setText(UserUtil.getUserRemark(getContext(), user.getName(), user.getNickname()));

                    UserUtil.setGender(tvSex, user.getGender(), user.getBirthday());

                    // Location order is aclocation first, then location, then the china string
                    // when both are empty.
                    if (!TextUtils.isEmpty(user.getAclocation())) {
                        locationTv.setText(user.getAclocation());
                    } else if (TextUtils.isEmpty(user.getLocation())) {
                        locationTv.setText(R.string.china);
                    } else {
                        locationTv.setText(user.getLocation());
                    }

                    // The anchor's card shows the video title when the video has one. Any other
                    // card, or an untitled video, shows the signature or, if that is empty, the
                    // hint_signature text.
                    if (userId != null && userId.equals(videoEntity.getName()) && !TextUtils.isEmpty(videoEntity.getTitle())) {
                        titleTv.setText(videoEntity.getTitle());
                    } else {
                        titleTv.setText(TextUtils.isEmpty(user.getSignature()) ? getContext().getString(R.string.hint_signature) : user.getSignature());
                    }

                    // The topic is shown only on the anchor's card, wrapped in #, so a topic Music
                    // appears as #Music#; otherwise the layout's own text stays.
                    if (userId != null && userId.equals(videoEntity.getName()) && !TextUtils.isEmpty(videoEntity.getTopicTitle())) {
                        tvClassify.setText("#" + videoEntity.getTopicTitle() + "#");
                    }

                    // The anchor and non-anchor branches set the same fields: certification, guild
                    // tag, noble level, constellation and anchor level. They differ only in call
                    // order.
                    if (isAnchor) {
                        TextView tvCertLevelName = (TextView) UserInfoDialog.this.findViewById(R.id.official_cert_level_name);
                        UserUtil.setCertification(getContext(), tvCertLevelName,
                                user.getCertification());
                        tvUnionName.setVisibility(View.VISIBLE);
                        // The guild tag is shown only with a non-empty name; otherwise it is
                        // hidden, including when the tag itself is null.
                        if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                            tvUnionName.setText(user.getGuild_tag().getName());
                            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                                try {
                                    // With a level, the label becomes the level followed by the
                                    // name, with the level part bold. Level Lv3 and name Stars
                                    // render as Lv3Stars with the first three characters bold.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(user.getGuild_tag().getLevel());
                                    stringBuilder.append(user.getGuild_tag().getName());
                                    SpannableStringBuilder style = new SpannableStringBuilder(stringBuilder.toString());
                                    //设置文字加粗
                                    style.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, user.getGuild_tag().getLevel().length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvUnionName.setText(style);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Types 0 to 3 pick blue, red, green or yellow backgrounds, and any
                            // other type keeps the layout's background.
                            if (user.getGuild_tag().getType() == 0) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 1) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 2) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 3) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                            }
                        } else {
                            tvUnionName.setVisibility(View.GONE);
                        }
                        UserUtil.setUserLevel(ivNobleLevel, 5, user.getNoble_level());
                        UserUtil.setConstellation(tvConstellation, user.getBirthday());
                        UserUtil.setUserLevel(ivAnchorLevel, 3, user.getAnchor_level());
                    } else {
                        tvUnionName.setVisibility(View.VISIBLE);
                        // Same guild tag rules as the anchor branch, including the bold level
                        // prefix and the type colors.
                        if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                            tvUnionName.setText(user.getGuild_tag().getName());
                            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                                try {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(user.getGuild_tag().getLevel());
                                    stringBuilder.append(user.getGuild_tag().getName());
                                    SpannableStringBuilder style = new SpannableStringBuilder(stringBuilder.toString());
                                    //设置文字加粗
                                    style.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, user.getGuild_tag().getLevel().length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvUnionName.setText(style);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (user.getGuild_tag().getType() == 0) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 1) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 2) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 3) {
                                tvUnionName.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                            }
                        } else {
                            tvUnionName.setVisibility(View.GONE);
                        }
                        UserUtil.setUserLevel(ivNobleLevel, 5, user.getNoble_level());
                        TextView tvCertLevelName = (TextView) UserInfoDialog.this.findViewById(R.id.official_cert_level_name);
                        UserUtil.setCertification(getContext(), tvCertLevelName,
                                user.getCertification());
                        UserUtil.setConstellation(tvConstellation, user.getBirthday());
                        UserUtil.setUserLevel(ivAnchorLevel, 3, user.getAnchor_level());
                    }
                    ((TextView) UserInfoDialog.this.findViewById(R.id.user_id_tv)).setText("ID:" + user.getName());

                    ((TextView) UserInfoDialog.this.findViewById(R.id.user_video_tv)).setText(String.valueOf(user.getSendecoin()));
                    ((TextView) UserInfoDialog.this.findViewById(R.id.user_fans_tv)).setText(String.valueOf(user.getFans_count()));
                    ((TextView) UserInfoDialog.this.findViewById(R.id.user_follower_tv)).setText(String.valueOf(user.getFollow_count()));
                    final View homePage = UserInfoDialog.this.findViewById(R.id.home_page_tv);
                    final View privateChat = UserInfoDialog.this.findViewById(R.id.user_private_chat_tv);
                    View post = UserInfoDialog.this.findViewById(R.id.user_post_tv);
                    // On the viewer's own card, the operation row and its divider keep their space
                    // as INVISIBLE.
                    if (mPref.getUserNumber().equals(user.getName())) {
                        findViewById(R.id.player_user_operation_ll).setVisibility(View.INVISIBLE);
                        findViewById(R.id.player_user_divider).setVisibility(View.INVISIBLE);
                    }
                    // The home page control opens the user's profile by number without closing the
                    // card.
                    homePage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserUtil.showUserInfo(mActivity, user.getName());
                        }
                    });

                    privateChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Chat needs a non-empty new_imuser; without one a toast is shown and
                            // the card stays open. The cast requires the host activity to be a
                            // PlayerActivity.
                            if (TextUtils.isEmpty(user.getNew_imuser())) {
                                SingleToast.show(mActivity, R.string.other_chat_error);
                                return;
                            }
                            ((PlayerActivity) mActivity).showChatViewDialog(user.getNew_imuser(), user.getNickname(), true);
                            dismiss();
                        }
                    });
                    post.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment shortcut acts only while currentVideo is living (1) or
                            // the caller marked the room as live; otherwise the tap does nothing.
                            if (currentVideo.getLiving() == 1 || isLiveRoom) {
                                StatisticsUtil.statisticEvent("player_send_user_message");
                                dismiss();
                                // The handler is created during the click on the main thread, so
                                // the comment prompt runs on the main looper 100 ms after the card
                                // is dismissed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stealth users are addressed by the mystery_man string
                                        // rather than by their nickname.
                                        String name = user.isLive_stealth() ? mActivity.getString(R.string.mystery_man) : user.getNickname();
                                        mListener.sendComment(0, user.getName(), name);
                                    }
                                }, 100);
                            }
                        }
                    });

                    // Only the anchor's card passes the video id, which is what makes follow
                    // changes notify mListener.
                    if (isAnchor) {
                        setUserInfoPopupViewFollow(user, UserInfoDialog.this.currentVideo.getVid(), getAttentionStatus);
                    } else {
                        setUserInfoPopupViewFollow(user, "", getAttentionStatus);
                    }
                    // The fans group row is shown only when the key_fans_club_control preference
                    // and the entity's fans group name are both non-empty; otherwise it is
                    // INVISIBLE.
                    if (TextUtils.isEmpty(mPref.getString("key_fans_club_control")) || TextUtils.isEmpty(entity.getFansGroupName())) {
                        mFansGroupLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mFansGroupLayout.setVisibility(View.VISIBLE);
                        mTvFansGroupName.setText(entity.getFansGroupName());
                        UserUtil.showFansTypeLevel(entity.getFansGroupLevel(), mIcFansLevel);
                        mFansGroupLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Taps are ignored while recording and on the viewer's own card.
                                if (isRecording || currenUserNumber.equals(userId)) {
                                    return;
                                }
                                UserInfoFanEntity entity = new UserInfoFanEntity();
                                String logoUrl = user.getLogourl();
                                entity.setLogoUrl(logoUrl);
                                String nickName = user.getNickname();
                                entity.setNickName(nickName);
                                String userName = user.getName();
                                entity.setUserNum(userName);
                                // The user's logo, nickname and number go out over EventBus as
                                // message code 55, and the dialog stays open.
                                EventBusMessage message = new EventBusMessage(55);
                                message.setObject(entity);
                                EventBus.getDefault().post(message);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Replaces the video that the manager and comment clicks read; the next showUserInfoPopView
     * call overwrites it.
     */
    public void setCurrentVideo(VideoEntity2 currentVideo) {
        this.currentVideo = currentVideo;
    }

    public VideoEntity2 getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Supplies the listener used by the follow, unfollow and comment callbacks; set it before any
     * of those can fire.
     */
    public void setListener(LiveRoomManager.RoomManagerListener mListener) {
        this.mListener = mListener;
    }

    public LiveRoomManager.RoomManagerListener getListener() {
        return mListener;
    }
}
