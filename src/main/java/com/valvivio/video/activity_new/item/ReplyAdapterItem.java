/*
 * Fills one reply row from a ReplyEntity. It shows the avatar and nickname, a time relative to
 * now, the reply text, an author badge and, for the current user, a delete button. onBindView must
 * run before onBindData, since it creates the ViewHolder that onBindData writes through. The row's
 * clicks are passed on to an optional OnReplyCommentClick listener.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyAdapterItem implements IAdapterViewItem<ReplyEntity> {
    private Context mContext;
    /**
     * Compared with the current user's name to decide whether the delete button shows. It can be
     * changed later through setName.
     */
    private String name;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * May be null. The delete and reply clicks then do nothing.
     */
    private OnReplyCommentClick commentClick;

    /**
     * Replaced on every onBindView, and onBindData writes through whichever holder was made last.
     */
    ViewHolder mViewHolder;

    public ReplyAdapterItem(Context context, String name) {
        mContext = context;
        this.name = name;
    }

    public void setName(String name){
        this.name = name;
    }


    @Override
    public void onBindData(CommonBaseRVHolder<ReplyEntity> holder, ReplyEntity data, int position) {
        // Null data hides the whole row and returns before any view is touched. The next non-null
        // bind makes it visible again.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final ReplyEntity.UserInfoBean userInfo = data.getUserInfo();
        // With no user info the avatar and nickname keep what was there before.
        if (userInfo != null) {
            UserUtil.loadUserPhoto(holder.getContext(), userInfo.getLogoUrl(), mViewHolder.ivUserLogo);
            mViewHolder.tvUserName.setText(userInfo.getNickname());
        }
        // The listener is set even without user info, and the click is then a no-op.
        mViewHolder.ivUserLogo.setOnClickListener(v -> {
            if (userInfo != null) {
                UserUtil.showUserInfo(holder.getContext(), userInfo.getName());
            }
        });
        mViewHolder.tvTime.setText(DateTimeUtil.getSimpleTime(mContext, data.getPublishTime()));

        String content = data.getContent();
        String replyTo = data.getReplyTo();
        // Example: replyTo "Ann" and content "hi" give the reply string plus "Ann:hi".
        // Pattern.quote makes the name match literally, even if it holds regex characters. Every
        // match of the name is coloured, including any inside the reply string or the content.
        if(!TextUtils.isEmpty(replyTo)){
             content  = mContext.getResources().getString(R.string.reply) + replyTo + ":" + content;
             SpannableString result = matcherSearchText(mContext.getResources().getColor(R.color.reply_blue), content, Pattern.quote(replyTo));
             mViewHolder.tvContent.setText(result);
        }else{
            mViewHolder.tvContent.setText(content);
        }

        if(data.isAuthor()){
            mViewHolder.trend_author.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.trend_author.setVisibility(View.GONE);
        }

        // TextUtils.equals treats two nulls as equal, so a null name matches a user whose name is
        // null.
        if(TextUtils.equals(name, YZBApplication.getUser_2().getName())){
            mViewHolder.author_delete.setVisibility(View.VISIBLE);
            mViewHolder.author_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(commentClick != null){
                        // getAdapterPosition is read when the click happens, so it gives the row's
                        // position at that moment, not at bind time.
                        commentClick.onAuthorDelete(data.getCid(),holder.getAdapterPosition());
                    }
                }
            });
        }else{
            mViewHolder.author_delete.setVisibility(View.GONE);
        }

        mViewHolder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply needs both a listener and user info, because it passes the commenter's
                // nickname and name.
                if(commentClick != null && data.getUserInfo() != null){
                    commentClick.onReplyThisComment(data.getCid(),data.getUserInfo().getNickname(),data.getUserInfo().getName());
                }
            }
        });

    }

    @Override
    public void onBindView(CommonBaseRVHolder<ReplyEntity> holder) {
        mViewHolder = new ViewHolder(holder.itemView);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp of space on each of the four sides.
                int dp5 = DensityUtil.dp2px(5);
                outRect.left = dp5;
                outRect.right = dp5;
                outRect.top = dp5;
                outRect.bottom = dp5;
            }
        };

    }

    /**
     * Compiles suptext as a regex and puts a separate colour span on each match found in text,
     * scanning from left to right. Any exception, such as an invalid pattern, is printed and the
     * text comes back without colour.
     */
    public static SpannableString matcherSearchText(int color, String text, String suptext){
        SpannableString stext = new SpannableString(text);
        try{
            Pattern pattern =Pattern.compile(suptext);// suptext is the pattern whose matches get colored
            Matcher matcher = pattern.matcher(stext);
            while(matcher.find()){
                int start = matcher.start();
                int end = matcher.end();
                stext.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return stext;
    }

    public void setOnReplyCommentClick(OnReplyCommentClick commentClick) {
        this.commentClick = commentClick;
    }

    public interface OnReplyCommentClick{
        /**
         * Gets the comment id together with the nickname and name of the user being replied to.
         */
        void onReplyThisComment(int cid, String nickname, String name);
        /**
         * Gets the comment id and the row's adapter position at the time of the click.
         */
        void onAuthorDelete(int id,int position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_layout;
    }

    /**
     * Binds the seven row views by id through Butter Knife when it is built from the row view.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_logo)
        CircleImageView ivUserLogo;
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;
        @BindView(R.id.tv_time_reply)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_reply_comment)
        AppCompatTextView tvContent;
        @BindView(R.id.trend_author)
        TextView trend_author;
        @BindView(R.id.reply_layout)
        LinearLayout reply_layout;
        @BindView(R.id.author_delete)
        TextView author_delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
