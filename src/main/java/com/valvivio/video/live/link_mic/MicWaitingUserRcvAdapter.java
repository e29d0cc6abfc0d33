/*
 * Adapter for the horizontal waiting-user row. Each item shows the user's avatar and nickname, or
 * the mystery-man image and text for stealth users. The item whose name matches the selected user
 * gets a visible highlight background and a blue name, and the others get a hidden background and
 * a dark name.
 */
package com.valvivio.video.live.link_mic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

public class MicWaitingUserRcvAdapter extends CommonBaseRvAdapter<MicWaitingUser> {

    /**
     * Selected user, compared by name only, so two entries that share a name are both highlighted.
     */
    private MicWaitingUser mUser;

    public MicWaitingUserRcvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MicWaitingUser> getAdapterItem(int viewType) {
        return new IAdapterViewItem<MicWaitingUser>() {

            View bgPhoto;
            MyUserPhoto photo;
            TextView name;

            @Override
            public void onBindView(CommonBaseRVHolder<MicWaitingUser> holder) {
                // Views are looked up once per holder and kept in this item object for onBindData.
                bgPhoto = holder.findViewById(R.id.riv_waiting_user_photo_bg);
                photo = (MyUserPhoto) holder.findViewById(R.id.iv_item_waiting_mic_logo);
                name = (TextView) holder.findViewById(R.id.tv_item_waiting_mic_name);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<MicWaitingUser> holder, MicWaitingUser data, int position) {
                // Selection colours are applied only while some user is selected.
                if (mUser != null) {
                    if (mUser.getName().equals(data.getName())) {
                        bgPhoto.setVisibility(View.VISIBLE);
                        name.setTextColor(Color.parseColor("#3DC1FF"));
                    } else {
                        bgPhoto.setVisibility(View.INVISIBLE);
                        name.setTextColor(Color.parseColor("#403B37"));
                    }
                }

                if (data.isLiveStealth()) {
                    photo.setImageResource(R.drawable.ic_mystery_man);
                    name.setText(mContext.getResources().getString(R.string.mystery_man));
                } else {
                    UserUtil.showUserPhoto(mContext, data.getLogourl(), photo);
                    name.setText(data.getNickname());
                }
            }

            @Override
            public int getLayoutRes() {
                return R.layout.layout_item_mic_waiting_rcv;
            }
        };
    }

    /**
     * Only stores the user; rows redraw after the caller notifies the adapter or sets it again, as
     * LinkMicViewManager does.
     */
    public void setSelectedUser(MicWaitingUser picUser) {
        mUser = picUser;
    }
}
