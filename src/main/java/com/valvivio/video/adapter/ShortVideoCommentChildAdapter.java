/*
 * Binds reply comments in a multitype list, showing content, avatar, nickname, like count, a
 * relative time and an anchor badge. onCreateViewHolder inflates the child item layout, and
 * onBindViewHolder fills every field from the bean on each bind. A tap on the like count reports
 * the holder's current adapter position to OnPraiseClickListener. The caller then updates the bean
 * and refreshes the list, because this class changes no data itself.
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
import com.valvivio.video.bean.VideoCommentChildBean;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.view.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ShortVideoCommentChildAdapter extends ItemViewBinder<VideoCommentChildBean, ShortVideoCommentChildAdapter.ShortVideoCommentChildViewHolder> {

    OnPraiseClickListener onPraiseClickListener;

    @NonNull
    @Override
    protected ShortVideoCommentChildViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ShortVideoCommentChildViewHolder(layoutInflater.inflate(R.layout.valvivio_short_video_comment_child_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ShortVideoCommentChildViewHolder holder, @NonNull VideoCommentChildBean bean) {
        holder.contentText.setText(bean.getContent());
        // Glide.with(view) ties the avatar request to that view's lifecycle.
        Glide.with(holder.avatarImage)
                .load(bean.getLogo())
                .into(holder.avatarImage);

        // Joining with "" makes the count text, so setText does not read it as a resource id.
        holder.commentPraiseText.setText("" + bean.getLikeCount());

        holder.nameText.setText(bean.getNickname());

        // The like view's selected state follows isLiked, so the look is reset correctly when a
        // holder is reused.
        holder.commentPraiseText.setSelected(bean.isLiked());

        holder.anchorText.setVisibility(bean.isAnchor() ? View.VISIBLE : View.GONE);

        // getSimpleTime turns the comment time into display text using the view's context.
        holder.timeText.setText(DateTimeUtil.getSimpleTime(holder.timeText.getContext(), bean.getCommentTime()));

        holder.commentPraiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPraiseClickListener != null) {
                    // The position is read at tap time rather than at bind time, so it follows
                    // moves made since binding. It can be RecyclerView.NO_POSITION (-1) while the
                    // holder is being removed, and the listener must handle that.
                    onPraiseClickListener.click(holder.getAdapterPosition());
                }
            }
        });

    }

    public void setOnPraiseClickListener(OnPraiseClickListener onPraiseClickListener) {
        this.onPraiseClickListener = onPraiseClickListener;
    }

    public interface OnPraiseClickListener {
        void click(int position);
    }

    static class ShortVideoCommentChildViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView authorText;
        TextView commentPraiseText;
        CircleImageView avatarImage;
        TextView nameText;
        TextView anchorText;
        TextView timeText;

        public ShortVideoCommentChildViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            commentPraiseText = itemView.findViewById(R.id.comment_praise);
            avatarImage = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            anchorText = itemView.findViewById(R.id.author);
            timeText = itemView.findViewById(R.id.time);
            anchorText = itemView.findViewById(R.id.author);
        }
    }
}
