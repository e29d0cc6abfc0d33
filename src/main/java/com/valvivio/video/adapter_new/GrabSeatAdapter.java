/*
 * Shows contributor entries as round head images inside a frame, and the frame is chosen from the
 * entry's index 1 to 3. The head shows the mystery placeholder for stealth users, the logo loaded
 * through GlideUtil when a URL is present, or a default image otherwise. A click passes the whole
 * bean to the registered listener.
 */
package com.valvivio.video.adapter_new;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.util.glide.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GrabSeatAdapter extends RecyclerView.Adapter<GrabSeatAdapter.GrabSeatViewHolder> {

    private List<ContributorListBean> grabUsers;
    private OnGrabSeatItemClickListener listener;

    public GrabSeatAdapter(List<ContributorListBean> grabUsers) {
        this.grabUsers = grabUsers;
    }

    @Override
    public void onBindViewHolder(GrabSeatViewHolder holder, int position) {
        final ContributorListBean bean = grabUsers.get(position);
        // Only indexes 1 to 3 set a frame; with any other index a recycled holder keeps the frame
        // it last showed.
        if (bean.getIndex() == 1) {
            holder.frameIV.setImageResource(R.drawable.ic_list1);
        } else if (bean.getIndex() == 2) {
            holder.frameIV.setImageResource(R.drawable.ic_list2);
        } else if (bean.getIndex() == 3) {
            holder.frameIV.setImageResource(R.drawable.ic_list3);
        }
        // With no user object the head image is left as it was.
        if (bean.getUser() != null) {
            if (bean.getUser().getStealth()) {
                holder.headIV.setImageResource(R.drawable.ic_mystery_man);
            } else if (!TextUtils.isEmpty(bean.getUser().getLogoUrl())) {
                GlideUtil.INSTANCE.loadCenterCrop(holder.headIV, bean.getUser().getLogoUrl());
            } else {
                holder.headIV.setImageResource(R.drawable.ic_default_grab_seat);
            }
        }
        // The click handler is attached only if a listener exists at bind time, so rows bound
        // before setOnGrabSeatItemClickListener get one only when rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.onGrabSeatItemClicked(bean));
        }
    }

    @Override
    public GrabSeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used because the adapter keeps no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grab_seat, parent, false);
        return new GrabSeatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return grabUsers.size();
    }

    public void setOnGrabSeatItemClickListener(OnGrabSeatItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnGrabSeatItemClickListener {
        void onGrabSeatItemClicked(ContributorListBean bean);
    }

    public static class GrabSeatViewHolder extends RecyclerView.ViewHolder{
        CircleImageView headIV;
        AppCompatImageView frameIV;

        public GrabSeatViewHolder(View view) {
            super(view);
            headIV = view.findViewById(R.id.item_grab_seat_head);
            frameIV = view.findViewById(R.id.item_grab_seat_head_frame);
        }
    }
}
