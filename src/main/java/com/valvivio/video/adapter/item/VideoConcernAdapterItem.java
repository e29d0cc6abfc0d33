/*
 * Binds one followed-user video entry into a card. onBindViews looks up the child views once. Each
 * onUpdateViews call then fills them from a MultiContentEntity: avatar, VIP mark, display name,
 * location, title, relative time, duration, watch count, thumbnail and a marker for permission 7.
 * Share and like clicks go to an optional OnItemViewClickListener, while an avatar tap opens the
 * user's info screen. onBindViews must run before onUpdateViews, since the view fields stay null
 * until it does.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 描述：关注的视频
 */
public class VideoConcernAdapterItem implements AdapterItem<MultiContentEntity> {

    /**
     * View references stay null until onBindViews fills them from the inflated layout; each bind
     * overwrites text and listeners, so a reused row reflects only the latest model.
     */
    MyUserPhoto myUserPhoto;

    TextView usernameTv;
    TextView titleTv;

    TextView livingStateTv;
    View shareTv;
    TextView dateTimeTv;
    TextView exactTimeTv;
    ImageView thumbIv;
    TextView locationTv;
    ImageView playIconIv;
    TextView watchCount;
    RecyclerView commentRcv;
    View iv_is_pay;

    AppCompatImageView shareIcon;

    private
    Context mContext;

    /**
     * Optional: both call sites check for null, so the item works without a listener.
     */
    private OnItemViewClickListener onItemViewClickListener;

    public VideoConcernAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_new_video_concern;
    }

    @Override
    public void onBindViews(View view) {
        myUserPhoto = view.findViewById(R.id.my_user_photo);
        usernameTv = view.findViewById(R.id.username_tv);
        titleTv = view.findViewById(R.id.title_tv);
        livingStateTv = view.findViewById(R.id.itf_living_state_tv);
        shareTv = view.findViewById(R.id.itf_comment_tv);
        dateTimeTv = view.findViewById(R.id.date_time_tv);
        exactTimeTv = view.findViewById(R.id.exact_time_tv);
        thumbIv = view.findViewById(R.id.itf_screenshot_iv);
        locationTv = view.findViewById(R.id.location_tv);
        playIconIv = view.findViewById(R.id.itf_play_icon_iv);
        watchCount = view.findViewById(R.id.title_tv_new);
        iv_is_pay = view.findViewById(R.id.iv_is_pay);
        shareIcon = view.findViewById(R.id.itf_share_icon);

    }

    @Override
    public void onSetViews() {
    }

    /**
     * Sets the heart drawable and the short-form count from the model, then installs a toggle on
     * likeTv. isLike is read once here, so the click handler decides from that captured value
     * rather than re-reading outliked.
     */
    private void assembleLikeTv(final MultiContentEntity model, final TextView likeTv) {
        final boolean isLike = (model.getOutliked() == 1);
        if (isLike) {
            Utils.setTextLeftDrawable(mContext, likeTv, R.drawable.now_icon_favorite_highlight);
        } else {
            Utils.setTextLeftDrawable(mContext, likeTv, R.drawable.now_icon_favorite_gray);
        }
        likeTv.setText(StringUtil.getShortCount(mContext, model.getOutlike_count()));
        likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.onLikeClick(model.getVid(), !isLike);
                // Updates the model locally after notifying the listener. From not liked with
                // count 12, a click sends (vid, true) and sets outliked to 1 and the count to 13.
                // From liked with count 13, it sets 0 and 12.
                if (!isLike) {
                    Utils.setTextLeftDrawable(mContext, likeTv, R.drawable.now_icon_favorite_highlight);
                    model.setOutliked(1);
                    model.setOutlike_count(model.getOutlike_count() + 1);
                } else {
                    Utils.setTextLeftDrawable(mContext, likeTv, R.drawable.now_icon_favorite_gray);
                    model.setOutliked(0);
                    model.setOutlike_count(model.getOutlike_count() - 1);
                }
            }
        });
    }

    @Override
    public void onUpdateViews(final MultiContentEntity model, int position) {
        UserUtil.showUserPhoto(mContext, model.getLogourl(), myUserPhoto);
        myUserPhoto.setIsVip(model.getVip());
        String userRemark = UserUtil.getUserRemark(mContext, model.getName(), model.getNickname());
        usernameTv.setText(userRemark);
        locationTv.setText(model.getLocation());
        titleTv.setText(model.getTitle());
        dateTimeTv.setText(DateTimeUtil.getSimpleTime1(mContext, model.getLive_stop_time_span()));
        // Duration is multiplied by 1000 before formatting, so 90 is passed as 90000.
        exactTimeTv.setText(DateTimeUtil.getDurationTime(mContext, model.getDuration() * 1000));

        final int watchingCount = model.getWatch_count();
        String watchCounStr = mContext.getString(R.string.unit_person, StringUtil.getShortCount(mContext, watchingCount));
        // Shows the raw count as plain text, so 12345 appears as "12345" with no short form.
        watchCount.setText(watchingCount + "");
        assembleShareTv(model, shareTv);

        // Permission 7 shows iv_is_pay and any other value hides it; setting both states also
        // resets a reused row.
        if (model.getPermission() == 7) {
            iv_is_pay.setVisibility(View.VISIBLE);
        } else {
            iv_is_pay.setVisibility(View.GONE);
        }

        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(thumbIv, 5, model.getThumb(), R.drawable.load_logo_icon_big);

        // 头像点击
        myUserPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the avatar-tap statistic before opening the profile for the entry's
                // name.
                StatisticsUtil.statisticEvent("friend_user_logo");
                UserUtil.showUserInfo(mContext, model.getName());
            }
        });
    }

    /**
     * Joins the digit, a space and a localized tail chosen by living; "12" with true gives "12 "
     * followed by the watching string.
     */
    private SpannableString getSpannableString(String digit, boolean living) {
        String tail = mContext.getString(R.string.watched_video);
        if (living) {
            tail = mContext.getString(R.string.watching_video);
        }
        return new SpannableString(digit + " " + tail);
    }

    /**
     * The listener is replaced on every bind so that the captured model is the one currently
     * shown.
     */
    private void assembleShareTv(final MultiContentEntity model, View shareTv) {
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.onShareClick(model);
            }
        });
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    /**
     * Host callbacks: a like reports the video id and the new liked state, and a share passes the
     * whole entity.
     */
    public interface OnItemViewClickListener {
        void onLikeClick(String id, boolean isLike);

        void onShareClick(MultiContentEntity model);

        void onNameClick(View v, NewComment comment);

        void onContentClick(View v, NewComment comment);
    }
}
