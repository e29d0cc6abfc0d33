/*
 * Fills one SoloEntity cell of item_home_video with a thumbnail that has a flavor-dependent
 * placeholder, the nickname, a status icon, and gender and age through UserUtil.setFindGender.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;

public class HomeVideoAdapterItem implements IAdapterViewItem<SoloEntity> {
    /**
     * These views are looked up in onBindView and read in onBindData, so onBindView must run first
     * for the same row.
     */
    private ImageView iv_user_sex;
    private TextView tv_user_age;
    private View ll_user_sex_bg;

    @Override
    public void onBindView(CommonBaseRVHolder<SoloEntity> holder) {
        ll_user_sex_bg = holder.findViewById(R.id.ll_user_sex_bg);
        iv_user_sex = (ImageView) holder.findViewById(R.id.iv_user_sex);
        tv_user_age = (TextView) holder.findViewById(R.id.tv_user_age);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<SoloEntity> holder, SoloEntity model, int position) {
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.loadImage(R.id.video_thumb, model.getLogoUrl(), R.mipmap.ys_default_profile);
        } else {
            holder.loadImage(R.id.video_thumb, model.getLogoUrl(), R.drawable.ic_default_bg);

        }
        holder.setText(R.id.video_owner_name, model
                .getNickname());
        // Visibility is reset first so a status view hidden on a recycled cell reappears. Status 1
        // and 3 each get their own icon; any other value hides the view.
        holder.setVisibility(R.id.video_status, View.VISIBLE);
        if (model.getStatus() == 1) {
            holder.setImage(R.id.video_status, R.drawable.ic__chat_free);
        } else if (model.getStatus() == 3){
            holder.setImage(R.id.video_status, R.drawable.ic_not_free);
        }else{
            holder.setVisibility(R.id.video_status, View.GONE);
        }
        // Gender and birthday go to UserUtil.setFindGender together with the three views cached in
        // onBindView.
        UserUtil.setFindGender(holder.getContext(), ll_user_sex_bg, tv_user_age, iv_user_sex, model.getGender(), model.getBirthday());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_home_video;
    }
}
