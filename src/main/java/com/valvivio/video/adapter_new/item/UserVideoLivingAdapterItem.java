/*
 * Binds the row for a video that is live now. It shows the same text fields and permission badge
 * as the recorded-video row, plus a frame animation and a ScrollImageView thumbnail. View
 * references are captured in onBindView and kept in fields, so onBindData must run after it.
 * pauseLivingAnim, destoryLivingAnim and onStart act on the views from the most recent bind,
 * letting an owner pause, resume or release the animation and thumbnail.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.ScrollImageView;

/**
 * 个人中心，直播中的视频
 **/

public class UserVideoLivingAdapterItem implements IAdapterViewItem<Object> {

    private ImageView mIvLivingAnim;

    private ScrollImageView mIvVideoImage;
    private TextView mTvVideoStatus;

    private AnimationDrawable mAnimationDrawable;

    private View rootLayout;
    private AppCompatTextView now;

    private boolean mFromSelf;
    private Context mContext;
    private UserCenterRvAdapter.UserVideoCallback mCallback;

    public UserVideoLivingAdapterItem(Context context, boolean fromSelf, UserCenterRvAdapter.UserVideoCallback mCallback) {
        this.mContext = context;
        this.mCallback = mCallback;
        this.mFromSelf = fromSelf;
    }


    /**
     * The fields hold the views of the holder passed here, and a later call replaces them, so one
     * item instance tracks only one row at a time.
     */
    @Override
    public void onBindView(com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder<Object> holder) {
        mIvLivingAnim = holder.findViewById(R.id.iv_living_anim);
        mTvVideoStatus = (TextView) holder.findViewById(R.id.tv_video_status);
        mIvVideoImage = (ScrollImageView) holder.findViewById(R.id.iv_video_image);
        rootLayout = holder.findViewById(R.id.center_video_living_layout);
        now = holder.findViewById(R.id.center_video_living_now);
    }

    /**
     * Does nothing until onBindData has stored a drawable.
     */
    public void startLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onBindData(com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder<Object> holder, Object data, int position) {
        // The cast requires the bound object to be a UserVideoEntity.
        final UserVideoEntity videoEntity = (UserVideoEntity) data;

        holder.setText(R.id.tv_video_time, DateTimeUtil.getFormatDate(videoEntity.getStartTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_video_title, videoEntity.getTitle());
        holder.setText(R.id.tv_video_location, videoEntity.getLocation());
        holder.setText(R.id.tv_video_count, videoEntity.getWatchCount() + "");
        // The animation resource is set on every bind, then read back and cast to
        // AnimationDrawable so it can be started now and stopped later. The resource must be a
        // frame animation, or the cast fails.
        mIvLivingAnim.setImageResource(R.drawable.personal_center_living_anim);
        mAnimationDrawable = (AnimationDrawable) mIvLivingAnim.getDrawable();
        startLivingAnim();
        // The thumbnail goes through the scrolling image view rather than the holder's loader, so
        // the pause, start and destroy hooks below apply to it.
        mIvVideoImage.setImageUrl(videoEntity.getThumbUrl());

        TextView statusView = (TextView) holder.findViewById(R.id.tv_video_state);
        // Same permission mapping as the recorded-video row: 0 public, 2 private, 3 friends, 4
        // some friends, 7 paid; any other code leaves the badge untouched.
        switch (videoEntity.getPermission()) {
            case 0:
                Utils.setTextLeftDrawable(mContext, statusView, R.drawable.icon_user_video_0);
                statusView.setText(R.string.permission_public);
                break;
            case 3:
                Utils.setTextLeftDrawable(mContext, statusView, R.drawable.icon_user_video_perm_friend);
                statusView.setText(R.string.permission_friends);
                break;
            case 2:
                Utils.setTextLeftDrawable(mContext, statusView, R.drawable.icon_user_video_private);
                statusView.setText(R.string.permission_private);
                break;
            case 4:
                Utils.setTextLeftDrawable(mContext, statusView, R.drawable.icon_user_video_perm_part_friend);
                statusView.setText(R.string.permission_part_friends);
                break;
            case 7:
                Utils.setTextLeftDrawable(mContext, statusView, R.drawable.icon_user_video_not_free);
                statusView.setText(R.string.live_or_video_pay);
                break;

        }
        // Works only for the owner, like the operation button below; on another user's page the
        // tap does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && mFromSelf) {
                    mCallback.onVideoPermissionClick(videoEntity);
                }
            }
        });
        View videoOperationView = holder.findViewById(R.id.iv_video_operation);
        // Bound only if this layout contains the operation view.
        if (videoOperationView != null) {
            if (mFromSelf) {
                videoOperationView.setVisibility(View.VISIBLE);
            } else {
                videoOperationView.setVisibility(View.GONE);
            }
            videoOperationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null && mFromSelf) {
                        mCallback.onVideoOperationClick(videoEntity);
                    }
                }
            });
        }

        // The row tap opens the video for any viewer.
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onVideoThumbClick(videoEntity);
                    }
                }
            });
        }
    }

    /**
     * Stops both the frame animation and the thumbnail. The null checks cover calls made before
     * the first bind.
     */
    public void pauseLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        if (mIvVideoImage != null) {
            mIvVideoImage.onPause();
        }
    }


    /**
     * Releases only the thumbnail view; the frame animation is stopped by pauseLivingAnim, not
     * here.
     */
    public void destoryLivingAnim() {
        if (mIvVideoImage != null) {
            mIvVideoImage.onDestory();
        }
    }

    /**
     * Resumes only the thumbnail; the frame animation restarts through startLivingAnim or the next
     * bind.
     */
    public void onStart() {
        if (mIvVideoImage != null) {
            mIvVideoImage.onStartImage();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_video_living_layout;
    }
}
