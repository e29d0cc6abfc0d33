package com.valvivio.video.live.solo.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频格子
 */
public class VideoUserStatusHolder extends RecyclerView.ViewHolder {

    public VideoUserStatusHolder(View itemView) {
        super(itemView);
    }
}
