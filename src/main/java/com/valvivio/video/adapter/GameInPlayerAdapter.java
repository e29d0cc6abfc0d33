package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.callback.OnClickListener;

import java.util.List;

/**
 * 直播间游戏面板：每格为游戏图标与名称，空位（没有名称）只占位置。
 */
public class GameInPlayerAdapter extends RecyclerView.Adapter<GameInPlayerAdapter.GameHolder> {

    private final Context mContext;
    private final List<GameInPlayerEntity> mList;
    private OnClickListener<GameInPlayerEntity> mListener;

    public GameInPlayerAdapter(Context context, List<GameInPlayerEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnClickListener<GameInPlayerEntity> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_in_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder holder, int position) {
        final GameInPlayerEntity item = mList.get(position);
        holder.nameTv.setText(item.getName());
        if (TextUtils.isEmpty(item.getIcon_url())) {
            holder.iconIv.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(item.getIcon_url()).into(holder.iconIv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView nameTv;

        GameHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_game_icon);
            nameTv = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
