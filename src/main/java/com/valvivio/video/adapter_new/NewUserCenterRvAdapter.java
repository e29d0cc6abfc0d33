/*
 * Shows a user's profile page as one mixed list. getItemViewType maps each element's class (User,
 * UserTrendsEntity or PersonalImageEntity) to a type constant. getAdapterItem then maps that
 * constant to the matching view item, passing the constructor's context only to the activity item.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.NewUserVideoAdapterItem;
import com.valvivio.video.adapter_new.item.UserActivityAdapterItem;
import com.valvivio.video.adapter_new.item.UserDataAdapterItem;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.user.User;

public class NewUserCenterRvAdapter extends CommonBaseRvAdapter<Object> {

    /**
     * These ids must stay in step between getItemViewType and getAdapterItem.
     */
    public static final int TYPE_USER_DATA=0;
    public static final int TYPE_USER_ACTIVITY=1;
    public static final int TYPE_USER_VIDEO=2;

    private Context mContext;

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        if (viewType==TYPE_USER_DATA){
            return new UserDataAdapterItem();
        }else if(viewType==TYPE_USER_ACTIVITY){
            return new UserActivityAdapterItem(mContext);
        }else if(viewType==TYPE_USER_VIDEO){
            return new NewUserVideoAdapterItem();
        }
        return null;
    }

    /**
     * 为每个item确定类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Elements of any other class yield -1, and getAdapterItem answers that with null, so the
        // list must hold only these three classes.
        Object object = getList().get(position);
        if (object instanceof User) {
            return TYPE_USER_DATA;
        }else if(object instanceof UserTrendsEntity){
            return TYPE_USER_ACTIVITY;
        }else if(object instanceof PersonalImageEntity){
            return TYPE_USER_VIDEO;
        }
        return -1;
    }

    public NewUserCenterRvAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
}
