/*
 * Binds one video row in the user center: thumbnail, start date, title, location, watch count, a
 * duration slot and a permission badge. The duration slot doubles as a status line, showing a live
 * marker or a checking marker before it falls back to the formatted length. Taps on the permission
 * badge and on the operation button reach the shared callback only on one's own page. A tap
 * anywhere on the row opens the video for any viewer.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.Utils;

/**
 * 个人中心，视频
 **/

public class UserVideoAdapterItem implements IAdapterViewItem<Object> {

    private ImageView mIvLivingAnim;
    private AnimationDrawable mAnimationDrawable;

    private boolean mFromSelf;
    private Context mContext;
    private UserCenterRvAdapter.UserVideoCallback mCallback;

    /**
     * The context is used for string and drawable lookups, and fromSelf decides whether the
     * owner-only controls respond.
     */
    public UserVideoAdapterItem(Context context, boolean fromSelf, UserCenterRvAdapter.UserVideoCallback mCallback) {
        this.mContext = context;
        this.mCallback = mCallback;
        this.mFromSelf = fromSelf;
    }


    @Override
    public void onBindView(com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder<Object> holder) {
        mIvLivingAnim = holder.findViewById(R.id.iv_living_anim);


    }

    public void pauseLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    public void startLivingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onBindData(com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder<Object> holder, Object data, int position) {

        // The cast requires the bound object to be a UserVideoEntity.
        final UserVideoEntity videoEntity = (UserVideoEntity) data;

        holder.load(R.id.iv_video_image, videoEntity.getThumbUrl());
        // Only the year-month-day part of the start time is shown.
        holder.setText(R.id.tv_video_time, DateTimeUtil.getFormatDate(videoEntity.getStartTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_video_title, videoEntity.getTitle());
        holder.setText(R.id.tv_video_location, videoEntity.getLocation());
        holder.setText(R.id.tv_video_count, String.valueOf(videoEntity.getWatchCount()));
        // Priority order: live first, then status 2 shown as being checked, then the real
        // duration.
        if (videoEntity.isLiving()) {
            holder.setText(R.id.tv_video_duration, mContext.getString(R.string.living_city_wide));
        } else {
            if(videoEntity.getStatus() == 2){
                holder.setText(R.id.tv_video_duration, mContext.getString(R.string.checking));
            }else {
                // The duration is in seconds and is widened to milliseconds with a long
                // multiplier, so 3600 becomes 3,600,000 without int overflow.
                holder.setText(R.id.tv_video_duration, DateTimeUtil.getDurationTime(mContext, videoEntity.getDuration() * 1000L));
            }
        }
        TextView statusView = (TextView) holder.findViewById(R.id.tv_video_state);
        // Permission codes map to a badge icon and label: 0 public, 2 private, 3 friends, 4 some
        // friends, 7 paid. Any other code leaves the badge text and icon untouched.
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
        // The listener is set for every viewer, but the mFromSelf check inside makes taps do
        // nothing on another user's page.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && mFromSelf) {
                    mCallback.onVideoPermissionClick(videoEntity);
                }
            }
        });
        View videoOperationView = holder.findViewById(R.id.iv_video_operation);
        // The view is bound only if the layout contains it; otherwise the visibility and the
        // listener are skipped.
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

        // The row tap opens the video whoever owns it, unlike the two owner-only taps above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onVideoThumbClick(videoEntity);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_video_layout;
    }
}
