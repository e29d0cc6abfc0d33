package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.callback.OnClickListener;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜明细：名次、头像、昵称、性别与等级、数值。income 榜数值为饭团，consume 榜为易币。
 */
public class RankAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<NewRankListUserEntityArray.NewAssetsRankListUserEntity> mList = new ArrayList<>();
    private String mType;
    private OnClickListener<NewAssetsRankUserEntity> mListener;

    /**
     * @param type income 或 consume
     */
    public void setList(List<NewRankListUserEntityArray.NewAssetsRankListUserEntity> list, String type) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mType = type;
    }

    public void setListener(OnClickListener<NewAssetsRankUserEntity> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rice_roll_contributor, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final NewRankListUserEntityArray.NewAssetsRankListUserEntity item = mList.get(position);
        final NewAssetsRankUserEntity user = item.getUser();
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        TextView rankingTv = itemView.findViewById(com.qzlemontea.R.id.ranking_tv);
        MyUserPhoto photo = itemView.findViewById(com.qzlemontea.R.id.contribute_photo);
        TextView nameTv = itemView.findViewById(com.qzlemontea.R.id.contributor_tv);
        TextView genderTv = itemView.findViewById(com.qzlemontea.R.id.user_gender_tv);
        TextView levelTv = itemView.findViewById(com.qzlemontea.R.id.user_level_tv);
        ImageView vipLevelIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_level_iv);
        ImageView authorIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_author_iv);
        ImageView nobleIv = itemView.findViewById(com.qzlemontea.R.id.user_vip_noble_iv);
        TextView valueTv = itemView.findViewById(com.qzlemontea.R.id.contribute_value);
        View normalLayout = itemView.findViewById(com.qzlemontea.R.id.normalList_ll);
        View spikeLayout = itemView.findViewById(com.qzlemontea.R.id.spikeList_ll);
        normalLayout.setVisibility(View.VISIBLE);
        spikeLayout.setVisibility(View.GONE);

        rankingTv.setText(String.valueOf(item.getIndex()));
        String unit = "income".equals(mType) ? context.getString(R.string.rice_roll) : context.getString(R.string.default_coin_amount_get);
        valueTv.setText(item.getValue() + unit);
        if (user == null) {
            nameTv.setText("");
            photo.setImageResource(R.drawable.ic_default_bg);
            genderTv.setVisibility(View.GONE);
            levelTv.setVisibility(View.GONE);
            vipLevelIv.setVisibility(View.GONE);
            authorIv.setVisibility(View.GONE);
            nobleIv.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return;
        }
        genderTv.setVisibility(View.VISIBLE);
        nobleIv.setVisibility(View.VISIBLE);
        photo.setIsVip(user.getCert());
        UserUtil.setGender(genderTv, user.getGender());
        UserUtil.setUserLevel(levelTv, 1, user.getLevel());
        levelTv.setText(String.valueOf(user.getLevel()));
        UserUtil.setUserLevel(vipLevelIv, 2, user.getVipLevel());
        if ("income".equals(mType)) {
            UserUtil.setUserLevel(authorIv, 3, user.getAnchorLevel());
        } else {
            authorIv.setVisibility(View.GONE);
        }
        UserUtil.setUserLevelDrawable(context, 5, user.getNobelLevel(), nobleIv);
        // 榜单隐身显示神秘人
        if (user.getStealth()) {
            nameTv.setText(R.string.mystery_man);
            photo.setImageResource(R.drawable.ic_mystery_man);
        } else {
            nameTv.setText(user.getNickname());
            UserUtil.showUserPhoto(context, user.getLogoUrl(), photo);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
