package com.valvivio.video.activity;
import android.Manifest;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.permission.RxPermissions;
import com.valvivio.video.view.CustomImageSpan;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.lang.ref.SoftReference;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView,
        GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    protected LinkMicManager mMicManager;
    private ViewGroup mOperationView;
    protected View giftFloatingLayout;
    protected String mVideoId = "";
    public boolean mIsRecording;
    protected GraffitiDisplayView graffiti_display_view;
    protected LiveRightMenuLayout liveRightMenuLayout; //直播间右侧功能菜单
    public LiveSoloPresenter mLiveSoloPresenter;
    protected AppCompatImageView bgIV;
    protected MarqueeRunWayTextView marqueeTV;
    protected AppCompatTextView go2watchTV;
    protected PublishRedPackDialog publishRedPackDialog;
    public VideoEntity2 mCurrentVideo;
    private GameInPlayerEntity mGameEntity; //点击游戏后的实体类
    private VideoEntity2.LiveRightMenuEntity gameMenuEntity; //右侧菜单游戏入口
    private VideoEntity2.LiveRightMenuEntity h5MenuEntity; //右侧菜单H5入口
    private int pkStatus;
    AnimatorSet animatorSet;

    /**
     * 初始化右侧菜单
     */
    private void initLiveRightMenuLayout() {
        liveRightMenuLayout = mOperationView.findViewById(R.id.live_right_menu_layout);
        liveRightMenuLayout.setLiveRightMenuClickListener(new LiveRightMenuLayout.LiveRightMenuClickListener() {
            @Override
            public void onLinkMicrophone() {
                RxPermissions rxPermissions = new RxPermissions(PlayerActivity.this);
                // Both permissions are requested together. The callback gets true only when every
                // one is granted.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                PlayerActivity.this.onMicButtonClick();
                            } else {
                                SingleToast.show(mActivity, R.string.open_record_audios);
                            }
                        });

            }

            @Override
            public void onMicLivingButton() {
                if (mMicManager != null)
                    mMicManager.onMicUserClick();
            }

            @Override
            public void soloAnchor() {
                mLiveSoloPresenter.onAnchorSoloViewClick(pkStatus);
            }

            @Override
            public void soloWatcher() {
                // A watcher solo request is sent only while the solo-watcher label is empty.
                if (TextUtils.isEmpty(liveRightMenuLayout.tv_soloWatcher.getText()))
                    mLiveSoloPresenter.onWatcherWantSolo();
            }

            @Override
            public void gameClicked() { //游戏
                if (gameMenuEntity != null) {
                    mGameEntity = new GameInPlayerEntity();
                    mGameEntity.setIcon_url(gameMenuEntity.icon);
                    mGameEntity.setGame_url(gameMenuEntity.url);
                    showGameToolbars();
                    showWebView(true);
                }

            }

            @Override
            public void h5Clicked() { //H5
                if (h5MenuEntity != null && !TextUtils.isEmpty(h5MenuEntity.url)) {
                    // The session id is appended as a query parameter, so the H5 page receives it
                    // in its URL.
                    String url = h5MenuEntity.url + "?sessionid=" + YZBApplication.getSessionId();
                    Logger.e("右侧菜单", " h5地址：" + url);
                    WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils
                            .WebParamsHolder.createWebParamsHolder().withUrl(url).withSpecialType(0)
                            .withTitle("").withType(0).withFromLiveRoom(true));
                }
            }

            @Override
            public void recieveReward() { //奖励
                showRechardDialog();
            }

            @Override
            public void envelopClicked() { //红包
                if (publishRedPackDialog == null) {
                    // The vid is mVideoId when it is non-empty, otherwise the current video's vid,
                    // otherwise the empty mVideoId. The dialog is built once, so this vid stays
                    // fixed for later clicks.
                    publishRedPackDialog = new PublishRedPackDialog(PlayerActivity.this, !TextUtils.isEmpty(mVideoId) ?
                            mVideoId : (mCurrentVideo == null ? mVideoId : mCurrentVideo.getVid()));
                }
                publishRedPackDialog.show();
            }

        });
    }

    private void handleRunType2(ChatMessageEntity.RunwayEntity liveData) {
        String fromTxt = liveData.getFrom();
        // The names are wrapped in font tags so they render yellow, while setTextColor below makes
        // the rest white. Html.fromHtml also parses any markup inside the names.
        fromTxt = "<font color=\"#F9E150\">" + fromTxt + "</font>";
        String toTxt = liveData.getTo();
        toTxt = "<font color=\"#F9E150\">" + toTxt + "</font>";
        String msgText = liveData.getRun_msg_format();
        // String.replace substitutes every occurrence of each placeholder, not just the first.
        msgText = msgText.replace("#from#", fromTxt).replace("#to#", toTxt);
        marqueeTV.setTextColor(Color.WHITE);
        marqueeTV.setText(Html.fromHtml(msgText));

        // A level of 1 picks the low background. Every other level picks the high one.
        bgIV.setImageResource(liveData.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }

    private void handleRunType0(final ChatMessageEntity.RunwayEntity liveData) {
        List<GiftAllBean.GiftsBean> totalCacheGoods = Utils.getTotalCacheGoods(this);
        GiftAllBean.GiftsBean gift = null;
        for (GiftAllBean.GiftsBean bean : totalCacheGoods) {
            // The gift is matched by id against the cached list, and the first match wins. With no
            // match the URL stays empty, so the failure callback supplies the text.
            if (bean.getId() == liveData.getGoodsid()) {
                gift = bean;
                break;
            }
        }
        String giftPicUrl = "";
        if (gift != null) {
            giftPicUrl = gift.getPic();
        }
        String msgText = liveData.getRun_msg_format();
        msgText = msgText.replace("#from#", liveData.getFrom()).replace("#to#", liveData.getTo())
                .replace("#number#", liveData.number);

        marqueeTV.setTextColor(Color.parseColor("#F9E150"));
        bgIV.setImageResource(liveData.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        // Copied into a final local so the anonymous Glide target can capture it.
        final String finalMsgText = msgText;
        RequestBuilder<Drawable> thumbnail = Glide
                .with(this)
                .asDrawable()
                .load(giftPicUrl)
                .override(33, 23);
        // The marquee text is set only when Glide reports success or failure. The animation
        // started in fillData does not wait for it, so the old text can show first.
        thumbnail.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable>
                    transition) {
                marqueeTV.setText(getSpannableStringRunType0(finalMsgText, resource));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                marqueeTV.setText(getSpannableStringRunType0(finalMsgText, errorDrawable));
            }
        });
    }

    private void handleRunType5(final ChatMessageEntity.RunwayEntity liveData) {
        ChatMessageEntity.SurpassEntity data = liveData.getData();
        // A type-5 entry without data leaves the marquee text and background unchanged.
        if (data != null) {
            String msgText = data.getRun_msg_format();
            // 道具名替换为占位符 "$"，之后在该位置插入道具图标
            msgText = msgText.replace("#from#", data.getFrom()).replace("#to#", data.getTo())
                    .replace("#number#", data.number).replace("#tool_name#", "$");

            marqueeTV.setTextColor(Color.parseColor("#F9E150"));
            bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);

            final String finalMsgText = msgText;
            RequestBuilder<Drawable> thumbnail = Glide
                    .with(this)
                    .asDrawable()
                    .load(data.tool_logo)
                    .override(33, 23);
            thumbnail.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    marqueeTV.setText(getBroadSpannableStringRunType5(finalMsgText, resource));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    marqueeTV.setText(getBroadSpannableStringRunType5(finalMsgText, errorDrawable));
                }
            });
        }
    }

    private void handleRunType3(ChatMessageEntity.RunwayEntity liveData) {
        ChatMessageEntity.SurpassEntity data = liveData.getData();
        // A type-3 entry without data leaves the marquee text and background unchanged.
        if (data != null) {
            String fromTxt = data.getFrom();
            fromTxt = "<font color=\"#F9E150\">" + fromTxt + "</font>";
            String toTxt = data.getTo();
            toTxt = "<font color=\"#F9E150\">" + toTxt + "</font>";

            String msgText = data.getRun_msg_format();
            msgText = msgText.replace("#from#", fromTxt).replace("#to#", toTxt);

            marqueeTV.setTextColor(Color.WHITE);
            marqueeTV.setText(Html.fromHtml(msgText));
            bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        }

    }

    private SpannableString getBroadSpannableStringRunType5(String msgText, Drawable resource) {
        SpannableString string = new SpannableString(msgText);
        try {
            // Turns the stretch from the first "送" through the first "给" white, overriding the
            // yellow set on the view. Only the first "x" is recolored.
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("送"), msgText.indexOf("给") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("x"), msgText.indexOf("x") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A null drawable (a failed load with no error drawable) leaves the text without an
            // icon but keeps the colour spans.
            if (resource != null) {
                // The drawable is drawn at 84x72 whatever size Glide decoded. The 33x23 override
                // only limits the decode size.
                resource.setBounds(0, 0, 84, 72);// 设置图片显示宽高
                CustomImageSpan span = new CustomImageSpan(resource);
                // Only the first "$" becomes the tool icon; any later "$" stays as a literal
                // character.
                string.setSpan(span, msgText.indexOf("$"), msgText.indexOf("$") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    private SpannableString getSpannableStringRunType0(String msgText, Drawable resource) {
        SpannableString string = new SpannableString(msgText);
        try {
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("送"), msgText.indexOf("给") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("x"), msgText.indexOf("x") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (resource != null) {
                resource.setBounds(0, 0, 84, 72);// 设置图片显示宽高
                CustomImageSpan span = new CustomImageSpan(resource);
                // The image span runs from the first "$" to the last "$" inclusive, so a run of
                // placeholders collapses under one icon. The type-5 builder covers only the first
                // "$".
                string.setSpan(span, msgText.indexOf("$"), msgText.lastIndexOf("$") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void fillData(final String currentVid, final ChatMessageEntity.RunwayEntity liveData) {
        // Recorded playback has no jump-to-room entry, so the label is cleared and the listener
        // removed.
        if (mIsRecording) { //录播时不提供去观看
            go2watchTV.setText("");
            go2watchTV.setOnClickListener(null);
        } else {
            go2watchTV.setText(getString(R.string.go_to_watch));
            go2watchTV.setOnClickListener(v -> {
                // Stops the running floating animation before the room changes.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                // The jump happens only with a non-empty vid and a permission of 0 or 7. Any other
                // value makes the tap do nothing.
                if (!TextUtils.isEmpty(liveData.getVid()) && (liveData.getVideo_permission() == 0 || liveData.getVideo_permission() == 7)) {
                    // Tapping a notice for the room already open shows a toast instead of
                    // reopening it.
                    if (liveData.getVid().equals(currentVid)) {
                        SingleToast.show(PlayerActivity.this, R.string.already_in_room);
                    } else {
                        // Wish status, frame and slide gift queues and graffiti are reset for the
                        // next room before this activity finishes.
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        FrameGiftManager.INSTANCE.nextRoom();
                        SlideInOutManager.INSTANCE.nextRoom();
                        if (graffiti_display_view != null)
                            graffiti_display_view.toNextRoom();
                        // Finishes this room first, then opens the target room with the same
                        // permission value.
                        finish();
                        Utils.watchVideo(PlayerActivity.this, liveData.getVid(), liveData.getVideo_permission());
                    }
                }
            });
        }
        // Only run types 0, 2, 3 and 5 change the marquee. Other types keep the previous text and
        // background but still show and animate.
        if (liveData.getRun_type() == 0) {
            handleRunType0(liveData);
        } else if (liveData.getRun_type() == 2) {
            handleRunType2(liveData);
        } else if (liveData.getRun_type() == 3) {
            handleRunType3(liveData);
        } else if (liveData.getRun_type() == 5) {
            handleRunType5(liveData);
        }
        // The floating layout is made visible before the animation starts.
        giftFloatingLayout.setVisibility(View.VISIBLE);

        animatorSet.start();
        Logger.e("飘屏", " ======= 飘屏 -------- 动画 ");

    }

    /**
     * Returns true when the stored "key_in_checking" value is missing or empty.
     */
    private boolean isInChecking() {
        String inCheckingStatus = Preferences.getInstance().getString("key_in_checking", "");
        return TextUtils.isEmpty(inCheckingStatus);
    }

    private void checkReceiveNobleStatus() {
    }

    private void resetGiftView() {
    }

    private class NetTypeReceiver extends BroadcastReceiver {

        /**
         * Holds the first network type name seen and is never overwritten afterwards.
         */
        String netType = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // With no active or usable network the error view is shown and netType is left
                // untouched.
                if (info == null || !info.isAvailable()) {
                    showNetworkInvalidView(R.string.network_error_message);
                    return;
                }

                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // The first mobile event only records the type. No reminder is shown for
                        // it.
                        if (TextUtils.isEmpty(netType)) {
                            netType = info.getTypeName();
                        } else {
                            // When the first network seen was Wi-Fi, every later switch to mobile
                            // shows the Wi-Fi to mobile reminder.
                            if (netType.equalsIgnoreCase("WIFI")) {
                                DialogUtil.showNetWifiTo4GRemindDialog(PlayerActivity.this);
                            }
                        }
                        hideNetworkInvalidView();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        if (TextUtils.isEmpty(netType)) {
                            netType = info.getTypeName();
                        }
                        hideNetworkInvalidView();
                        break;
                    // Other network types leave the error view in whatever state it was.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onHideGiftRankWrapper() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void dismissSoloView() {

    }

    /**
     * A SoftReference keeps the handler from holding the activity strongly.
     */
    protected static class MyHandler extends Handler {

        private SoftReference<PlayerActivity> softReference;

        public MyHandler(PlayerActivity activity) {
            softReference = new SoftReference<>(activity);
        }
    }

    protected void showAnthorBottom() {
    }

    @Override
    public void showSoloView() {
    }

    @Override
    public void onTTTSubscribe() {
    }

    public void showJoinImage(UserImageEntity entity, WatchingUserEntity watcher) {

    }

    protected void onPkButtonClick() {

    }

    protected void onAnchorJoinRoom(VideoEntity2 videoData) {
    }

    @Override
    public void onUpdateWaitingCount(int count, boolean increase) {

    }

    protected void hideRedPackGift() {

    }

    @Override
    public void onRefreshAwardBurst() {

    }

    public static class NetImageHolder extends Holder<LiveActivityEntity> {

        private ImageView imageView;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            try {
                // Nothing is loaded when the context is null. A failed load shows
                // ic_default_thumb, and exceptions thrown while loading are caught and printed.
                if (context != null) {
                    Glide.with(context)
                            .load(data.getThumb())
                            .error(R.drawable.ic_default_thumb)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
