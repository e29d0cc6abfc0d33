/*
 * Fills the user info panel with the name, the location, a label title chosen by whether the shown
 * user is the signed-in one, and one tag view per user tag in a flow layout. onBindView stores the
 * flow layout in a field that onBindData fills, so the two must run in that order.
 */
package com.valvivio.video.adapter_new.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.view.flowlayout.FlowLayout;

import java.util.List;

public class UserDataAdapterItem implements IAdapterViewItem<Object> {
    private FlowLayout mTagFlowLayout;

    @Override
    public void onBindData(CommonBaseRVHolder holder, Object item, int position) {
        User user = (User) item;
        holder.setText(R.id.tv_user_id, user.getName());
        holder.setText(R.id.tv_user_location, user.getLocation());
        // The stored user number is compared with the user's name, and a match selects the title
        // for one's own profile.
        if (YZBApplication.getSp().getUserNumber().equals(user.getName())) {
            holder.setText(R.id.user_label_title, R.string.user_label);
        } else {
            holder.setText(R.id.user_label_title, R.string.user_label_other);
        }
        List<TagEntity> tagEntityList = user.getTags();
        if (tagEntityList != null) {
            // Old tags are removed first so a rebind does not append to them. A null tag list
            // leaves the earlier tags in place.
            mTagFlowLayout.removeAllViews();
            for (int i = 0; i < tagEntityList.size(); i++) {
                // Each tag is inflated with no parent and then added to the flow layout.
                View view = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_tag, null);
                TextView textView = view.findViewById(R.id.tv_tag);
                textView.setText(tagEntityList.get(i).getTagname());
                mTagFlowLayout.addView(view);
            }
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder holder) {
        mTagFlowLayout = (FlowLayout) holder.findViewById(R.id.fl_user_label);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_info_panel_first;
    }
}
