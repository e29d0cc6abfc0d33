package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.NewComment;

/**
 * 直播间评论一行：“昵称：内容”。昵称、内容可分别点击；type 1 为进场，2/3 为礼物，7 为关注提示（带关注按钮），
 * 内容为“标题:::::链接”的为系统消息。
 */
public class CommentAdapterItem extends AbstractAdapterItem<NewComment> {

    /**
     * 系统消息内容中标题与链接的分隔
     */
    private static final String SYSTEM_SEPARATOR = ":::::";

    private View mBgView;
    private TextView mContentTv;
    private TextView mFollowTv;
    private OnItemViewClickListener mOnItemViewClickListener;

    public CommentAdapterItem(Context context) {
        super(context);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_comment;
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        mBgView = root.findViewById(R.id.ll_comment_bg);
        mContentTv = root.findViewById(R.id.tv_comment_content);
        mFollowTv = root.findViewById(R.id.tv_comment_follow);
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTv.setHighlightColor(Color.TRANSPARENT);
        float density = mContext.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#4D000000"));
        bg.setCornerRadius(12 * density);
        mBgView.setBackground(bg);
        GradientDrawable followBg = new GradientDrawable();
        followBg.setColor(ContextCompat.getColor(mContext, R.color.app_primary_color));
        followBg.setCornerRadius(10 * density);
        mFollowTv.setBackground(followBg);
    }

    @Override
    public void onSetViews() {
    }

    private ClickableSpan clickSpan(final int color, final View.OnClickListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void onUpdateViews(final NewComment model, int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = model.getContent() == null ? "" : model.getContent();
        boolean isSystem = content.contains(SYSTEM_SEPARATOR);
        int nameColor = Color.parseColor("#8FD5FF");
        int giftColor = Color.parseColor("#FFE14C");
        mFollowTv.setVisibility(model.getType() == 7 ? View.VISIBLE : View.GONE);
        mFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemViewClickListener != null) {
                    mOnItemViewClickListener.onAttentionClick(v, model);
                }
            }
        });

        if (isSystem) {
            // 系统消息：显示标题，点击打开链接
            builder.append(mContext.getString(R.string.system_message)).append("：");
            builder.setSpan(new ForegroundColorSpan(giftColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = builder.length();
            builder.append(content.substring(0, content.indexOf(SYSTEM_SEPARATOR)));
            builder.setSpan(clickSpan(Color.WHITE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemViewClickListener != null) {
                        mOnItemViewClickListener.onSystemContentClick(v, model);
                    }
                }
            }), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (model.getType() == 7) {
            builder.append(mContext.getString(R.string.focus_ta));
            builder.setSpan(clickSpan(Color.WHITE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemViewClickListener != null) {
                        mOnItemViewClickListener.onAttentionClick(v, model);
                    }
                }
            }), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String nickname = model.isLiveStealth() ? mContext.getString(R.string.mystery_man) : model.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                builder.append(nickname);
                builder.setSpan(clickSpan(nameColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemViewClickListener != null) {
                            mOnItemViewClickListener.onNameClick(v, model);
                        }
                    }
                }), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(model.getType() == 1 ? " " : "：");
            }
            String text;
            if (model.getType() == 1) {
                text = mContext.getString(R.string.user_join);
            } else if (!TextUtils.isEmpty(model.getCustomContent())) {
                text = model.getCustomContent();
            } else if (model.getType() == 2 || model.getType() == 3) {
                text = mContext.getString(R.string.receive_gift_tip) + content;
            } else if (!TextUtils.isEmpty(model.getReply_nickname())) {
                text = "@" + model.getReply_nickname() + " " + content;
            } else {
                text = content;
            }
            int start = builder.length();
            builder.append(text);
            int textColor = (model.getType() == 2 || model.getType() == 3) ? giftColor : Color.WHITE;
            builder.setSpan(clickSpan(textColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemViewClickListener != null) {
                        mOnItemViewClickListener.onContentClick(v, model);
                    }
                }
            }), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mContentTv.setText(builder);
    }

    /**
     * 评论中各部分的点击
     */
    public interface OnItemViewClickListener {
        /**
         * 关注提示的点击
         */
        void onAttentionClick(View view, NewComment comment);

        void onNameClick(View view, NewComment comment);

        void onContentClick(View view, NewComment comment);

        /**
         * 系统消息的点击
         */
        void onSystemContentClick(View view, NewComment comment);
    }
}
