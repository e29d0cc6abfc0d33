/*
 * Lists comment, reply and like notifications on trends using the item_notification_trends layout.
 * setNotificationList swaps in a new list and redraws every row. onBindViewHolder reads each
 * notification's content data and fills the avatar, thumbnail, nickname, time and action text. It
 * also wires clicks that open the trend detail or the sender's user center, and getItemCount
 * treats a null list as empty.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DateTimeUtil;

import java.util.List;

public class NotificationTrendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<NotificationInfoEntity> notificationList;

    public void setNotificationList(List<NotificationInfoEntity> list){
        notificationList=list;
        notifyDataSetChanged();
    }

    public NotificationTrendAdapter (Context context, List<NotificationInfoEntity> list){
        mContext=context;
        notificationList=list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder=(NotificationViewHolder)viewHolder;
        // Assumes getContent() is non-null; only the inner data may be null, and then nothing is
        // bound, so the row keeps whatever a recycled holder showed.
        NotificationInfoEntity.ContentEntity.DataInfoEntity dataInfoEntity=notificationList.get(position).getContent().getData();
        ReplyEntity textEntity=dataInfoEntity!=null?dataInfoEntity.getNotificationText():null;//评论
        if (dataInfoEntity!=null){
            // The listener captures this row's entity and reply, so the detail screen receives the
            // target id, the reply object and the current user's name as read at click time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, TrendsDetailActivity.class);
                    intent.putExtra("trends_tid",dataInfoEntity.getTarget_id());
                    intent.putExtra("reply_data",textEntity);
                    intent.putExtra("name", YZBApplication.getUser_2().getName());
                    mContext.startActivity(intent);
                }
            });
            GlideUtil.INSTANCE.loadCircle(holder.ivUserPhoto,dataInfoEntity.getLogo());
            holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id extra is filled from getName(), and the activity starts from the
                    // avatar view's context rather than mContext.
                    Intent intent = new Intent(holder.ivUserPhoto.getContext(), UserCenterActivity.class);
                    intent.putExtra("extra_user_id", dataInfoEntity.getName());
                    holder.ivUserPhoto.getContext().startActivity(intent);
                }
            });
            // The thumbnail loads only when a graphic is present; otherwise a reused holder keeps
            // its earlier image.
            if (!TextUtils.isEmpty(dataInfoEntity.getGraphic())){
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(holder.ivTrend,3,dataInfoEntity.getGraphic());
            }
            // Types 1 and 2 show the reply text under a commented or replied label, and type 3
            // hides it as a like; any other type leaves the label and visibility as previously
            // bound.
            if (dataInfoEntity.getType()==1){
                holder.tvNickAction.setText(R.string.commented_on_you)  ;
                holder.tvContent.setVisibility(View.VISIBLE);
            }else if (dataInfoEntity.getType()==2){
                holder.tvNickAction.setText(R.string.replied_to_you);
                holder.tvContent.setVisibility(View.VISIBLE);
            }else if(dataInfoEntity.getType()==3){
                holder.tvNickAction.setText(R.string.liked_you);
                holder.tvContent.setVisibility(View.GONE);
            }
            holder.tvTime.setText(DateTimeUtil.getSimpleTime(mContext,dataInfoEntity.getTime()));
            holder.tvNickName.setText(dataInfoEntity.getNickname());
        }
        // Content text is set only for a non-empty reply, so a row without one keeps its view's
        // earlier text.
        if (textEntity!=null&&!TextUtils.isEmpty(textEntity.getContent())){
            holder.tvContent.setText(textEntity.getContent());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_notification_trends,viewGroup,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notificationList!=null?notificationList.size():0;
    }

    /**
     * Inner, non-static holder caching the row views; onBindViewHolder casts to it and relies on
     * onCreateViewHolder always creating this type.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivUserPhoto;
        private ImageView ivTrend;
        private AppCompatTextView tvNickAction;
        private AppCompatTextView tvContent;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvNickName;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUserPhoto=itemView.findViewById(R.id.iv_user_photo);
            ivTrend=itemView.findViewById(R.id.iv_thumb);
            tvNickAction=itemView.findViewById(R.id.tv_nick_action);
            tvContent=itemView.findViewById(R.id.tv_replies);
            // The time and nickname ids come from a different R class than the other views.
            tvTime=itemView.findViewById(com.qzlemontea.R.id.tv_time);
            tvNickName=itemView.findViewById(com.qzlemontea.R.id.tv_nickname);
        }
    }
}
