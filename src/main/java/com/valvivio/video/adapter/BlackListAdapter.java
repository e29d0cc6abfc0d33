/*
 * Adapter for a block list in which each row shows a user's photo, nickname and a visible
 * checkbox. The checked state lives in each UserEntity's selected flag, so getSelectedList can
 * later gather the checked users in list order without reading the views.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseAdapter {

    private List<UserEntity> mList;
    private Context context;

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    public BlackListAdapter(Context context, List<UserEntity> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // The tag holds a holder, but its views are looked up again on every bind below.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_black_list, viewGroup,
                    false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final UserEntity bean = mList.get(i);
        viewHolder.nameTv = (TextView) view.findViewById(R.id.tvTitle);
        viewHolder.nameTv.setText(bean.getNickname());
        viewHolder.cbCheck = (CheckBox) view.findViewById(R.id.cbCheckBox);
        viewHolder.myUserPhoto = view.findViewById(R.id.my_user_photo);
        // The new listener is attached before setChecked, so on a recycled row the state change
        // writes to this row's user instead of the one the row showed before.
        viewHolder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelected(isChecked);
            }

        });
        UserUtil.showUserPhoto(context, bean.getLogourl(), viewHolder.myUserPhoto);
        viewHolder.cbCheck.setVisibility(View.VISIBLE);
        viewHolder.cbCheck.setChecked(bean.isSelected());
        return view;
    }

    public static class ViewHolder {
        MyUserPhoto myUserPhoto;
        public CheckBox cbCheck;
        TextView nameTv;
    }

    public List<UserEntity> getSelectedList() {
        List<UserEntity> selectedList = new ArrayList<>();
        // Returns a fresh list on each call, and an empty one when no user is selected.
        for (UserEntity i : mList) {
            if (i.isSelected()) {
                selectedList.add(i);
            }
        }
        return selectedList;
    }
}
