/*
 * Shows one post, fetched by the id passed in the intent, with its author header, collapsible
 * text, an image grid or a looping video, like and reply counters, and a paged list of replies. A
 * full load runs loadTrendsInfo, which clears mRepliesList, fetches the post and binds it through
 * showTrendsInfo. Its onFinish then calls loadRepliesData, which pages replies using the
 * currentIndex and lastDataId cursor and appends them to the list the adapter shows. A successful
 * reply, a deletion at pos 0 and event code 53 all repeat that full load. The like state lives in
 * likeStatus and the counter text views. onPause posts it as a TrendsEvent, and an incoming
 * TrendsEvent overwrites it.
 */
package com.valvivio.video.activity_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.item.FindImageRvAdapter;
import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter_new.ReplyRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.TrendsInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.dialog.InputReplyDialog;
import com.valvivio.video.mvp.activity.TrendsVideoActivity;
import com.valvivio.video.mvp.event.TrendsAttention;
import com.valvivio.video.mvp.event.TrendsEvent;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.mvp.view.dialog.TipDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Pull-to-refresh repeats the full load of post plus replies, while load-more only fetches the
 * next reply page, so the two listener methods below call different loaders.
 */
public class TrendsDetailActivity extends BaseInjectActivity implements OnRefreshListener,
        OnLoadMoreListener {

    /**
     * Holds the reply rows; the swipe menu creator in initViews gives a delete item only to rows
     * written by the logged-in user.
     */
    @BindView(com.qzlemontea.R.id.recycler_view)
    SwipeRecyclerView mRefreshView;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.user_in_living)
    AppCompatImageView userInLiving;

    /**
     * Cursor for the next reply page: the cid of the last entry in mRepliesList, reset to 0 at the
     * start of every full load.
     */
    private int lastDataId = 0;// 最后一条回复的id
    /**
     * Parent comment for the reply dialog, set when the user taps someone else's comment; 0 means
     * a reply to the post itself.
     */
    private int replyId = 0;// 回复某一评论的id
    /**
     * Offset sent with each reply page request; after every non-empty page it equals
     * mRepliesList.size(), for example 20 after a first page of 20.
     */
    private int currentIndex = 0;                   // 已加载的回复数
    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_comment_num)
    AppCompatTextView tvCommentNum;
    @BindView(R.id.iv_user_logo)
    CircleImageView ivUserLogo;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tvUserName;
    @BindView(com.qzlemontea.R.id.user_gender_tv)
    AppCompatTextView tvUserGender;
    @BindView(com.qzlemontea.R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R.id.tv_develop)
    AppCompatTextView tvDevelop;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.iv_video)
    AppCompatImageView ivVideo;
    @BindView(R.id.iv_thumb)
    AppCompatImageView ivThumb;
    @BindView(R.id.ijk_player)
    IjkVideoView ijkVideoView;
    @BindView(R.id.tv_likes)
    AppCompatTextView tvLikes;
    @BindView(R.id.tv_reply)
    AppCompatTextView tvReply;
    @BindView(R.id.iv_share)
    AppCompatImageView ivShare;
    @BindView(R.id.solo_status)
    AppCompatImageView soloStatus;
    @BindView(R.id.tv_follow_state)
    AppCompatTextView tvFollow;

    /**
     * Set true once the player reports prepared; initPlayer checks it so rebinding the post after
     * a reload does not reset a running video.
     */
    boolean isPlay;
    /**
     * Read from the intent and forwarded unchanged to TrendsVideoActivity.
     */
    boolean isFollow;

    /**
     * Reply passed in as "reply_data"; initViews adds it to the list, and when "isShow" is set its
     * cid becomes the parent of the reply dialog.
     */
    private ReplyEntity notificationEntity;
    private boolean isShow;
    /**
     * Shared by the paging code, the swipe menu creator, the delete handler and the adapter;
     * adapter.setList is called after each change. When a load leaves it empty, one blank
     * ReplyEntity is added as a placeholder row.
     */
    private List<ReplyEntity> mRepliesList = new ArrayList<>();
    private ReplyRvAdapter adapter;
    private InputReplyDialog inputReplyDialog;

    //点赞是否为true
    private boolean likeStatus;
    //当前的item位置
    private int position;

    /**
     * Video taps go to TrendsVideoActivity only when this is 1 or 2; any other value opens
     * DisplayPersonalImageActivity.
     */
    private int type;

    /**
     * Last post bound by showTrendsInfo; it stays null until the first successful fetch, and the
     * click and event handlers read it.
     */
    private TrendsInfoEntity trendsInfoEntity;

    /**
     * Local reply count. A deletion with pos other than 0 decrements it, and it is re-set from the
     * server on each bind and from each TrendsEvent.
     */
    int commontNumber;

    /**
     * Passed to ReplyRvAdapter when it is built.
     */
    String name;

    /**
     * Created on the first author delete and reused afterwards; only its right-button listener is
     * swapped each time.
     */
    TipDialog tipDialog;
    private boolean isLiving;
    /**
     * Post id from "trends_tid", default 0; every request in this class uses it.
     */
    private int trendId;

    /**
     * Reads the intent extras, builds the reply dialog, the adapter, the refresh layout and the
     * swipe menu. It can open the reply dialog at once when "isShow" is set.
     */
    @Override
    protected void initViews() {
        // Needed for the two @Subscribe methods below to receive TrendsEvent and EventBusMessage.
        registerEventBus();
        isLiving = getIntent().getBooleanExtra("is_living", false);
        ivUserLogo.setBorderWidth(0);
        // A live author gets a 1-pixel avatar border and the animated badge; otherwise the border
        // stays 0 and the badge keeps its layout visibility.
        if (isLiving) {
            ivUserLogo.setBorderWidth(1);
            userInLiving.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.drawable.ys_living_white_state).into(userInLiving);
        }
        trendId = getIntent().getIntExtra("trends_tid", 0);
        notificationEntity = (ReplyEntity) getIntent().getSerializableExtra("reply_data");
        isShow = getIntent().getBooleanExtra("isShow", false);
        // Passing the field itself as the default keeps its initial 0 when the caller gives no
        // position.
        position = getIntent().getIntExtra("position", position);
        type = getIntent().getIntExtra("type", 0);
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        name = getIntent().getStringExtra("name");
        inputReplyDialog = new InputReplyDialog(mActivity);
        adapter = new ReplyRvAdapter(mActivity, name);
        adapter.setCommentClick(new ReplyAdapterItem.OnReplyCommentClick() {
            @Override
            public void onReplyThisComment(int commentId, String commentName, String userName) {
                // Taps on the user's own comments are ignored: the logged-in name is compared with
                // the comment's userName.
                if (!YZBApplication.getUser_2().getName().equals(userName)) {
                    replyId = commentId;
                    // Builds the prompt as the localized "reply" label, a carriage return, then
                    // the name. Pattern.quote makes the name match literally even if it holds
                    // regex characters. Each match is coloured, so with label "Reply" and name
                    // "Al" the text "Reply\rAl" gets the span on indices 6 to 8.
                    SpannableString spannableString = new SpannableString(getResources().getString(R.string.reply) + "\r" + commentName);
                    Pattern pattern = Pattern.compile(Pattern.quote(commentName));
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    inputReplyDialog.showInputDialog(trendId, replyId, spannableString);
                }
            }

            // Author deletion goes through a confirmation dialog first; contentid and pos are
            // passed on to DeleteTrend unchanged.
            @Override
            public void onAuthorDelete(int contentid, int pos) {
                if (tipDialog == null)
                    tipDialog = new TipDialog(TrendsDetailActivity.this);
                tipDialog.setTip(R.string.confirm_delete);
                // The listener is replaced on every call, so it always deletes the comment that
                // was tapped most recently, not the one from the first call.
                tipDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteTrend(contentid, pos);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
            }
        });
        // Load-more starts disabled; loadRepliesData turns it on only when a page reports a next
        // page other than -1.
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableOverScrollDrag(false);
            mRefreshLayout.setEnableClipFooterWhenFixedBehind(false);
            mRefreshLayout.setEnableFooterTranslationContent(false);
        }
        mRefreshView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Guards the index so that the placeholder, missing user info or out-of-range
                // positions get no menu; only replies whose author name equals the logged-in
                // user's name get the delete item.
                if (position < mRepliesList.size() && mRepliesList.size() > 0 && mRepliesList.get(position) != null && mRepliesList.get(position) != null
                        && mRepliesList.get(position).getUserInfo() != null && TextUtils.equals(mRepliesList.get(position).getUserInfo().getName(), YZBApplication.getUser_2().getName())) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                    deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                    deleteItem.setTextColor(Color.WHITE);
                    deleteItem.setText(R.string.delete);
                    deleteItem.setTextSize(12);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Fixed 63 dp width, converted to pixels for the current screen density.
                    deleteItem.setWidth(ViewUtil.dp2Px(mActivity, 63));
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        });
        mRefreshView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge closeable, int adapterPosition) {
                // The menu is closed before the delete request. Positions at or beyond the adapter
                // count are ignored. Passing 0 as pos makes DeleteTrend do a full reload instead
                // of removing the row locally.
                closeable.closeMenu();
                if (adapterPosition >= adapter.getItemCount())
                    return;
                DeleteTrend(mRepliesList.get(adapterPosition).getCid(), 0);
            }
        });
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(adapter);

        // The passed-in reply is put at the head of the list. The reply dialog opens targeting its
        // cid only when "isShow" is set and the author's nickname is not empty.
        if (notificationEntity != null) {
            mRepliesList.add(notificationEntity);
            String name = notificationEntity.getUserInfo().getNickname();
            if (!TextUtils.isEmpty(name)) {
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.reply) + "\r" + name);
                Pattern pattern = Pattern.compile(Pattern.quote(name));
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (isShow) {
                    inputReplyDialog.showInputDialog(trendId, notificationEntity.getCid(), spannableString);
                }
            }
        } else if (isShow) {
            // Without a passed-in reply, "isShow" opens the dialog with replyId, which is still 0
            // at this point, so the reply goes to the post itself.
            inputReplyDialog.showInputDialog(trendId, replyId, null);
        }
        // After a reply is sent, the post and its replies are fully reloaded and the list jumps
        // back to the top.
        inputReplyDialog.setOnReplySucessNumListener(new InputReplyDialog.OnReplySucessNumListener() {
            @Override
            public void replyTotal() {
                loadTrendsInfo(false);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    // Turning stack-from-end off keeps the rows anchored at the top after the
                    // scroll.
                    layoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trends_detail;
    }

    /**
     * Pausing and then stopping releases the player, so a looping video does not keep running
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
        }
    }

    /**
     * Always a full load with isLoadMore false; paging goes through onLoadMore instead.
     */
    @Override
    protected void loadData() {
        loadTrendsInfo(false);
    }

    /**
     * Sets up and starts playback only when nothing is playing and no earlier prepare has set
     * isPlay. On each completion the same url is set again and restarted, so the video loops. An
     * error removes the completion listener so a failed source is not restarted. The error
     * callback returns false.
     */
    private void initPlayer(String url) {
        if (!ijkVideoView.isPlaying() && !isPlay) {
            ijkVideoView.setVideoPath(url);
            ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (ijkVideoView != null) {
                        ijkVideoView.setVideoPath(url);
                        ijkVideoView.start();
                    }
                }
            });
            ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    if (ijkVideoView != null) {
                        ijkVideoView.setOnCompletionListener(null);
                    }
                    return false;
                }
            });
            ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // On prepare the thumbnail and play icon are hidden and the player surface
                    // shown; the ivThumb check skips this once the views are gone.
                    if (ivThumb != null) {
                        ijkVideoView.setVisibility(View.VISIBLE);
                        isPlay = true;
                        ivThumb.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.GONE);

                    }
                }
            });
            ijkVideoView.start();
        }
    }

    //展示动态详情
    private void showTrendsInfo(final TrendsInfoEntity data) {
        trendsInfoEntity = data;
        // Under the Qz flavor the follow button uses a different background selector.
        if (FlavorUtils.isQz()) {
            tvFollow.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
        }
        final TrendsInfoEntity.UserInfoBean info = data.getUserInfo();
        if (info != null) {
            UserUtil.loadUserPhoto(mActivity, info.getLogoUrl(), ivUserLogo);
            tvUserName.setText(info.getNickname());
            tvTitle.setText(info.getNickname());
            UserUtil.setGender(tvUserGender, info.getGender(), info.getBirthday());
            // The follow button shows only for an author not yet followed, and is always hidden on
            // the user's own posts.
            if (info.isFollowed()) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
            if (YZBApplication.getUser_2().getName().equals(info.getName())) {
                tvFollow.setVisibility(View.GONE);//自己的话就不显示关注

            }

        }
        tvTime.setText(DateTimeUtil.getSimpleTime(mActivity, data.getPublishTime()));
        String content = data.getContent();
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tvDevelop.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            // Line count is known only after layout, so the check is posted to run after the text
            // is measured. Over 3 lines, the text is clamped to 3, the expand button shows, and
            // devlopStatus becomes 1 (collapsed); onViewClick uses 2 for expanded.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    tvContent.setVisibility(View.VISIBLE);
                    if (tvContent.getLineCount() > 3) {
                        data.setDevlopStatus(1);
                        tvDevelop.setVisibility(View.VISIBLE);
                        tvContent.setMaxLines(3);
                        tvDevelop.setText(R.string.develop);
                    } else {
                        tvDevelop.setVisibility(View.GONE);
                    }
                }
            });
        }
        //未绑定视频的话就展示图片，绑定了视频的话只展示视频，不展示图
        if (data.getImages() != null && data.getImages().size() > 0 &&
                TextUtils.isEmpty(data.getVideo())) {
            // Images are shown only when the post has no video. One image goes in the single
            // rounded thumbnail; two or more go in a 3-column grid, so 4 images make 2 rows.
            int size = data.getImages().size();
            if (size == 1) {
                rvImage.setVisibility(View.GONE);
                flImage.setVisibility(View.VISIBLE);
                if (FlavorUtils.isSupportYouShouFunction()) {
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(ivThumb, Utils.Dp2Px(this, 7.0F), data.getImages().get(0), R.mipmap.ys_default_profile);
                } else {
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(ivThumb, Utils.Dp2Px(this, 7.0F), data.getImages().get(0), R.drawable.ic_default_bg);
                }
            } else if (size > 1) {
                rvImage.setVisibility(View.VISIBLE);
                flImage.setVisibility(View.GONE);
                FindImageRvAdapter adapter = new FindImageRvAdapter(mActivity);
                // A grid tap opens the banner viewer at the tapped image, passing the current
                // counter texts and like state so the viewer starts in sync.
                adapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(CommonBaseRVHolder holder, String item, int position) {
                        Intent intent = new Intent(mActivity, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) data.getImages());
                        intent.putExtra("trends_tid", data.getTid());
                        intent.putExtra("trends_likes", tvLikes.getText());
                        intent.putExtra("trends_comments", tvReply.getText());
                        intent.putExtra("trends_status", likeStatus);
                        intent.putExtra("image_position", position);
                        intent.putExtra("position", TrendsDetailActivity.this.position);
                        intent.putExtra("type", type);
                        intent.putExtra("name", info != null ? info.getName() : "");
                        mActivity.startActivity(intent);
                    }
                });
                rvImage.setLayoutManager(new GridLayoutManager(mActivity, 3));
                rvImage.setAdapter(adapter);
                adapter.setList(data.getImages());
            } else {
                rvImage.setVisibility(View.GONE);
                flImage.setVisibility(View.GONE);
            }
        } else {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.GONE);
        }
        // A video overrides the image layout. If the player is already running it stays visible,
        // otherwise the thumbnail and play icon come back. initPlayer does nothing when playback
        // is running or was already prepared.
        if (!TextUtils.isEmpty(data.getVideo())) {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            if (ijkVideoView.isPlaying()) {
                ivVideo.setVisibility(View.GONE);
                ivThumb.setVisibility(View.GONE);
            } else {
                ijkVideoView.setVisibility(View.GONE);
                ivVideo.setVisibility(View.VISIBLE);
                ivThumb.setVisibility(View.VISIBLE);
                if (FlavorUtils.isSupportYouShouFunction()) {
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(ivThumb, Utils.Dp2Px(this, 7.0F), data.getVideoThumbnailPath(), R.mipmap.ys_default_profile);
                } else {
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(ivThumb, Utils.Dp2Px(this, 7.0F), data.getVideoThumbnailPath(), R.drawable.ic_default_bg);
                }
            }
            //自动播放
            initPlayer(data.getVideo());


        } else {
            ivVideo.setVisibility(View.GONE);
            ijkVideoView.setVisibility(View.GONE);
        }
        // For each flavor, later checks replace the drawable chosen earlier, so any build where
        // isSupportYouShouFunction is true gets the praise_ys icons. The Qz tint is applied before
        // that replacement.
        likeStatus = data.isLiked();
        //点赞功能
        if (likeStatus) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);
            if (FlavorUtils.isFuRong()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.fr_like);
            }
            if (FlavorUtils.isQz()) {
                drawable.setTint(mActivity.getResources().getColor(R.color.volite));
            }
            if (FlavorUtils.isSupportYouShouFunction()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.ic_praise_ys);
            }
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart);
            if (FlavorUtils.isFuRong()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.fr_unlike);
            }
            if (FlavorUtils.isSupportYouShouFunction()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.ic_un_praise_ys);
            }
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The counters hold bare integers because onPause parses them back with Integer.parseInt.
        tvLikes.setText("" + data.getLikes());
        //回复功能
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_find_comment);
        if (FlavorUtils.isFuRong()) {
            drawable = mActivity.getResources().getDrawable(R.mipmap.fr_comment);
        }
        if (FlavorUtils.isSupportYouShouFunction()) {
            drawable = mActivity.getResources().getDrawable(R.mipmap.ic_comment_ys);
        }
        tvReply.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvReply.setText("" + data.getReplies());
        // Re-syncs the local reply count with the server value on every bind.
        commontNumber = data.getReplies();
        tvCommentNum.setText(String.format(mActivity.getString(R.string.trends_comment_num), data.getReplies()));
        //点击跳转视频或图片详情页
        flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getVideo())) {
                    if (type == 1 || type == 2) {
                        FindEntity findEntity = new FindEntity();
                        findEntity.setLiked(data.isLiked());
                        findEntity.setLikes(data.getLikes());
                        findEntity.setReplies(data.getReplies());
                        findEntity.setTid(data.getTid());
                        findEntity.setContent(data.getContent());
                        findEntity.setVideo(data.getVideo());
                        findEntity.setVideoThumbnailPath(data.getVideoThumbnailPath());
                        findEntity.setShareUrl(data.getShareUrl());
                        FindEntity.UserInfoBean userInfoBean = new FindEntity.UserInfoBean();
                        userInfoBean.setFollowed(data.getUserInfo().isFollowed());
                        userInfoBean.setLogoUrl(data.getUserInfo().getLogoUrl());
                        userInfoBean.setName(data.getUserInfo().getName());
                        userInfoBean.setNickname(data.getUserInfo().getNickname());
                        userInfoBean.setBirthday(data.getUserInfo().getBirthday());
                        userInfoBean.setGender(data.getUserInfo().getGender());
                        findEntity.setUserInfo(userInfoBean);
                        Intent intent = new Intent(mActivity, TrendsVideoActivity.class);
                        intent.putExtra("trandData", findEntity);
                        intent.putExtra("isFollow", isFollow);
                        mActivity.startActivity(intent);

                    } else {
                        Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                        intent.putExtra("video_url", data.getVideo());
                        intent.putExtra("key_is_trends", true);
                        mActivity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mActivity, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) data.getImages());
                    intent.putExtra("trends_tid", data.getTid());
                    intent.putExtra("trends_likes", tvLikes.getText());
                    intent.putExtra("trends_comments", tvReply.getText());
                    intent.putExtra("trends_status", likeStatus);
                    intent.putExtra("position", TrendsDetailActivity.this.position);
                    intent.putExtra("type", type);
                    intent.putExtra("name", info != null ? info.getName() : "");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Deletes one reply. pos 0 triggers a full reload. Any other pos updates locally: with 5
     * replies, deleting pos 2 sets both counters to 4 and removes the third list entry. Both error
     * paths call the base handler and then show a failure toast.
     */
    private void DeleteTrend(int contentid, final int pos) {
        ApiHelper.lotusReplayDelete(contentid, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(mActivity, R.string.delete_replies_sucess);
                if (pos == 0) {
                    loadTrendsInfo(false);
                } else {
                    commontNumber--;
                    tvReply.setText("" + commontNumber);
                    tvCommentNum.setText(String.format(getString(R.string.trends_comment_num), commontNumber));
                    mRepliesList.remove(pos);
                    adapter.setList(mRepliesList);
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                SingleToast.show(mActivity, R.string.delete_replies_fail);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                SingleToast.show(mActivity, R.string.delete_replies_fail);
            }
        });
    }

    // 加载动态详情
    private void loadTrendsInfo(boolean isLoadMore) {
        if (!isLoadMore) {
            mRepliesList.clear();
        }
        ApiHelper.lotusTrendInfo(trendId, new LotusCallback<TrendsInfoEntity>() {
            @Override
            public void onSuccess(Response<TrendsInfoEntity> response) {
                TrendsInfoEntity body = response.body();
                // Skips binding when the activity is already finishing, since the response can
                // arrive after the user leaves.
                if (body != null && !isFinishing()) {
                    showTrendsInfo(body);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadRepliesData(isLoadMore);
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                SingleToast.show(TrendsDetailActivity.this, msg);
                finish();
            }
        });
    }

    // 加载回复列表
    private void loadRepliesData(boolean isLoadMore) {
        if (!isLoadMore) {
            currentIndex = 0;
            lastDataId = 0;
        }
        ApiHelper.lotusTrendsCommentList(trendId, currentIndex, lastDataId, new LotusCallback<PageBean<ReplyEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<ReplyEntity>> response) {
                if (response == null || isFinishing() || response.body() == null) return;
                List<ReplyEntity> replies = response.body().getList();
                if (replies != null && !replies.isEmpty()) {
                    mRepliesList.addAll(replies);
                    adapter.setList(mRepliesList);
                    //获取最后一条回复的ID，用于下次加载回复列表数据
                    lastDataId = mRepliesList.get(mRepliesList.size() - 1).getCid();
                    if (null != mRefreshLayout) {
                        // A next value of -1 marks the last page and disables load-more; any other
                        // value keeps it on.
                        mRefreshLayout.setEnableLoadMore(response.body().getNext() == -1 ? false : true);
                    }
                    // 分页加载回复当前分页记录数
                    currentIndex = mRepliesList.size();
                } else {
                    // An empty or missing page also ends paging.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                SingleToast.show(mActivity, msg);
            }

            // This runs after success or error. An empty list gets the blank placeholder row. Then
            // the refresh or load-more animation is finished, whichever one started this request.
            @Override
            public void onFinish() {
                super.onFinish();

                if (!isFinishing() && mRepliesList.size() <= 0) {
                    mRepliesList.add(new ReplyEntity());
                    adapter.setList(mRepliesList);
                }
                if (mRefreshLayout != null) {
                    if (!isLoadMore) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }
        });

    }

    //加载视频第一帧作为缩略图
    private void loadFisrtTimeImage(final Context context, final String url, final ImageView iv) {
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            iv.setImageResource(R.drawable.ic_default_bg);
                            if (FlavorUtils.isSupportYouShouFunction()) {
                                iv.setImageResource(R.mipmap.ys_default_profile);
                            }
                        } else {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

    }

    /**
     * Follows the author. Only a response whose data is true hides the button, marks the bound
     * post as followed and posts TrendsAttention so other screens can update. Known error codes
     * map to specific messages; any other code is shown as it is.
     */
    private void attention(final String userName, final TrendsInfoEntity data) {
        ApiHelper.setFollow(mActivity, userName, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity result = response.body();
                if (result != null && result.getData()) {
                    tvFollow.setVisibility(View.GONE);
                    if (data.getUserInfo() != null) {
                        data.getUserInfo().setFollowed(true);
                    }
                    SingleToast.show(YZBApplication.getApp(), R.string.msg_follow_success);
                    EventBus.getDefault().post(new TrendsAttention(userName, true));
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                if ("E_USER_FOLLOW_SELF".equals(msg)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(msg)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.user_not_exists);
                } else {
                    SingleToast.show(YZBApplication.getApp(), msg);
                }
            }
        });
    }

    /**
     * Handles the ButterKnife-bound taps: back closes the screen, and the reply counter or bottom
     * bar opens a reply to the post with parent 0.
     */
    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.tv_reply, R.id.tv_develop, R.id.tv_likes,
            R.id.tv_follow_state, R.id.iv_user_logo, R.id.bottom_rl})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_reply:
            case R.id.bottom_rl:
                inputReplyDialog.showInputDialog(trendId, 0, null);
                break;
            // The avatar opens the author's profile only once a post has been bound.
            case R.id.iv_user_logo:
                if (trendsInfoEntity != null) {
                    UserUtil.showUserInfo(mActivity, "" + trendsInfoEntity.getUserInfo().getName());
                }
                break;
            // Toggles between collapsed (status 1, 3 lines) and expanded (status 2, up to 100
            // lines); any status other than 2 counts as collapsed.
            case R.id.tv_develop:
                if (trendsInfoEntity.getDevlopStatus() == 2) {
                    trendsInfoEntity.setDevlopStatus(1);
                    tvDevelop.setText(R.string.develop);
                    tvContent.setMaxLines(3);
                } else {
                    trendsInfoEntity.setDevlopStatus(2);
                    tvDevelop.setText(R.string.retract);
                    tvContent.setMaxLines(100);
                }
                break;
            case R.id.tv_follow_state:
                // 关注用户
                attention(trendsInfoEntity.getUserInfo().getName() + "", trendsInfoEntity);
                break;
            case R.id.tv_likes:
                support();
                break;
            default:
                break;
        }
    }

    /**
     * One praise endpoint toggles the like. The response data is the new total, and likeStatus
     * flips from its current local value, so the icon alternates on each success. For example, 7
     * likes and not liked, then a success returning 8, gives liked and the text "8".
     */
    private void support() {
        ApiHelper.lotusTrendsPraise(trendId, new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                if (response.body() != null) {
                    if (!likeStatus) {
                        likeStatus = true;
                        tvLikes.setText("" + response.body().getData());
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_heart_red);
                        if (FlavorUtils.isFuRong()) {
                            drawable = mActivity.getResources().getDrawable(R.mipmap.fr_like);
                        }
                        if (FlavorUtils.isQz()) {
                            drawable.setTint(mActivity.getResources().getColor(R.color.volite));
                        }

                        if (FlavorUtils.isSupportYouShouFunction()) {
                            drawable = mActivity.getResources().getDrawable(R.mipmap.ic_praise_ys);
                        }
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        tvLikes.setText("" + response.body().getData());
                        likeStatus = false;
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_heart);
                        if (FlavorUtils.isFuRong()) {
                            drawable = mActivity.getResources().getDrawable(R.mipmap.fr_unlike);
                        }
                        if (FlavorUtils.isSupportYouShouFunction()) {
                            drawable = mActivity.getResources().getDrawable(R.mipmap.ic_un_praise_ys);
                        }
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                SingleToast.show(YZBApplication.getApp(), msg);
            }
        });
    }

    /**
     * Pull-to-refresh repeats the full load of the post and the first reply page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Fetches only the next reply page after the current cursor, without refetching the post.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadRepliesData(true);
    }

    /**
     * Pauses the video and posts the current like state, the counts parsed from the counter texts,
     * and the post id, so the calling screen can update the row at position. Any exception while
     * building the event, such as non-numeric text or no bound post yet, is caught and printed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
        try {
            EventBus.getDefault().post(new TrendsEvent(position, likeStatus, Integer.parseInt(tvLikes.getText().toString()),
                    Integer.parseInt(tvReply.getText().toString()), trendsInfoEntity.getTid()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the video whenever the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ijkVideoView != null) {
            ijkVideoView.start();
        }
    }

    /**
     * Applies like and count changes posted by another screen. It updates likeStatus, the icon,
     * both counters, the bound post and commontNumber together so that later deletions and onPause
     * use the new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsEvent event) {
        likeStatus = event.isLike;
        if (event.isLike) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);
            if (FlavorUtils.isFuRong()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.fr_like);
            }
            if (FlavorUtils.isSupportYouShouFunction()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.ic_praise_ys);
            }
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart);
            if (FlavorUtils.isFuRong()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.fr_unlike);
            }
            if (FlavorUtils.isSupportYouShouFunction()) {
                drawable = mActivity.getResources().getDrawable(R.mipmap.ic_un_praise_ys);
            }
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        trendsInfoEntity.setLikes(event.likeCount);
        trendsInfoEntity.setReplies(event.commentCount);
        tvLikes.setText("" + event.likeCount);
        tvReply.setText("" + event.commentCount);
        commontNumber = event.commentCount;
    }


    /**
     * Message code 53 triggers a full reload of the post and its replies; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        switch (message.getWhat()) {
            case 53:
                loadTrendsInfo(false);
                break;
            default:
                break;
        }
    }
}
