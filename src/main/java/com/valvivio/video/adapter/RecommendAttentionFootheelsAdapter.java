/*
 * Binds recommended accounts into RecyclerView rows, each with a circular avatar, nickname, a live
 * badge and an add-attention button. Clicks go to the caller as in the grid adapter: the button to
 * AttentionGetInfo.getInfo and the avatar to the optional
 * RecommendAttentionAdapter.RecommendLogoClickListener. The constructor takes no Context, so
 * onCreateViewHolder stores the parent's context and onBindViewHolder uses it for image loading
 * and colors. RecyclerView creates a holder before binding it, so the context is stored before it
 * is used.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.inter.AttentionGetInfo;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class RecommendAttentionFootheelsAdapter extends RecyclerView.Adapter<RecommendAttentionFootheelsAdapter.ViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount reads its size directly; setData swaps it without
     * notifying the adapter.
     */
    private List<AttentionEntity> mList;
    private AttentionGetInfo attentionGetInfo;

    private RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener;

    public RecommendAttentionFootheelsAdapter(List<AttentionEntity> list, AttentionGetInfo attentionGetInfo, RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener) {
        this.mList = list;
        this.attentionGetInfo = attentionGetInfo;
        this.logoClickListener = logoClickListener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        AppCompatTextView ivAddAttention;
        CircleImageView ivHeader;
        AppCompatTextView tvName;

        AppCompatImageView ivLiving;
        /**
         * A second badge view, used only when the YouShou function is supported; the other flavor
         * uses ivLiving.
         */
        AppCompatImageView ivLivingYs;

        public ViewHolder(View view) {
            super(view);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_parent);
            ivAddAttention = (AppCompatTextView) view.findViewById(R.id.recommend_attention);

            ivHeader = (CircleImageView) view.findViewById(R.id.recommend_photo);
            tvName = (AppCompatTextView) view.findViewById(R.id.recommend_name);
            ivLiving = (AppCompatImageView) view.findViewById(R.id.icon_living_flag);
            ivLivingYs = (AppCompatImageView) view.findViewById(R.id.icon_living_flag_ys);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AttentionEntity entity = mList.get(position);
        UserUtil.loadUserPhoto(context, entity.getLogourl(), holder.ivHeader);
        holder.tvName.setText(entity.getNickname());
        if (entity.getLiving() != null) {
            // Same badge rule as the grid: status 1 with permission 7 or 0. Both hide branches
            // clear both badge views, so a recycled row does not keep a badge from its previous
            // account.
            if (entity.getLiving().getStatus() == 1 && (entity.getLiving().getPermission() == 7 || entity.getLiving().getPermission() == 0)) {
                //显示直播
                if (FlavorUtils.isSupportYouShouFunction()) {
                    holder.ivLivingYs.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.ic_attention_living).into(holder.ivLivingYs);
                } else {
                    holder.ivLiving.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_recommend_living).into(holder.ivLiving);
                }
            } else {
                holder.ivLiving.setVisibility(View.GONE);
                holder.ivLivingYs.setVisibility(View.GONE);
            }
        } else {
            holder.ivLiving.setVisibility(View.GONE);
            holder.ivLivingYs.setVisibility(View.GONE);
        }
        holder.ivAddAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attentionGetInfo.getInfo(entity);
            }
        });
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logoClickListener != null) {
                    logoClickListener.LogoClick(entity);
                }
            }
        });
        // In the YouShou flavor, each bind reapplies the white rounded card background, the green
        // button and the text color, overriding the layout's defaults.
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.parentLayout.setBackgroundResource(R.drawable.shape_white_5dp_bg);
            holder.ivAddAttention.setBackgroundResource(R.drawable.btn_attention_green_ys);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_3));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Stored here because the constructor receives no Context; binds use whichever parent
        // context was stored most recently.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_footheels, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AttentionEntity> list) {
        this.mList = list;
    }
}
