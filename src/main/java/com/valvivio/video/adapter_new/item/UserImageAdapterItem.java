/*
 * Shows one personal image in the user center: its cover and watch count, plus an audit label and
 * a more button, which appear only when the profile is the user's own. Taps on the cover and on
 * the more button go to the UserVideoCallback given at construction. Each tap is ignored if that
 * callback is null.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.solo.PersonalImageEntity;

public class UserImageAdapterItem implements IAdapterViewItem<Object> {

    private Context mContext;
    /**
     * True when the viewer owns the profile. It decides whether the audit label and the more
     * button are shown.
     */
    private boolean isUserSelf;
    private UserCenterRvAdapter.UserVideoCallback mUserVideoCallback;

    public UserImageAdapterItem(Context context, boolean isUserSelf, UserCenterRvAdapter.UserVideoCallback userVideoCallback) {
        this.mContext = context;
        this.mUserVideoCallback = userVideoCallback;
        this.isUserSelf = isUserSelf;
    }

    @Override
    public void onBindData(CommonBaseRVHolder holder, Object item, int position) {
        PersonalImageEntity entity = (PersonalImageEntity) item;
        holder.loadCenterCrop(R.id.iv_image_thumb, entity.getCover_thumb());
        holder.setText(R.id.image_watch_count, "" + entity.getWatch_count());
        AppCompatCheckedTextView textView = (AppCompatCheckedTextView) holder.findViewById(R.id.image_checking);
        if (isUserSelf) {
            textView.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.image_watch_more, View.VISIBLE);
            // A default image is checked and labelled as the default. Otherwise the label follows
            // audit_status 0, 1 or 2, for pending, passed and rejected, and any other value leaves
            // the text as it was.
            if (entity.show) {
                textView.setChecked(true);
                textView.setText("默认");
            } else {
                textView.setChecked(false);
                if (entity.getAudit_status() == 0) {
                    textView.setText("审核中");
                } else if (entity.getAudit_status() == 1) {
                    textView.setText("已通过");
                } else if (entity.getAudit_status() == 2) {
                    textView.setText("未通过");
                }
            }
            // The listener captures this bind's position and entity, so it is set again on each
            // bind.
            holder.findViewById(R.id.image_watch_more).setOnClickListener(v -> {
                if (mUserVideoCallback != null) {
                    mUserVideoCallback.handleImageVideo(position, entity);
                }
            });
        } else {
            textView.setVisibility(View.GONE);
            holder.setVisibility(R.id.image_watch_more, View.GONE);
        }
        // Cover taps reach the callback on every profile, whether it is the user's own or not.
        holder.findViewById(R.id.iv_image_thumb).setOnClickListener(v -> {
            if (mUserVideoCallback != null) {
                mUserVideoCallback.omUserImageClick(entity);
            }
        });
    }

    /**
     * Nothing to prepare here, because onBindData looks up every view itself.
     */
    @Override
    public void onBindView(CommonBaseRVHolder holder) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_new_version;
    }
}
