/*
 * Binds one scheduled live notice in the user center and sends its taps to the shared callback.
 * The action button changes role by viewer: on one's own page it deletes the notice, and on
 * another page it shows the subscribe or subscribed state. It is disabled when the notice's name
 * equals the stored user number. The countdown to start, the title, the subscriber count and the
 * thumbnail tap are all filled from the same entity on each bind.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.DateTimeUtil;

/**
 * 个人中心，直播通知
 **/

public class UserLiveNoticeAdapterItem implements IAdapterViewItem<Object> {

    private boolean mUserSelf;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it 0.
     */
    private int showType;
    private Context mContext;
    private UserCenterRvAdapter.UserVideoCallback mUserVideoCallback;

    public UserLiveNoticeAdapterItem(Context context, boolean userSelf, UserCenterRvAdapter.UserVideoCallback videoCallback, int showType) {
        mContext = context;
        mUserSelf = userSelf;
        mUserVideoCallback = videoCallback;
        this.showType = showType;
    }

    public UserLiveNoticeAdapterItem(Context context, boolean userSelf, UserCenterRvAdapter.UserVideoCallback videoCallback) {
        mContext = context;
        mUserSelf = userSelf;
        mUserVideoCallback = videoCallback;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object data, int position) {
        // The cast assumes the adapter hands this item type only LiveNoticeEntity objects; any
        // other object throws ClassCastException.
        final LiveNoticeEntity entity = (LiveNoticeEntity) data;
        TextView deleteBtn = holder.findViewById(R.id.live_notice_delete_btn);
        TextView countdownView = holder.findViewById(R.id.tv_time_countdown);
        ImageView imageView = holder.findViewById(R.id.iv_notice_thumb);
        if (!mUserSelf) {
            // Another user's page, but the notice's name matches the stored user number, so the
            // button reads subscribe and cannot be tapped.
            if (Preferences.getInstance(mContext).getUserNumber().equals(entity.getName())) {
                deleteBtn.setText(R.string.subscribe);
                deleteBtn.setEnabled(false);
            } else {
                // A subscribe flag of 1 means already subscribed; any other value shows the
                // unsubscribed label with selection cleared.
                if (entity.getSubscribe() == 1) {
                    deleteBtn.setText(R.string.subscribed);
                    deleteBtn.setSelected(true);
                } else {
                    deleteBtn.setText(R.string.subscribe);
                    deleteBtn.setSelected(false);
                }
            }
        } else {
            deleteBtn.setText(R.string.delete);
            deleteBtn.setSelected(false);
        }
        // At tap time the click reads mUserSelf, matching the label chosen above: delete on one's
        // own page, subscribe otherwise. What subscribing or deleting does is left to the
        // callback.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserVideoCallback != null) {
                    if (mUserSelf) {
                        mUserVideoCallback.onLiveNoticeDeleteClick(entity);
                    } else {
                        mUserVideoCallback.onLiveNoticeSubscribeClick(entity);
                    }
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserVideoCallback != null) {
                    mUserVideoCallback.onLiveNoticeThumbClick(entity);
                }
            }
        });
        // The countdown text comes from the entity's start-time span, formatted by the shared date
        // utility into the given view.
        DateTimeUtil.setCountdownTime(mContext, entity.getLive_start_time_span(), countdownView);
        holder.load(R.id.iv_notice_thumb, entity.getThumb());
        holder.setText(R.id.tv_notice_title, entity.getTitle());
        // The count is joined with a localized suffix string, so a count of 12 shows as 12
        // followed by that suffix.
        holder.setText(R.id.tv_notice_subscribe_count, entity.getSubscribe_count() + mContext.getString(R.string.video_schedule_subscribed_count));
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> baseHolder) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_center_notice;
    }
}
