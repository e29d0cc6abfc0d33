/*
 * Renders the button that adds a new trend post in the user center. It reuses the photo-add layout
 * with a different icon. The icon is set once in onBindView, while each data bind shows the button
 * only on one's own page and forwards taps to the callback's trends-add hook.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;

/**
 * 个人中心，添加动态
 **/

public class UserTrendsAddAdapterItem implements IAdapterViewItem<Object> {
    private boolean mUserSelf;

    private Context mContext;
    private UserCenterRvAdapter.UserVideoCallback mUserVideoCallback;

    public UserTrendsAddAdapterItem(Context context, boolean userSelf, UserCenterRvAdapter.UserVideoCallback videoCallback) {
        mContext = context;
        mUserSelf = userSelf;
        mUserVideoCallback = videoCallback;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object data, int position) {
        // Visibility is set in both branches, so a recycled view never keeps the state from an
        // earlier bind.
        if (mUserSelf) {
            holder.setVisibility(R.id.iv_user_image_add, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_user_image_add, View.GONE);
        }
        holder.findViewById(R.id.iv_user_image_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserVideoCallback != null) {
                    mUserVideoCallback.onUserTrendsAdd();
                }
            }
        });
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        // Replaces the shared layout's image with the publish-trends icon; this does not depend on
        // data, so it is done in onBindView.
        holder.setImage(R.id.iv_user_image_add, R.drawable.ic_center_pulish_trends);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_add_btn;
    }
}
