/*
 * Adapter item for one high-definition video row. onBindViews caches the thumbnail, permission
 * badge, title and watch-count views, and onUpdateViews fills them from a VideoEntity for each
 * position.
 */
package com.valvivio.video.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageUtil;

public class HighDefinitionVideoItem implements AdapterItem<VideoEntity> {

    private ImageView mIvThumb;
    private ImageView mIvPermission;
    private TextView mTvTitle;
    private TextView mTvWatchCount;

    @Override
    public int getLayoutResId() {
        return R.layout.item_high_definition_video;
    }

    @Override
    public void onBindViews(View root) {
        mIvThumb = root.findViewById(R.id.iv_video_thumb);
        mIvPermission = root.findViewById(R.id.iv_permission);
        mTvTitle = root.findViewById(R.id.tv_video_title);
        mTvWatchCount = root.findViewById(R.id.tv_video_watch_count);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(VideoEntity model, int position) {
        ImageUtil.load(mIvThumb.getContext(), mIvThumb, model.getThumb(), R.drawable.load_logo_icon_small);

        // Only permission value 7 shows the money badge. Every other value sets the badge to GONE,
        // so a reused row does not keep an old badge.
        if (model.getPermission() == 7) {
            mIvPermission.setImageResource(R.drawable.icon_permission_money);
            mIvPermission.setVisibility(View.VISIBLE);
        } else {
            mIvPermission.setVisibility(View.GONE);
        }
        // The title is set only when it is non-empty.
        if (!TextUtils.isEmpty(model.getTitle())) {
            mTvTitle.setText(model.getTitle());
        }
        // Concatenating with an empty string hands setText a CharSequence rather than a number
        // that would be taken as a string resource id.
        mTvWatchCount.setText(model.getWatch_count() + "");
    }
}
