/*
 * Adapter over a list of UserEntity rows that also reports on that list. The constructor hands the
 * same list to the base adapter and keeps it, so the count and the id array always reflect its
 * current contents.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.PermissionFriendRcvAdapterItem;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

import org.json.JSONArray;

public class PermissionFriendRcvAdapter extends CommonRcvAdapter<UserEntity> {
    private Context mContext;
    private List<UserEntity> mFriendsAll;

    public PermissionFriendRcvAdapter(Context context, List<UserEntity> data) {
        super(data);
        mContext = context;
        mFriendsAll = data;
    }

    @Override
    public AdapterItem<UserEntity> getItemView(Object type) {
        return new PermissionFriendRcvAdapterItem(mContext);
    }

    public int getSelectUserCount() {
        return mFriendsAll.size();
    }

    public JSONArray getSelectedUserIds() {
        JSONArray ids = new JSONArray();
        int size = mFriendsAll.size();
        for (int i = 0; i < size; i++) {
            // Each id becomes a string by concatenation, so an id of 42 is stored as "42". Ids
            // keep list order, and an empty list yields an empty array.
            ids.put(mFriendsAll.get(i).getId() + "");
        }
        return ids;
    }
}
