/*
 * Binds top-level comments in a multitype list with the same fields as replies: content, avatar,
 * nickname, like count, time and an anchor badge. It has two callbacks. A tap on the whole row
 * reports the bean and its position for replying, and a tap on the like count reports only the
 * position. Both read the holder's adapter position when the tap happens. The listener fields are
 * public and also have setters, so either can be replaced at any time, and the new one is used on
 * the next tap.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.VideoCommentParentBean;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.view.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ShortVideoCommentParentAdapter extends ItemViewBinder<VideoCommentParentBean, ShortVideoCommentParentAdapter.ShortVideoCommentViewHolder> {


    public OnClickListener onClickListener;//点击回复

    public OnPraiseClickListener onPraiseClickListener;

    @NonNull
    @Override
    protected ShortVideoCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ShortVideoCommentViewHolder(layoutInflater.inflate(R.layout.valvivio_short_video_comment_parent_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ShortVideoCommentViewHolder holder, @NonNull VideoCommentParentBean bean) {
        holder.contentText.setText(bean.getContent());
        // Glide.with(view) ties the avatar request to that view's lifecycle.
        Glide.with(holder.avatarImage)
                .load(bean.getLogo())
                .into(holder.avatarImage);

        // Adding "" turns the count into text, so setText shows the number instead of reading it
        // as a string resource id.
        holder.commentPraiseText.setText(bean.getLikeCount() + "");

        holder.nameText.setText(bean.getNickname());

        //主播
        holder.anchorText.setVisibility(bean.isAnchor() ? View.VISIBLE : View.GONE);

        // Selected state follows isLiked on every bind, so a reused holder does not keep a
        // previous row's liked look.
        holder.commentPraiseText.setSelected(bean.isLiked());

        // getSimpleTime formats the comment time using the view's context.
        holder.timeText.setText(DateTimeUtil.getSimpleTime(holder.timeText.getContext(), bean.getCommentTime()));

        //回复
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The bean is the one captured at bind time, while the position is read at tap
                    // time. The position can be NO_POSITION (-1) during removal, so the listener
                    // should check it before indexing.
                    onClickListener.click(bean, holder.getAdapterPosition());
                }
            }
        });

        //点赞
        holder.commentPraiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPraiseClickListener != null) {
                    // Only the position is passed here, so the listener must look the bean up in
                    // its own list. It gets NO_POSITION (-1) if the holder is being removed.
                    onPraiseClickListener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnPraiseClickListener(OnPraiseClickListener onPraiseClickListener) {
        this.onPraiseClickListener = onPraiseClickListener;
    }

    public interface OnClickListener {
        void click(VideoCommentParentBean bean, int position);
    }

    public interface OnPraiseClickListener {
        void click(int position);
    }

    static class ShortVideoCommentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView commentPraiseText;
        CircleImageView avatarImage;
        TextView nameText;
        TextView anchorText;
        TextView timeText;

        public ShortVideoCommentViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            commentPraiseText = itemView.findViewById(R.id.comment_praise);
            avatarImage = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            anchorText = itemView.findViewById(R.id.author);
            timeText = itemView.findViewById(R.id.time);
        }
    }
}
