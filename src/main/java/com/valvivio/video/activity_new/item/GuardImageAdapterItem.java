/*
 * Shows one guardian image option in the image-manager list and lets the user make an owned image
 * the default. onBindView wraps the row in a ButterKnife ViewHolder. onBindData then fills it with
 * a rounded image, an optional level range and a button whose text and background reflect three
 * ownership states. Tapping the button on an owned image that is not the default passes its image
 * id to GuardManagerGetInfo.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.inter.GuardManagerGetInfo;
import com.valvivio.video.mvp.util.glide.GlideUtil;

public class GuardImageAdapterItem implements IAdapterViewItem<Images> {
    private Context mContext;
    /**
     * Replaced on each onBindView, and read by onBindData, so onBindView must run first for the
     * row being filled.
     */
    ViewHolder viewHolder = null;
    private GuardManagerGetInfo guardManagerGetInfo;

    public GuardImageAdapterItem(Context context, GuardManagerGetInfo guardManagerGetInfo) {
        this.mContext = context;
        this.guardManagerGetInfo = guardManagerGetInfo;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Images> holder) {
        //初始化view
        viewHolder = new ViewHolder(holder.itemView);


    }

    @Override
    public void onBindData(CommonBaseRVHolder<Images> holder, Images data, int position) {
        //设置数据
        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(viewHolder.ivGuardImage, 10, data.getUrl());
        //守护形象等级范围
        viewHolder.guardShowLevel.setText(data.getLevelRange());
        // TextUtils.isEmpty treats null as empty, so a missing range hides the badge as well.
        viewHolder.guardShowLevel.setVisibility(TextUtils.isEmpty(data.getLevelRange())? View.GONE : View.VISIBLE);
        //判断是否拥有该形象
        if (data.isOwn()) {
            if (data.isDefault()) {
                viewHolder.tvGet.setBackgroundResource(R.drawable.shape_guard_already_set_bg);
                viewHolder.tvGet.setText(R.string.already_set);
                viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            } else {
                viewHolder.tvGet.setBackgroundResource(R.drawable.shape_task_red_bg);
                viewHolder.tvGet.setText(R.string.set_default);
                viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            }

        } else {
            viewHolder.tvGet.setBackgroundResource(R.drawable.shape_task_gray_bg);
            viewHolder.tvGet.setText(R.string.not_get);
            viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_bg);

        }

        viewHolder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is checked again at tap time, so only an owned, non-default image
                // triggers the callback; a null callback is skipped.
                if (data.isOwn() && !data.isDefault()) {
                    if(guardManagerGetInfo!=null){
                        //设置为默认守护形象
                        guardManagerGetInfo.getInfo(data.getImageId());
                    }

                }
            }
        });


    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_guard_image_manager_layout;
    }


    /**
     * Its fields are filled in the constructor by ButterKnife.bind through the matching binding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_guard_image)
        ImageView ivGuardImage;
        @BindView(R.id.guard_show_level)
        TextView guardShowLevel;
        @BindView(R.id.tv_get)
        TextView tvGet;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
