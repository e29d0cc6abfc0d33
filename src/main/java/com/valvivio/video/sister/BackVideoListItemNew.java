/*
 * Binds one video entry to a playback list cell. onBindViews looks up the thumbnail, title,
 * watch-count and location views once, and onUpdateViews fills them from the VideoEntity for each
 * position; onSetViews does nothing.
 */
package com.valvivio.video.sister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.video.VideoEntity;

@SuppressLint("CheckResult")
public class BackVideoListItemNew implements AdapterItem<VideoEntity> {
    protected Context mContext;
    
    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvWatchCount;
    private TextView mTvLocation;
    
    public BackVideoListItemNew(Context context) {
        this.mContext = context;
    }
    
    @Override
    public void onBindViews(View root) {
        mIvThumb = root.findViewById(R.id.iv_video_thumb);
        mTvTitle = root.findViewById(R.id.tv_video_title);
        mTvWatchCount = root.findViewById(R.id.tv_count);
        mTvLocation = root.findViewById(R.id.tv_video_location);
    }
    
    @Override
    public void onSetViews() {
    
    }
    
    @Override
    public void onUpdateViews(VideoEntity model, int position) {
        // The thumbnail loads only when a context is present. If loading fails, ic_sister_error is
        // shown instead.
        if (mContext != null) {
            Glide.with(mContext).load(model.getThumb()).error(R.drawable.ic_sister_error).
                    into(mIvThumb);
        }
        mTvTitle.setText(model.getTitle());
        mTvLocation.setText(model.getLocation());
        // A permission of 7 prefixes the count with the yen sign, so a count of 35 shows as "¥35"
        // followed by the live_over_see text. Any other value shows "35" followed by that text.
        if (model.getPermission() == 7) {
            mTvWatchCount.setText("\u00a5" + model.getWatch_count() + mContext.getString(R.string.live_over_see));
            
        } else {
            mTvWatchCount.setText(model.getWatch_count() + mContext.getString(R.string.live_over_see));
            
        }
        
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.item_back_play_layout;
    }
}
