/*
 * Binds one personal image or video tile. onBindViews caches five views, then onUpdateViews loads
 * the rounded cover thumbnail and chooses a state from the audit status. An approved entry (status
 * 1) shows its watch count and a video or image type icon. Any other status hides both and shows
 * the checking badge.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;

/**
 * 个人写真item
 */
public class PersonalImageItem implements AdapterItem<PersonalImageEntity> {
    private Context mContext;

    private ImageView mIvThumb; //背景图
    private TextView mTvCount; //内容
    private ImageView mIvType; //图片类型 视频 图片
    private ImageView mIvSelected;//被勾选状态
    private ImageView mIvChecking;//状态审核中

    public PersonalImageItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_personal_image_layout;
    }

    @Override
    public void onBindViews(View root) {
        mIvThumb = (ImageView) root.findViewById(R.id.image_thumb);
        mTvCount = (TextView) root.findViewById(R.id.image_watch_count);
        mIvType = (ImageView) root.findViewById(R.id.image_type);
        mIvSelected = (ImageView) root.findViewById(R.id.image_selected);
        mIvChecking = (ImageView) root.findViewById(R.id.image_checking);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(PersonalImageEntity model, int position) {
        if (mContext != null) {
            // Uses a corner radius of 5 with center crop and colorBlackC as the placeholder. The
            // load is skipped when the constructor was given a null Context.
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mIvThumb, 5, model.getCover_thumb(), R.color.colorBlackC);
        }
        if (model.getAudit_status() == 1) {
            mTvCount.setVisibility(View.VISIBLE);
            mIvType.setVisibility(View.VISIBLE);
            mIvChecking.setVisibility(View.GONE);

            // The image_watch_count resource is used as a format pattern, and the watch count
            // fills it.
            mTvCount.setText(String.format(mContext.getString(R.string.image_watch_count), model.getWatch_count()));
            // Type 0 means video. Every other type value falls through to the image icon.
            if (model.getType() == 0) { //视频
                mIvType.setImageResource(R.drawable.icon_image_type_video);
            } else {//图片
                mIvType.setImageResource(R.drawable.icon_image_type_image);
            }
        } else {
            //未审核通过时显示审核中
            mTvCount.setVisibility(View.GONE);
            mIvType.setVisibility(View.GONE);
            mIvChecking.setVisibility(View.VISIBLE);
        }
    }
}
