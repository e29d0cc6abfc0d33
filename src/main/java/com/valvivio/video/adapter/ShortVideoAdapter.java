/*
 * Renders short video entries as cards with a cover, a nickname, a like count and a pay badge, and
 * reports card taps by position. setList only replaces the list reference and does not notify, so
 * callers must refresh the adapter themselves. onCreateViewHolder always builds a ShortVideo
 * holder, which onBindViewHolder relies on when it casts. Cover loading depends on
 * FlavorUtils.isSupportYouShouFunction: one branch does a rounded, center-cropped load with one
 * placeholder, the other a plain Glide load with another.
 */
package com.valvivio.video.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ShortVideoListBean> list;

    OnClickListener onClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The listener is checked when the tap happens, so setting it after binding still works.
        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.click(position);
            }
        });

        // Safe only because onCreateViewHolder creates ShortVideo for every view type.
        ShortVideo shortVideo = (ShortVideo) holder;

        ShortVideoListBean bean = list.get(position);

        // A null entry returns after the click handler is set, so the recycled views keep whatever
        // the holder showed last.
        if (bean == null) {
            return;
        }

        // Only a permission value of 2 shows the pay badge. Every other value hides it.
        shortVideo.payFlagText.setVisibility(bean.getPermission() == 2 ? View.VISIBLE : View.GONE);

        // An empty thumb skips loading and shows the flavor's placeholder instead.
        if (!TextUtils.isEmpty(bean.getThumb())) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(shortVideo.imageView, 10, bean.getThumb(), R.mipmap.bg_item_list_ys);
            } else {
                Glide.with(shortVideo.imageView.getContext())
                        .load(bean.getThumb())
                        .placeholder(R.mipmap.place_holder_banner)
                        .into(shortVideo.imageView);
            }
        } else {
            // Cancels any pending load into this recycled view, so an earlier request cannot
            // replace the placeholder set next.
            Glide.with(shortVideo.imageView.getContext()).clear(shortVideo.imageView);
            shortVideo.imageView.setImageResource(FlavorUtils.isSupportYouShouFunction()
                    ? R.mipmap.bg_item_list_ys : R.mipmap.place_holder_banner);
        }
        shortVideo.nameText.setText(bean.getNickname());
        // Adding "" turns the count into text, so setText shows the number instead of reading it
        // as a string resource id.
        shortVideo.praiseText.setText(bean.getLikeCount() + "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShortVideo(LayoutInflater.from(parent.getContext()).inflate(R.layout.short_video_item, parent, false));
    }

    public void setList(List<ShortVideoListBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private static class ShortVideo extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView praiseText;
        AppCompatImageView payFlagText;

        public ShortVideo(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            praiseText = itemView.findViewById(R.id.praise);
            payFlagText = itemView.findViewById(R.id.pay_flag);
        }
    }

    public interface OnClickListener {
        void click(int position);
    }
}
