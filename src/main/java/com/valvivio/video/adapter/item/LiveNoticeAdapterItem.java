/*
 * Binds one scheduled-live notice row with its thumbnail, title, subscriber count, host photo and
 * nickname, a delete-or-subscribe button, a live status label and a start button. mListType == 1,
 * or a current user whose name equals the notice's name, makes the row "mine". That switches the
 * side button to delete, lets the owner start the live, and hides the host info when the list type
 * is 1. The sign of getLive_start_time_span() chooses between the start button and a countdown,
 * and also decides where a thumbnail tap leads. One share sheet is built per instance and acts on
 * mSelectedLiveNotice. Subscribe results change the bound entity and then notify the
 * OnItemViewClickListener.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约
 */

public class LiveNoticeAdapterItem implements AdapterItem<LiveNoticeEntity> {
    private ImageView thumbIv;
    private TextView titleTv;
    private TextView subscribedTv;
    private TextView countdownTv;
    private TextView deleteBtn;
    private Button startBtn;

    /**
     * A value of 1 makes every row count as the user's own and hides the host photo and nickname.
     */
    private int mListType;
    private Context mContext;

    private TextView statusTv;

    private MyUserPhoto myUserPhoto;
    private TextView nickNameTv;

    private BottomSheet mShareSheet;

    private OnItemViewClickListener mOnItemViewClickListener;
    /**
     * Maps integer keys to flags. checkIsExist only asks whether any key holds a given flag.
     */
    private Map<Integer, Boolean> categoryRecorders;
    private LiveNoticeEntity mSelectedLiveNotice;

    /**
     * The context must be an Activity, because the share sheet builder receives it cast to
     * Activity and a wrong type fails at construction.
     */
    public LiveNoticeAdapterItem(Context context) {
        mContext = context;
        categoryRecorders = new HashMap<>();
        mShareSheet = ShareDialogUtils.getShareBuilder((Activity) mContext).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // With no selected notice the tap does nothing, so the share text never
                        // reads from a null entity.
                        if (mSelectedLiveNotice == null) {
                            return;
                        }

                        // Returns a two-element array used below as the share title ([0]) and
                        // description ([1]). It is built from the nickname, title, name and start
                        // time.
                        final String[] title = Utils.getShareTitleAndDescript(mContext, 6,
                                mSelectedLiveNotice.getNickname(), mSelectedLiveNotice.getTitle(),
                                mSelectedLiveNotice.getName(), mSelectedLiveNotice.getLive_start_time());

                        final String shareUrl = mSelectedLiveNotice.getShare_url();
                        // Sharing waits until the thumbnail is available as a cached file, because
                        // the share content takes that file's absolute path.
                        Utils.getCacheImgFile(mSelectedLiveNotice.getThumb(), new OnEventListener<File>() {
                            @Override
                            public void onEvent(File file) {
                                String desp = ShareDialogUtils.addAppName(shareUrl);
                                ShareContentWebpage shareContentWebpage = new ShareContentWebpage(title[0], title[1], desp, file.getAbsolutePath());
                                Utils.shareContent(mContext, which, shareContentWebpage, "notice");
                            }
                        });
                    }
                })
                .build();
    }

    public void setListType(int listType) {
        this.mListType = listType;
    }

    /**
     * Tests values, not keys, so any key holding the given flag makes it return true.
     */
    private boolean checkIsExist(boolean value) {
        return categoryRecorders.containsValue(value);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.mOnItemViewClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_notice_awesome2;
    }

    @Override
    public void onBindViews(View view) {
        thumbIv = (ImageView) view.findViewById(R.id.live_notice_thumb_iv);
        titleTv = (TextView) view.findViewById(R.id.live_notice_title_tv);
        subscribedTv = (TextView) view.findViewById(R.id.live_notice_subscribe_tv);
        countdownTv = (TextView) view.findViewById(R.id.live_notice_countdown_tv);
        deleteBtn = (TextView) view.findViewById(R.id.live_notice_delete_btn);
        startBtn = (Button) view.findViewById(R.id.live_notice_start_btn);

        myUserPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
        nickNameTv = (TextView) view.findViewById(R.id.nickname_tv);
        statusTv = (TextView) view.findViewById(R.id.live_notice_status);

        // Under this flavor check the delete/subscribe text is white.
        if (FlavorUtils.isQz()) {
            deleteBtn.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onSetViews() {
        myUserPhoto.getRoundImageView().setVisibility(View.VISIBLE);
        nickNameTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateViews(final LiveNoticeEntity entity, int i) {
        User currentUser = YZBApplication.getUser_2();
        // An empty or other user's name counts as mine only when mListType is 1. No signed-in user
        // also counts only through mListType.
        final boolean isMine = mListType == 1 || (currentUser != null && currentUser.getName().equals(entity.getName()));

        // Mine rows from a non-1 list type still show the host photo and nickname.
        if (isMine && mListType == 1) {
            myUserPhoto.setVisibility(View.GONE);
            nickNameTv.setVisibility(View.GONE);
        } else {
            myUserPhoto.setIsVip(entity.getVip());
            UserUtil.showUserPhoto(mContext, entity.getLogourl(), myUserPhoto);
            myUserPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtil.showUserInfo(mContext, entity.getName());
                }
            });
            String nickName = UserUtil.getUserRemark(mContext, entity.getName(), entity.getNickname());
            nickNameTv.setText(nickName);
        }

        // The tag records which entity this reused view now shows, so the subscribe callback below
        // can tell whether the row was rebound while its request was pending.
        deleteBtn.setTag(entity);
        if (isMine) {
            deleteBtn.setText(R.string.delete);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemViewClickListener != null) {
                        mOnItemViewClickListener.onDelete(view, entity);
                    }
                }
            });
        } else {
            if (entity.getSubscribe() == 1) {
                deleteBtn.setSelected(true);
                deleteBtn.setText(R.string.subscribed);
            } else {
                deleteBtn.setSelected(false);
                deleteBtn.setText(R.string.subscribe);
            }

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtil.statisticEvent("live_notice_subscribe");
                    // Toggles the current state: a subscribe value of 0 sends subscribe=true, and
                    // 1 sends false.
                    final boolean subscribe = entity.getSubscribe() != 1;
                    ApiHelper.getInstance(mContext).liveNoticeSubscribe(mContext,
                            entity.getNid(),
                            subscribe,
                            new LotusCallback<String>() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Without a response or a bound button the result is ignored
                                    // entirely, including the entity update.
                                    if (response == null || deleteBtn == null) {
                                        return;
                                    }

                                    // Compares by reference. If the view has since been bound to
                                    // another entity, only the entity data changes and the button
                                    // keeps showing the other row.
                                    final boolean sameRow = deleteBtn.getTag() == entity;
                                    if (subscribe) {
                                        if (sameRow) {
                                            deleteBtn.setSelected(true);
                                            deleteBtn.setText(R.string.subscribed);
                                        }
                                        // The count moves with the state, for example 12 becomes
                                        // 13 on subscribe or 11 on unsubscribe. The text in
                                        // subscribedTv refreshes only on the next bind.
                                        entity.setSubscribe(1);
                                        entity.setSubscribe_count(entity.getSubscribe_count() + 1);
                                    } else {
                                        if (sameRow) {
                                            deleteBtn.setSelected(false);
                                            deleteBtn.setText(R.string.subscribe);
                                        }
                                        entity.setSubscribe(0);
                                        entity.setSubscribe_count(entity.getSubscribe_count() - 1);
                                    }
                                    if (mOnItemViewClickListener != null) {
                                        mOnItemViewClickListener.onSubscribe();
                                    }
                                }

                                @Override
                                public void onLotusError(int code, String message) {
                                    // Both error paths keep the base handling and then toast the
                                    // server message. They are skipped if mContext is null.
                                    super.onLotusError(code, message);
                                    if (mContext == null) return;
                                    SingleToast.show(mContext, message);
                                }

                                @Override
                                public void onErrorInfo(String errcode, String errMsg) {
                                    super.onErrorInfo(errcode, errMsg);
                                    if (mContext == null) return;
                                    SingleToast.show(mContext, errMsg);
                                }
                            });
                }
            });
        }

        // The status label shows only while living is 1.
        if (entity.getLiving() == 1) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }

        // A span of 0 or more takes this branch. The button's style, visibility, enabled state and
        // listener are reset first, because a reused view may carry another row's settings.
        if (entity.getLive_start_time_span() >= 0) {
            startBtn.setBackgroundResource(R.drawable.notice_round_btn_selector);
            startBtn.setTextColor(mContext.getResources().getColorStateList(R.color.home_page_header_rect_text));
            startBtn.setVisibility(View.VISIBLE);
            startBtn.setEnabled(true);
            startBtn.setOnClickListener(null);
            if (isMine) {
                // The owner's live counts as finished when it is already living or already has a
                // vid. The button then shows the finish text and is disabled, so the click
                // listener below never fires for it.
                if (entity.getLiving() == 1 || !TextUtils.isEmpty(entity.getVid())) {
                    countdownTv.setText(R.string.video_schedule_finish);
                    startBtn.setText(R.string.video_schedule_finish);
                    startBtn.setEnabled(false);
                } else {
                    countdownTv.setText(R.string.video_schedule_living);
                    startBtn.setText(R.string.live_start);
                    startBtn.setEnabled(true);
                }
                startBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LivePrepareActivity.class);
                        intent.putExtra("extra_live_notice_id", entity.getNid());
                        intent.putExtra("extra_live_notice_title", entity.getTitle());
                        mContext.startActivity(intent);

                        StatisticsUtil.statisticEvent("live_notice_start");
                    }
                });
            } else {
                if (entity.getLiving() == 1) {
                    countdownTv.setText(R.string.video_schedule_living);
                    startBtn.setText(R.string.video_schedule_living);
                    startBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Watching builds a VideoEntity from the notice's vid and name with
                            // permission 0. The thumbnail path passes the vid string directly
                            // instead.
                            VideoEntity videoEntity = new VideoEntity();
                            videoEntity.setVid(entity.getVid());
                            videoEntity.setPermission(0);
                            videoEntity.setName(entity.getName());
                            Utils.watchVideo(mContext, videoEntity.getVideoEntity2());
                        }
                    });
                } else {
                    // A notice from another user that has not gone live gets a transparent,
                    // disabled button with white text used as a label.
                    countdownTv.setText(R.string.video_schedule_will_start_live);
                    startBtn.setText(R.string.video_schedule_will_start_live);
                    startBtn.setBackgroundResource(android.R.color.transparent);
                    startBtn.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    startBtn.setEnabled(false);
                }
            }
        } else if (entity.getLive_start_time_span() < 0) {
            startBtn.setVisibility(View.GONE);
            DateTimeUtil.setCountdownTime(mContext, entity.getLive_start_time_span(), countdownTv);
        }

        // The thumbnail is cropped to center with corners rounded by 5 and uses load_logo_icon_big
        // as its placeholder.
        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(thumbIv,
                5,
                entity.getThumb(),
                R.drawable.load_logo_icon_big);

        titleTv.setText(entity.getTitle());
        // Shows the count with a resource suffix appended, for example 12 followed by the
        // video_schedule_subscribed_count string.
        subscribedTv.setText(entity.getSubscribe_count() + mContext.getString(R.string.video_schedule_subscribed_count));

        thumbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a span strictly above 0. A span of exactly 0 matches neither branch here,
                // so the tap does nothing, even though the start-button section treats 0 as
                // started.
                if (entity.getLive_start_time_span() > 0) {
                    if (isMine) {
                        Intent intent = new Intent(mContext, LivePrepareActivity.class);
                        // Like the start button, this path passes the notice id and title; it
                        // also passes the notice's vid under "extra_video_id".
                        intent.putExtra("extra_video_id", entity.getVid());
                        intent.putExtra("extra_live_notice_id", entity.getNid());
                        intent.putExtra("extra_live_notice_title", entity.getTitle());
                        mContext.startActivity(intent);
                    } else if (entity.getLiving() == 1) {
                        Utils.watchVideo(mContext, entity.getVid());
                    } else {
                        Intent intent = new Intent(mContext, LiveNoticeDetailActivity.class);
                        intent.putExtra("extra_live_notice_id", entity.getNid());
                        mContext.startActivity(intent);
                    }
                } else if (entity.getLive_start_time_span() < 0) {
                    Intent intent = new Intent(mContext, LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", entity.getNid());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Callbacks the list owner can set. onDelete receives the tapped view and its notice, and
     * onSubscribe runs after a successful subscribe change.
     */
    public interface OnItemViewClickListener {
        void onDelete(View view, LiveNoticeEntity notice);

        void onShare();

        void onSubscribe();
    }
}
