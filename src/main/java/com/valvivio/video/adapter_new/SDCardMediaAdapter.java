/*
 * Shows local media files as covers: Glide loads each mediaPath into the cover view, and videos
 * also show their duration text. A click hands the bound SDCardMedia to the listener set through
 * setListener, and getItemCount treats a null list as empty.
 */
package com.valvivio.video.adapter_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.SDCardMedia;

import java.util.List;

public class SDCardMediaAdapter extends RecyclerView.Adapter<SDCardMediaAdapter.LocalVideoViewHolder> {

    private List<SDCardMedia> medias;
    private OnMediaItemClickListener listener;

    public SDCardMediaAdapter(List<SDCardMedia> list) {
        this.medias=list;
    }

    @NonNull
    @Override
    public LocalVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_video_adapter,parent,false);
        return new LocalVideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return medias==null?0: medias.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LocalVideoViewHolder holder, int position) {
        SDCardMedia media= medias.get(position);
        Glide.with(holder.cover.getContext()).load(media.mediaPath).into(holder.cover);
        // Type 1 shows videoDuration as text and makes the duration view visible. Type 2 hides
        // the duration view.
        if (media.mediaType==1) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(media.videoDuration);
        }else if (media.mediaType==2){
            holder.duration.setVisibility(View.GONE);

        }
        // The click listener is attached only if one exists at bind time; setting one later
        // reaches rows only when they are rebound, and a recycled row keeps any listener attached
        // earlier.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured media is this row's bound entity rather than a position lookup,
                    // so the callback gets that object even if the list changes afterwards.
                    listener.mediaItemClicked(media);
                }
            });
        }
    }

    public void setListener(OnMediaItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaItemClickListener{
        void mediaItemClicked(SDCardMedia media);
    }

    /**
     * Public fields let onBindViewHolder reach the cover and duration views directly.
     */
    public static class LocalVideoViewHolder extends RecyclerView.ViewHolder{

        public AppCompatTextView duration;
        public AppCompatImageView cover;

        public LocalVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            duration=itemView.findViewById(R.id.item_local_video_adapter_duration);
            cover=itemView.findViewById(R.id.item_local_video_adapter_cover);
        }
    }
}
