/*
 * Lists fan ranking entries. Each row shows a medal or rank number, a fan badge level, the
 * nickname and photo (or a mystery placeholder when stealth is set), the group name and a styled
 * experience line. Every row inflates the same layout, and the view type from getItemViewType only
 * keeps ranks in separate recycling pools. Tapping the photo passes the entry's name to the
 * listener from setOnItemClickListener. The list is held by reference and swapped by setDataList,
 * which redraws every row.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.FansRankEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class FansRankAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<FansRankEntity> list;

    /**
     * Public and read at click time, so it can be assigned directly or through
     * setOnItemClickListener, before or after binding.
     */
    public OnItemClickListener onItemClickListener;

    private final int ITEM_TYPE_FIRST = 1;
    private final int ITEM_TYPE_THIRD = 3;
    private final int ITEM_TYPE_SECOND = 2;

    public void setDataList(List<FansRankEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public FansRankAdapter(Context context,List<FansRankEntity> list){
        this.mContext = context;
        this.list = list;
    }
    @Override
    public int getItemCount() {
        // The list must not be null while the adapter is attached.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final FansRankEntity model = list.get(position);
        FansRankViewHolder holder = (FansRankViewHolder) viewHolder;
        // Ranks 1 to 3 replace the number with a medal drawable; each branch sets the visibility
        // of both views, so a recycled holder from another rank shows the right one.
        if(model.getRank() == 1){
            holder.icRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.icRank.setImageResource(R.drawable.icon_rank_first);
        }else if(model.getRank() == 2){
            holder.icRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.icRank.setImageResource(R.drawable.icon_rank_second);
        }else if(model.getRank() == 3){
            holder.icRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.icRank.setImageResource(R.drawable.icon_rank_third);
        }else {
            holder.icRank.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);
            // Prefixing an empty string turns the int rank into text, whereas setText with a bare
            // int would be read as a string resource id.
            holder.tvRank.setText(""+model.getRank());
        }
        //粉丝徽章等级
        UserUtil.showFansTypeLevel(model.getLevel(),holder.icFansLevel);
        // Stealth entries hide both the nickname and the photo behind the mystery-man resources.
        if( model.getStealth()){
            holder.tvNick.setText(R.string.mystery_man);
            holder.icLogo.setImageResource(R.drawable.ic_mystery_man);
        }else{
            holder.tvNick.setText(model.getNickName());
            UserUtil.showUserPhoto(mContext,model.getLogoUrl(),holder.icLogo);
        }
        // The listener gets getName rather than the shown nickname, and it is called for stealth
        // entries too.
        holder.icLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( onItemClickListener!=null){
                     onItemClickListener.onItemClick(model.getName());
                }
            }
        });
        holder.tvGroupName.setText(model.getGroupName());
        // fans_rank_exp is a format pattern filled with the experience value, and the result goes
        // to Utils.setColorBg with two colour resources and white.
        String text = String.format(mContext.getString(R.string.fans_rank_exp),model.getExp());
        Utils.setColorBg(mContext,holder.tvFansExp,text,R.color.color_8,R.color.pk_color,Color.WHITE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
         // viewType is ignored here, so every rank uses one layout.
         View view = LayoutInflater.from(mContext).inflate(R.layout.item_fans_rank_front,viewGroup,false);
         return new FansRankViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class FansRankViewHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView icRank,icFansLevel;
        private CircleImageView icLogo;
        private AppCompatTextView tvNick,tvGroupName,tvFansExp,tvRank;
        public FansRankViewHolder(View view){
            super(view);
            icRank = view.findViewById(R.id.ic_rank);
            icLogo = view.findViewById(R.id.user_logo);
            tvNick = view.findViewById(com.qzlemontea.R.id.tv_nickname);
            tvGroupName = view.findViewById(R.id.tv_group_name);
            tvFansExp = view.findViewById(R.id.tv_exp);
            icFansLevel = view.findViewById(R.id.ic_fans_level);
            tvRank = view.findViewById(R.id.tv_rank);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Ranks 1, 2 and 3 map to constants with those same values, and any other rank is returned
        // as is, so rank 7 gives view type 7 and gets a recycling pool of its own.
        if(list.get(position).getRank()==1){
            return ITEM_TYPE_FIRST;
        }
        else if(list.get(position).getRank()==2){
            return ITEM_TYPE_SECOND;
        }
        else if(list.get(position).getRank() ==3){
            return ITEM_TYPE_THIRD;
        }
        return list.get(position).getRank();
    }

    public interface OnItemClickListener{
        void onItemClick(String name);
    }
}
