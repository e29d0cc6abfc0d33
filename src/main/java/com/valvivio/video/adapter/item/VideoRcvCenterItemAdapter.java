/*
 * Binds one row of a list of the user's own videos from a VideoEntity and opens bottom sheets for
 * per-video actions. onBindViews looks up the row's views once, and onUpdateViews then fills them.
 * Live state picks the watch-count suffix and the badge text, review status swaps the badge for a
 * status label, and the permission code picks an icon and a label. Tapping the settings icon or
 * the permission label stores the row's entity in mSelectVideo before a sheet opens. Each sheet's
 * click listener reads that field to hand the choice to the VideoItemOptionListener.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.recycler.VideoRcvCenterAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;

public class VideoRcvCenterItemAdapter implements AdapterItem<VideoEntity> {

    public static int TYPE_MINE = 1 ;
    ImageView videoThumbIv;
    TextView titleTv;
    TextView dateTv;
    TextView permissionTv;
    TextView watchCountTv;
    TextView commentCountTv;
    TextView likeCountTv;

    TextView videoDateTv;
    ImageView videoSetIv;
    TextView videoStatusTv;
    TextView mLocationTv ;
    /**
     * Receives the actions picked in either bottom sheet, each together with the selected video.
     */
    private VideoRcvCenterAdapter.VideoItemOptionListener listener;
    protected Activity mContext ;
    /**
     * Operation sheet, built on first use and then kept for every later open.
     */
    private BottomSheet mBottomSheet;
    /**
     * Permission sheet; it is set back to null on dismiss so that the next open rebuilds it for
     * the video selected at that time.
     */
    private BottomSheet mPermissionBottomSheet;
    /**
     * Video whose row was tapped last. Both sheet listeners read it when an entry is picked, so it
     * has to be set before a sheet is shown.
     */
    private VideoEntity mSelectVideo;
    private int mType;

    public VideoRcvCenterItemAdapter(Activity context, VideoRcvCenterAdapter.VideoItemOptionListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_video;
    }

    @Override
    public void onBindViews(View root) {
        // Caches the row's views; onUpdateViews uses these fields without null checks, so this has
        // to run first.
        videoThumbIv = root.findViewById(R.id.mv_video_logo_iv);
        titleTv = root.findViewById(R.id.my_video_title_tv);
        dateTv = root.findViewById(R.id.my_video_date_tv);
        likeCountTv = root.findViewById(R.id.mv_like_count_tv);
        commentCountTv = root.findViewById(R.id.mv_comment_count_tv);
        watchCountTv = root.findViewById(R.id.mv_watch_count_tv);
        permissionTv = root.findViewById(R.id.mv_permission_tv);
        videoDateTv = root.findViewById(R.id.mv_video_date_tv);
        videoSetIv = root.findViewById(R.id.my_video_set_iv);
        videoStatusTv = root.findViewById(R.id.video_status_tv);
        mLocationTv = root.findViewById(R.id.its_location_tv);
    }

    @Override
    public void onSetViews() {

    }

    protected void loadThumb(String url) {
        ImageUtil.load(mContext, videoThumbIv, url, R.drawable.load_logo_icon_small);
    }

    @Override
    public void onUpdateViews(final VideoEntity videoEntity, int position) {
        // A living value of 1 marks a live item. The watch count then gets a different suffix than
        // for ended items, and the badge shows the live text on the live background; otherwise the
        // badge shows the duration.
        if(1 == videoEntity.getLiving()){
            watchCountTv.setText(StringUtil.getShortCount(mContext, videoEntity.getWatch_count())+"人在看");
            videoDateTv.setText(R.string.is_living);
            videoDateTv.setBackgroundResource(R.color.alpha_living_bg_percent_50);
        }else{
            watchCountTv.setText(StringUtil.getShortCount(mContext, videoEntity.getWatch_count())+"人已看");
            // The duration is scaled by 1000 before formatting, so a stored 90 is passed on as
            // 90000.
            videoDateTv.setText(DateTimeUtil.getDurationTime(mContext, videoEntity.getDuration() * 1000));
            videoDateTv.setBackgroundResource(R.color.black_alpha_percent_30);
        }
        // Status 2 shows the reviewing label, with the audio text when mode is 1 and the video
        // text otherwise, and hides the badge. Each branch sets the visibility of both views, so
        // the result never depends on what they showed before.
        if(2 == videoEntity.getStatus()){
            videoStatusTv.setText(videoEntity.getMode() == 1 ? R.string.audio_reviewing : R.string.video_reviewing);
            videoStatusTv.setVisibility(View.VISIBLE);
            videoDateTv.setVisibility(View.GONE);
        }else{
            videoStatusTv.setVisibility(View.GONE);
            videoDateTv.setVisibility(View.VISIBLE);
        }
        dateTv.setText(DateTimeUtil.getFormatDate(videoEntity.getLive_start_time(), "yyyy-MM-dd"));

        mLocationTv.setText(videoEntity.getLocation()) ;


        // Each click handler captures this bind's entity, so a tap acts on the item most recently
        // bound to these views.
        videoSetIv.setTag(videoEntity);
        videoSetIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectVideo = videoEntity;
                showOperationMenu();
            }
        });
        permissionTv.setTag(videoEntity);
        permissionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectVideo = videoEntity;
                // Every branch opens the same permission menu; only the logging differs.
                if(mSelectVideo.getPermission() == 2){
                    Log.e("TAGG","私密");
                    showPermissionMenu();
                }else if(mSelectVideo.getPermission() == 0){
                    Log.e("TAGG","公开");
                    showPermissionMenu();
                }else {
                    showPermissionMenu();
                }
            }
        });


        // Maps the permission code to an icon and a label: 0 public, 2 private, 3 friends, 4 part
        // friends, 7 paid, with 3 and 4 sharing an icon. Any other code leaves the label as it was
        // before.
        switch (videoEntity.getPermission()) {
            case 0:
                Utils.setTextLeftDrawable(mContext, permissionTv, R.drawable.personal_video_open);
                permissionTv.setText(R.string.permission_public);
                break;
            case 2:
                Utils.setTextLeftDrawable(mContext, permissionTv, R.drawable.personal_video_private);
                permissionTv.setText(R.string.permission_private);
                break;
            case 3:
                Utils.setTextLeftDrawable(mContext, permissionTv, R.drawable.personal_video_part);
                permissionTv.setText(R.string.permission_friends);
                break;
            case 4:
                Utils.setTextLeftDrawable(mContext, permissionTv, R.drawable.personal_video_part);
                permissionTv.setText(R.string.permission_part_friends);
                break;
            case 7:
                Utils.setTextLeftDrawable(mContext, permissionTv, R.drawable.personal_video_money);
                permissionTv.setText(R.string.live_or_video_pay);
            default:
                break;
        }

        commentCountTv.setText(StringUtil.getShortCount(mContext, videoEntity.getComment_count()));

        likeCountTv.setText(StringUtil.getShortCount(mContext, videoEntity.getLike_count()));

        // A mode of 1 picks the audio icon for the badge, and any other value picks the video
        // icon.
        if(videoEntity.getMode() == 1){
            Utils.setTextLeftDrawable(mContext, videoDateTv, R.drawable.home_find_audio);
        }else{
            Utils.setTextLeftDrawable(mContext, videoDateTv, R.drawable.home_find_video);
        }

        titleTv.setText(videoEntity.getTitle());
        ImageUtil.load(mContext, videoThumbIv, videoEntity.getThumb(), R.drawable.load_logo_icon_small);
    }

    private void showPermissionMenu() {
        // A statistics event is logged on every open, while the sheet itself is built only when
        // none exists yet.
        StatisticsUtil.statisticEvent("mine_video_set_permission_button");
        if(mPermissionBottomSheet == null){
            // The listener reads mSelectVideo when an entry is picked, not when the sheet is
            // built.
            mPermissionBottomSheet = new BottomSheet.Builder(mContext).sheet(R.menu.video_permission_awesome).listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case R.id.menu_public:
                            listener.publicVideo(mSelectVideo);
                            break;
                        case R.id.menu_private:
                            listener.privateVideo(mSelectVideo);
                            break;
                        case R.id.menu_money:
                            listener.moneyVideo(mSelectVideo);
                            break;
                        default:
                            break;
                    }
                }
            }).build();
            // Trims the entries against the selected video's permission at build time. Code 0
            // drops public, code 2 drops private and paid, and any other code drops only paid; for
            // example, code 3 leaves public and private.
            Menu menu = mPermissionBottomSheet.getMenu();
            if(mSelectVideo.getPermission() == 0){
                menu.removeItem(R.id.menu_public);
            }else if (mSelectVideo.getPermission() == 2){
                menu.removeItem(R.id.menu_private);
                menu.removeItem(R.id.menu_money);
            }else {
                menu.removeItem(R.id.menu_money);
            }

        }
        mPermissionBottomSheet.show();
        // Nulling the sheet on dismiss forces a rebuild next time, so the trimmed entries follow
        // whichever video is selected then.
        mPermissionBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mPermissionBottomSheet != null) {
                    mPermissionBottomSheet = null;
                }
            }
        });
    }

    private void showOperationMenu() {
        StatisticsUtil.statisticEvent("mine_video_menu_button");
        // Built once and reused, since its entries don't depend on the video; the selected video
        // is read from mSelectVideo only when an entry is picked.
        if (mBottomSheet == null) {
            mBottomSheet = new BottomSheet.Builder(mContext).sheet(R.menu.video_operation)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case R.id.menu_change_thumb:
                                    listener.changeThumb(mSelectVideo);
                                    break;
                                case R.id.menu_share:
                                    listener.onShare(mSelectVideo);
                                    break;
                                case R.id.menu_remove:
                                    listener.onRemove(mSelectVideo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();

        }
        mBottomSheet.show();
    }
}
