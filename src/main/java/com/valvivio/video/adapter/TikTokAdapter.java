/*
 * Binds a list of short-video beans into full-screen items. Each item shows a description, an
 * avatar loaded with Glide, four counters, the follow and like state, a buy button and a video
 * view that is given the play URL. The list comes from setList and is only stored, so the caller
 * must notify the adapter afterwards; getItemCount reports 0 until a list is set. One shared click
 * listener, if set before binding, is attached to every tappable child, and the item position is
 * stored as a tag on the root and item views. Whether the expand button shows is decided after
 * layout, from the title's real line count.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view_new.media1.IjkVideoView;

import java.text.DecimalFormat;
import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as given; a null list is allowed and counts as empty.
     */
    private List<ShortVideoListBean> list;

    /**
     * Caches each child view once per inflated item, so binding a recycled item needs no further
     * findViewById lookups.
     */
    public static class TikTokHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView praiseText;
        TextView commentText;
        TextView giftText;
        TextView shareText;
        TextView titleText;
        AppCompatCheckedTextView attentionImage;
        IjkVideoView textureView;
        ConstraintLayout root;
        TextView buyText;
        AppCompatTextView nickNameTV;
        AppCompatCheckedTextView zhanKaiBtn;
        TextView saySomethingTV;

        public TikTokHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            praiseText = itemView.findViewById(R.id.praise);
            commentText = itemView.findViewById(R.id.comment);
            giftText = itemView.findViewById(R.id.gift);
            shareText = itemView.findViewById(R.id.share);
            titleText = itemView.findViewById(R.id.title);
            attentionImage = itemView.findViewById(R.id.add_attention);
            textureView = itemView.findViewById(R.id.texture_view);
            root = itemView.findViewById(R.id.root);
            buyText = itemView.findViewById(R.id.buy);
            nickNameTV = itemView.findViewById(R.id.nick_name);
            zhanKaiBtn = itemView.findViewById(R.id.zhan_kai);
            saySomethingTV = itemView.findViewById(R.id.say_something);
        }
    }

    /**
     * One listener shared by all items; it is attached only if it is set before an item is bound.
     */
    View.OnClickListener onClickListener;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the context of the last parent that created a holder.
        context = parent.getContext();
        return new TikTokHolder(LayoutInflater.from(context).inflate(R.layout.tik_tok_item, parent, false));
    }

    /**
     * Shows a counter, or the default label when the count is zero or negative. For example, 0
     * shows the label, 9999 shows "9999", and 12345 becomes 1.2345, which the "#.0" pattern
     * formats as "1.2" with the ten-thousand unit added.
     */
    private void setData(int count, String defContent, TextView textView) {
        Logger.e("短视频", defContent + " --> " + count);
        if (count <= 0) {
            textView.setText(defContent);
        } else {
            // From 10000 up the value is at least 1.0, so the "#.0" pattern always has a
            // whole-number digit to print.
            if (count >= 10000) {
                double tenThousands = count / 10000D;
                //格式化
                DecimalFormat df = new DecimalFormat("#.0");
                String formatted = df.format(tenThousands);
                textView.setText(formatted + "万");
            } else {
                textView.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TikTokHolder.
        TikTokHolder tikTokHolder = (TikTokHolder) holder;
        ShortVideoListBean video = list.get(position);
        Logger.e("短视频", "数据 --> " + GsonUtil.toJson(video));

        tikTokHolder.titleText.setText(video.getDescription());
        Glide.with(tikTokHolder.avatarImage.getContext()).load(video.getLogoUrl()).into(tikTokHolder.avatarImage);
        setData(video.getLikeCount(), "点赞", tikTokHolder.praiseText);
        setData(video.getCommentCount(), "评论", tikTokHolder.commentText);
        setData(video.getShareCount(), "分享", tikTokHolder.shareText);
        setData(video.getGiftCount(), "礼物", tikTokHolder.giftText);
        tikTokHolder.attentionImage.setSelected(video.isFollowed());
        tikTokHolder.praiseText.setSelected(video.isLiked());
        tikTokHolder.nickNameTV.setText(video.getNickname());
        // The follow button is hidden for creators already followed and for the viewer's own
        // videos. The buy button shows only for paid videos that someone else posted.
        tikTokHolder.attentionImage.setVisibility((video.isFollowed() || video.isAuthor()) ? View.GONE : View.VISIBLE);
        tikTokHolder.buyText.setVisibility((video.isNeedPay() && !video.isAuthor()) ? View.VISIBLE : View.GONE);
        // With a null URL the video view keeps any path that an earlier binding of this recycled
        // holder gave it.
        if (video.getPlayUrl() != null) {
            tikTokHolder.textureView.setVideoPath(video.getPlayUrl());
        }

        if (TextUtils.isEmpty(video.getDescription())) {
            tikTokHolder.zhanKaiBtn.setVisibility(View.GONE);
        } else {
            //判断titleText是否超过最大行数
            tikTokHolder.titleText.post(() -> {
                int lineMax = tikTokHolder.titleText.getMaxLines();
                int currentLine = tikTokHolder.titleText.getLineCount();
                Logger.e("短视频", "内容：" + video.getDescription() + "  最大line：" + lineMax + "  当前line：" + currentLine);
                // For example, with maxLines 3 a five-line description shows the expand button,
                // and a three-line one hides it.
                if (currentLine <= lineMax) {
                    tikTokHolder.zhanKaiBtn.setVisibility(View.GONE);
                } else {
                    tikTokHolder.zhanKaiBtn.setVisibility(View.VISIBLE);
                }
            });
        }

        if (onClickListener != null) {
            // Only the root and item views get the position tag, so a click handler has to reach
            // one of them to find the item.
            tikTokHolder.root.setTag(position);
            tikTokHolder.itemView.setTag(position);
            tikTokHolder.avatarImage.setOnClickListener(onClickListener);
            tikTokHolder.praiseText.setOnClickListener(onClickListener);
            tikTokHolder.commentText.setOnClickListener(onClickListener);
            tikTokHolder.giftText.setOnClickListener(onClickListener);
            tikTokHolder.shareText.setOnClickListener(onClickListener);
            tikTokHolder.attentionImage.setOnClickListener(onClickListener);
            tikTokHolder.buyText.setOnClickListener(onClickListener);
            tikTokHolder.zhanKaiBtn.setOnClickListener(onClickListener);
            tikTokHolder.saySomethingTV.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TikTokHolder tikTokHolder = (TikTokHolder) holder;
        int position = holder.getAdapterPosition();
    }

    public void setList(List<ShortVideoListBean> list) {
        this.list = list;
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
