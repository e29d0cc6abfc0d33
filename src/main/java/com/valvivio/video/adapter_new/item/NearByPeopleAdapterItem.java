/*
 * Binds one nearby user into a list row with a circular avatar, nickname, gender, and location
 * followed by distance. onBindView wraps the row in a ButterKnife holder, and onBindData fills it.
 * Tapping the row opens that user's profile, and the chat icon opens a private chat. Both are
 * keyed by the user's name.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DistanceUtil;
import com.valvivio.video.utils.UserUtil;

public class NearByPeopleAdapterItem implements IAdapterViewItem<NearByUsersEntity> {
    private Context mContext;
    /**
     * Replaced on each onBindView; onBindData always works through the most recent one.
     */
    ViewHolder mViewHolder;

    public NearByPeopleAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_people_layout;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<NearByUsersEntity> holder) {
        mViewHolder = new ViewHolder(holder.itemView);

    }


    @Override
    public void onBindData(CommonBaseRVHolder<NearByUsersEntity> holder, NearByUsersEntity data, int position) {
        // Null entries are hidden rather than bound; non-null ones are made visible again in case
        // the row was hidden before.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        GlideUtil.INSTANCE.loadCircle(mViewHolder.iv_thumb, data.getLogourl());
        mViewHolder.tvNick.setText(data.getNickname());
        // Both listeners are recreated per bind so each captures the current data's name.
        mViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterActivity.class);
                intent.putExtra("extra_user_id", data.getName());
                mContext.startActivity(intent);
            }
        });
        mViewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUtil.openChatRoomByNumber(mContext, data.getName());
            }
        });
        // Location and formatted distance are joined with no separator, so any spacing must come
        // from the location text.
        mViewHolder.tvDistance.setText(data.getLocation() + DistanceUtil.formatKilometre(data.getDistance()));

        // UserUtil.setGender decides how the gender value appears in this view.
        UserUtil.setGender(mViewHolder.tvGender, data.getGender());

    }


    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        ImageView iv_thumb;
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick;
        @BindView(R.id.tv_gender)
        AppCompatTextView tvGender;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;
        @BindView(R.id.iv_private_chat)
        AppCompatImageView ivChat;
        @BindView(R.id.people_layout)
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
