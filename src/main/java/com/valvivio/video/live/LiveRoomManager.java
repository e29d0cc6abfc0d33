package com.valvivio.video.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.ShutUpCallback;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

/**
 * 直播间：直播结束页，以及用户资料卡上的操作回调
 */
public class LiveRoomManager {

    /**
     * 用户资料卡等弹窗上的操作，由直播间实现
     */
    public interface RoomManagerListener {
        void setManager(String name, boolean isAdd);

        boolean isManager(String anchorId, String userId);

        void setShutUp(String name, boolean isShutUp, ShutUpCallback shutUpCallback);

        void reportUser(String name);

        void kickoutUser(String name);

        void reportVideo(String videoId);

        void sendComment(long toId, String replyName, String toName);

        void followAnchor();

        void unFollowAnchor();

        void onFreezUser(String account);

        void onHangUp();
    }

    private final Activity mActivity;
    private VideoEntity2 mCurrentVideo;
    private final RoomManagerListener mListener;

    public LiveRoomManager(Activity activity, VideoEntity2 currentVideo, RoomManagerListener listener) {
        mActivity = activity;
        mCurrentVideo = currentVideo;
        mListener = listener;
    }

    public void setCurrentVideo(VideoEntity2 currentVideo) {
        mCurrentVideo = currentVideo;
    }

    /**
     * 直播结束页
     *
     * @param riceRollCount 本场收到的饭团
     * @param headPhoto     主播头像
     * @param isAlbum       付费直播
     */
    public void showPlayEndView(View endView, long riceRollCount, String headPhoto, boolean isAlbum) {
        if (endView == null || mCurrentVideo == null) {
            return;
        }
        endView.setVisibility(View.VISIBLE);
        String logo = TextUtils.isEmpty(headPhoto) ? mCurrentVideo.getLogourl() : headPhoto;
        fillAnchor(endView.findViewById(R.id.live_end_head), endView.findViewById(R.id.live_end_nickname), logo);
        TextView titleTv = endView.findViewById(R.id.live_end_title);
        titleTv.setText(isAlbum ? R.string.live_end_title_album : R.string.live_end_title);
        TextView riceRollTv = endView.findViewById(R.id.live_end_rice_roll);
        riceRollTv.setText(mActivity.getString(R.string.live_end_rice_roll, riceRollCount));
        initFollow(endView.findViewById(R.id.live_end_follow_tv));
        endView.findViewById(R.id.live_end_close_iv).setOnClickListener(v -> mActivity.finish());
    }

    /**
     * 可上下滑动切换直播时的直播结束页
     *
     * @param canFlip       可以上滑看下一个直播
     * @param isFromHotLive 从热门列表进入
     * @param closeListener 关闭按钮，为null时关闭直播间
     * @param liveStatus    进入时的直播状态，1为直播中
     */
    public void showLivePlayEndView(View endView, long riceRollCount, boolean canFlip, boolean isFromHotLive,
                                    View.OnClickListener closeListener, int liveStatus) {
        if (endView == null || mCurrentVideo == null) {
            return;
        }
        endView.setVisibility(View.VISIBLE);
        fillAnchor(endView.findViewById(R.id.live_end_new_head), endView.findViewById(R.id.live_end_new_nickname),
                mCurrentVideo.getLogourl());
        TextView titleTv = endView.findViewById(R.id.live_end_new_title);
        titleTv.setText(liveStatus == 1 ? R.string.live_end_title : R.string.live_end_title_video);
        TextView riceRollTv = endView.findViewById(R.id.live_end_new_rice_roll);
        riceRollTv.setText(mActivity.getString(R.string.live_end_rice_roll, riceRollCount));
        TextView flipTipTv = endView.findViewById(R.id.live_end_new_flip_tip);
        if (canFlip) {
            flipTipTv.setVisibility(View.VISIBLE);
            flipTipTv.setText(isFromHotLive ? R.string.live_end_flip_hot : R.string.live_end_flip);
        } else {
            flipTipTv.setVisibility(View.GONE);
        }
        initFollow(endView.findViewById(R.id.live_end_new_follow_tv));
        View closeView = endView.findViewById(R.id.live_end_new_close_iv);
        if (closeListener != null) {
            closeView.setOnClickListener(closeListener);
        } else {
            closeView.setOnClickListener(v -> mActivity.finish());
        }
    }

    private void fillAnchor(ImageView headIv, TextView nicknameTv, String logo) {
        nicknameTv.setText(mCurrentVideo.getNickname());
        if (!TextUtils.isEmpty(logo) && !mActivity.isFinishing()) {
            Glide.with(mActivity).load(logo).placeholder(R.drawable.live_end_head_default).into(headIv);
        } else {
            headIv.setImageResource(R.drawable.live_end_head_default);
        }
    }

    private void initFollow(final TextView followTv) {
        if (mCurrentVideo.isFollow()) {
            followTv.setText(R.string.followed);
            followTv.setEnabled(false);
            followTv.setOnClickListener(null);
            return;
        }
        followTv.setText(R.string.attention);
        followTv.setEnabled(true);
        final VideoEntity2 video = mCurrentVideo;
        followTv.setOnClickListener(v -> {
            followTv.setEnabled(false);
            ApiHelper.setFollow(mActivity, video.getName(), video.getVid(), new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    followTv.setText(R.string.followed);
                    if (mListener != null) {
                        mListener.followAnchor();
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    followTv.setEnabled(true);
                    if (!TextUtils.isEmpty(message)) {
                        SingleToast.show(mActivity, message);
                    }
                }

                @Override
                public void onError(Response<DataEntity> response) {
                    super.onError(response);
                    followTv.setEnabled(true);
                }
            });
        });
    }
}
