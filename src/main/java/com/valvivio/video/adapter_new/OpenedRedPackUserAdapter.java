/*
 * Lists users who opened a red pack using the adapter_item_popular_red_pack_end layout. Each row
 * shows an avatar and nickname, or a mystery-man placeholder for stealth users, plus the amount
 * with its coin unit and the open time. A best badge is shown for the top entry, and the same flag
 * also moves the amount view.
 */
package com.valvivio.video.adapter_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.RedPackUser;
import com.valvivio.video.mvp.util.glide.GlideUtil;

import java.util.List;

public class OpenedRedPackUserAdapter extends RecyclerView.Adapter<OpenedRedPackUserAdapter.PopularRedPackViewHolder> {

    private List<RedPackUser> redPackUsers;

    public OpenedRedPackUserAdapter(List<RedPackUser> list){
        this.redPackUsers=list;
    }
    @Override
    public void onBindViewHolder(@NonNull PopularRedPackViewHolder holder, int position) {
        RedPackUser redPackUser=redPackUsers.get(position);
        // A null entry leaves the holder as previously bound.
        if (redPackUser == null) {
            return;
        }
        // The avatar and name are filled only when the head view and its context exist.
        if (holder.headView != null && holder.headView.getContext() != null) {
            if (redPackUser.liveStealth) {
                GlideUtil.INSTANCE.loadCircle(holder.headView, R.drawable.ic_mystery_man);
                holder.nameView.setText(R.string.mystery_man);
            } else {
                GlideUtil.INSTANCE.loadCircle(holder.headView, redPackUser.logourl);
                holder.nameView.setText(redPackUser.nickname);
            }
        }
        holder.bestView.setVisibility(redPackUser.best ? View.VISIBLE : View.GONE);
        // The amount and unit string are joined with no separator, so value 5 becomes 5 followed
        // directly by the unit text.
        holder.coinView.setText(String.format("%s%s", redPackUser.value, YZBApplication.getApp().getString(R.string.unit_e_coin)));
        RelativeLayout.LayoutParams layoutParams;
        // Best rows get wrap-content height and a right margin of 62 pixels; other rows match the
        // parent's height with 72. These are raw pixels, so the spacing varies with screen
        // density.
        if (redPackUser.best) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 62;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = 72;
        }
        // New params replace the layout's own for the amount view on every bind, so
        // ALIGN_PARENT_END has to be added again each time.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        holder.coinView.setLayoutParams(layoutParams);
        holder.timeView.setText(redPackUser.time);
    }

    @NonNull
    @Override
    public PopularRedPackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_popular_red_pack_end,viewGroup,false);
        return new PopularRedPackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return redPackUsers==null?0:redPackUsers.size();
    }

    /**
     * Static holder caching the five row views by id.
     */
    public static class PopularRedPackViewHolder extends RecyclerView.ViewHolder{
        ImageView headView;
        AppCompatTextView nameView;
        AppCompatTextView timeView;
        AppCompatTextView coinView;
        AppCompatTextView bestView;

        public PopularRedPackViewHolder(@NonNull View itemView) {
            super(itemView);
            headView=itemView.findViewById(R.id.item_popular_red_pack_head);
            nameView=itemView.findViewById(R.id.item_popular_red_pack_name);
            timeView=itemView.findViewById(R.id.item_popular_red_pack_time);
            coinView=itemView.findViewById(R.id.item_popular_red_pack_coin);
            bestView=itemView.findViewById(R.id.item_popular_red_pack_best);
        }
    }
}
