/*
 * Binds a VideoEntity into a common video row. The row shows the thumbnail, the uploader's avatar
 * and name, the location with distance, and short counts for watches, comments and likes.
 * onBindViews must run first, because it looks up and caches every view that onUpdateViews writes
 * to. onUpdateViews then fills the row and picks live or playback text, mode icon and accompany
 * badge from flags on the model. Fields are protected, and loadThumb is a separate protected
 * method, so subclasses can reuse the cached views and change how the thumbnail loads.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

public class VideoCommonAdapterItem implements AdapterItem<VideoEntity> {
    /**
     * This is the application context, used for resources, formatting helpers and image loading.
     */
    protected Context mContext;

    protected MyUserPhoto myUserPhoto;
    protected TextView nicknameTv;
    protected TextView locationTv;

    protected ImageView videoThumbIv;

    protected TextView titleTv;
    protected TextView videoDurationTv;
    protected TextView videoStartTimeTv;

    protected TextView watchCountTv;
    protected TextView commentCountTv;
    protected TextView likeCountTv;

    protected TextView watchingCountTv;

    protected View watchingInfoView;

    protected ImageView livingMarkIv;
    protected ImageView permissionTv;
    protected ImageView modeMarkIv;
    protected ImageView accompanyIv;

    public VideoCommonAdapterItem(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onBindViews(View root) {
        // Each lookup result is cached in a field. If the layout lacks an id, that field stays
        // null and onUpdateViews fails when it uses it.
        myUserPhoto = (MyUserPhoto) root.findViewById(R.id.video_my_user_photo);
        nicknameTv = (TextView) root.findViewById(R.id.user_name_tv);
        locationTv = (TextView) root.findViewById(R.id.its_location_tv);

        videoThumbIv = (ImageView) root.findViewById(R.id.video_img);

        titleTv = (TextView) root.findViewById(R.id.video_title_tv);
        videoDurationTv = (TextView) root.findViewById(R.id.video_duration_tv);
        videoStartTimeTv = (TextView) root.findViewById(R.id.video_start_time_tv);

        watchCountTv = (TextView) root.findViewById(R.id.its_watch_count_tv);
        commentCountTv = (TextView) root.findViewById(R.id.its_comment_count_tv);
        likeCountTv = (TextView) root.findViewById(R.id.its_like_count_tv);

        livingMarkIv = (ImageView) root.findViewById(R.id.living_mark_iv);
        permissionTv = (ImageView) root.findViewById(R.id.its_permission_tv);
        modeMarkIv = (ImageView) root.findViewById(R.id.mode_mark_iv);
        accompanyIv = (ImageView) root.findViewById(R.id.accompany_iv);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final VideoEntity model, int position) {
        // The thumbnail goes through the overridable loadThumb rather than ImageUtil directly.
        loadThumb(model.getThumb());
        UserUtil.showUserPhoto(mContext, model.getLogourl(), myUserPhoto);
        // A leading space separates the distance from the location text it is appended to.
        String distance = " " + StringUtil.getShortDistance(mContext, model.getDistance());
        locationTv.setText(model.getLocation() + distance);
        commentCountTv.setText(StringUtil.getShortCount(mContext, model.getComment_count()));
        watchCountTv.setText(StringUtil.getShortCount(mContext, model.getWatch_count()));
        likeCountTv.setText(StringUtil.getShortCount(mContext, model.getLike_count()));
        String nickname = model.getNickname();
        // The shown name is whatever UserUtil.getUserRemark returns for the account name, with the
        // nickname passed in.
        nickname = UserUtil.getUserRemark(mContext, model.getName(), nickname);
        titleTv.setText(model.getTitle());
        nicknameTv.setText(nickname);

        // Only living == 1 takes the live branch, and every other value is treated as playback.
        if (model.getLiving() == 1) {
            livingMarkIv.setImageResource(R.drawable.home_mark_live);
            videoStartTimeTv.setText(R.string.is_living);
            // The watcher line reuses the text already written to watchCountTv above. The count
            // must therefore be set before this branch, or the line would show stale text from a
            // recycled row.
            String durationText = mContext.getString(R.string.unit_person, watchCountTv.getText().toString());
            Logger.e("VideoCommonAdapterItem", durationText + "   " + watchCountTv.getText().toString());
            durationText += mContext.getString(R.string.watching_video);
            videoDurationTv.setText(durationText);
        } else {
            livingMarkIv.setImageResource(R.drawable.home_mark_playback);
            videoStartTimeTv.setText(DateTimeUtil.getSimpleTime1(mContext, model.getLive_stop_time_span()));
            // The duration is multiplied by 1000 before formatting. A duration of 90 reaches
            // getDurationTime as 90000.
            videoDurationTv.setText(DateTimeUtil.getDurationTime(mContext, model.getDuration() * 1000));
        }

        // Only mode 1 gets the listen icon, and every other mode gets the video icon.
        if (model.getMode() == 1) {
            modeMarkIv.setImageResource(R.drawable.now_icon_listen_gray);
        } else {
            modeMarkIv.setImageResource(R.drawable.now_icon_video_gray);
        }

        myUserPhoto.setIsVip(model.getVip());

        // The click listener is replaced on each bind and captures this model, so tapping the
        // avatar opens the current row's user by name.
        myUserPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.showUserInfo(mContext, model.getName());
            }
        });

        // The permission icon is hidden on every bind, whatever the model holds.
        permissionTv.setVisibility(View.GONE);
        // The accompany badge shows only when accompany is exactly 1. Both branches set visibility
        // so a recycled row never keeps an old state.
        if (model.getAccompany() != 1) {
            accompanyIv.setVisibility(View.GONE);
        } else {
            accompanyIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The placeholder load_logo_icon_small is shown until the URL loads.
     */
    protected void loadThumb(String url) {
        ImageUtil.load(mContext, videoThumbIv,url, R.drawable.load_logo_icon_small);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_video_common;
    }
}
