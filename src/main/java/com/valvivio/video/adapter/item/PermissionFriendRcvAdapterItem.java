/*
 * Shows one invited friend's avatar: onBindViews caches the photo view once per row view, and
 * onUpdateViews loads each UserEntity's logo URL into it through UserUtil.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 私密聊天的邀请item
 */
public class PermissionFriendRcvAdapterItem implements AdapterItem<UserEntity> {
    private Context mContext;

    private MyUserPhoto mPhotoIv; //用户头像

    public PermissionFriendRcvAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_permission_friend;
    }

    @Override
    public void onBindViews(View root) {
        mPhotoIv = (MyUserPhoto) root.findViewById(R.id.my_user_photo);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(UserEntity model, int position) {
        // Needs onBindViews to have run first so mPhotoIv is set. The Context given to the
        // constructor is the one used for loading.
        UserUtil.showUserPhoto(mContext,
                model.getLogourl(), mPhotoIv);
    }
}
