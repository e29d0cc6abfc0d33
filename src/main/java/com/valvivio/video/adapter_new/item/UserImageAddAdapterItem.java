/*
 * Renders the tap target that adds a photo in the user center. The item supplies its layout, and
 * on each data bind it wires the add button to the shared video callback, so the host decides what
 * adding a photo does; the bound data object itself is never read.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;

/**
 * 个人中心，添加照片图片
 **/

public class UserImageAddAdapterItem implements IAdapterViewItem<Object> {
    private boolean mUserSelf;

    private Context mContext;
    private UserCenterRvAdapter.UserVideoCallback mUserVideoCallback;

    public UserImageAddAdapterItem(Context context, boolean userSelf, UserCenterRvAdapter.UserVideoCallback videoCallback) {
        mContext = context;
        mUserSelf = userSelf;
        mUserVideoCallback = videoCallback;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object data, int position) {
        // The listener is reattached on every bind. When no callback was supplied, a tap does
        // nothing instead of throwing.
        holder.findViewById(R.id.iv_user_image_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserVideoCallback != null) {
                    mUserVideoCallback.onUserImageAdd();
                }
            }
        });
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> baseHolder) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_add_btn;
    }
}
