/*
 * Binds one of the user's own uploaded videos into a grid cell showing a rounded cover and its
 * watch count. Views are reached through the holder by id, so no holder setup is needed. A cover
 * tap blocks opening while a solo upload is being prepared. Otherwise it opens the viewer with the
 * entity marked as the user's own.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.utils.SingleToast;

/**
 * Typed as Object; onBindData casts each item to PersonalImageEntity, so any other type fails with
 * ClassCastException.
 */
public class NewUserVideoAdapterItem implements IAdapterViewItem<Object> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_user_video_layout;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> commonBaseRVHolder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object o, int position) {
        PersonalImageEntity entity = (PersonalImageEntity) o;
        holder.loadImageRound(R.id.iv_image_logo, entity.getCover_thumb());
        holder.setText(R.id.tv_watch_count, String.valueOf(entity.getWatch_count()));
        // The click uses the view's own context because this item keeps no context field.
        holder.onClickView(R.id.iv_image_logo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // While a solo upload is being prepared, the tap only shows a waiting toast.
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(context, context.getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                // An entry with no play url ignores the tap.
                if (entity == null || TextUtils.isEmpty(entity.getPlay_url())) {
                    return;
                }
                Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                // The entity is flagged as the user's own before it is placed in the intent,
                // together with the signed-in user's name.
                entity.setMine(true);
                intent.putExtra(DisplayPersonalImageActivity.IMAGE_OBJ, entity);
                intent.putExtra(DisplayPersonalImageActivity.KEY_NAME, YZBApplication.getUser_2().getName());
                context.startActivity(intent);

            }
        });
    }
}
