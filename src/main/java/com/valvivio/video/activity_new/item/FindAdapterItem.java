/*
 * Renders one feed post (a FindEntity) into a list row and wires every action on it. The row shows
 * the author header, text that collapses to three lines, and either a single thumbnail, an image
 * grid or a video thumbnail, followed by like and reply counts. onBindView must run before
 * onBindData, because onBindData and all its click listeners work through the mViewHolder field it
 * creates. Liking and following go to the server through ApiHelper callbacks; these update the row
 * and the shared likeStatus field and then post EventBus events. Taps open the detail, image
 * viewer or video screen, or the share dialog.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.mvp.activity.TrendsVideoActivity;
import com.valvivio.video.mvp.event.TrendsAttention;
import com.valvivio.video.mvp.event.TrendsEvent;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.thread.ThreadPoolUtilsKt;
import com.valvivio.video.view.CircleImageView;

import java.io.File;
import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public class FindAdapterItem implements IAdapterViewItem<FindEntity> {
    private Context mContext;
    /**
     * Not used for display; it is only forwarded as the "type" extra to the detail and image
     * viewer screens.
     */
    private int type;
    /**
     * Forwarded as the "isFollow" extra to the detail and video screens.
     */
    boolean isFollow;
    /**
     * Replaced on every onBindView. The listeners read this field when they fire, not when they
     * are created, so after a later onBindView they act on the newer holder.
     */
    ViewHolder mViewHolder;
    /**
     * Set from data.isLiked() in onBindData and flipped in support's success callback. It decides
     * whether the next praise response is shown as liked or unliked, and it is sent to the image
     * viewer as "trends_status".
     */
    private boolean likeStatus;
    private RecyclerView.ItemDecoration itemDecoration;

    public FindAdapterItem(Context context, int type, boolean isFollow) {
        mContext = context;
        this.type = type;
        this.isFollow = isFollow;
    }

    @Override
    public int getLayoutRes() {
        // Flavors with the YouShou function use their own row layout; that layout is the one
        // expected to contain the optional like and living views.
        if (FlavorUtils.isSupportYouShouFunction()) {
            return R.layout.item_find_layout_ys;
        }
        return R.layout.item_find_layout;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<FindEntity> holder, FindEntity data, final int position) {
        // A null entry hides the row and returns before mViewHolder is touched, so no listeners
        // are set for it.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // A non-null livingInfo marks the author as live: the avatar gets a 1px border and the
        // animated label is shown. livingLabel is null when the layout has no such view.
        if (data.livingInfo != null) {
            mViewHolder.ivUserLogo.setBorderWidth(1);
            if (mViewHolder.livingLabel != null) {
                mViewHolder.livingLabel.setVisibility(View.VISIBLE);
                Glide.with(mContext).asGif().load(R.drawable.ys_living_white_state).into(mViewHolder.livingLabel);
            }
        } else {
            mViewHolder.ivUserLogo.setBorderWidth(0);
            if (mViewHolder.livingLabel != null) {
                mViewHolder.livingLabel.setVisibility(View.GONE);
            }
        }
        FindEntity.UserInfoBean userInfo = data.getUserInfo();
        // With no user info the avatar, name and gender are not updated, and the two listeners
        // below do nothing when tapped.
        if (userInfo != null) {
            UserUtil.loadUserPhoto(holder.getContext(), userInfo.getLogoUrl(), mViewHolder.ivUserLogo);
            mViewHolder.tvUserName.setText(userInfo.getNickname());
            if (FlavorUtils.isQz()) {
                mViewHolder.llUserSexBg.setVisibility(View.VISIBLE);
                UserUtil.setFindGender(holder.getContext(), mViewHolder.llUserSexBg,
                        mViewHolder.tvUserAge, mViewHolder.ivUserSex, userInfo.getGender(), userInfo.getBirthday());
            } else {
                mViewHolder.llUserSexBg.setVisibility(View.GONE);
                UserUtil.setTrendsGender(mViewHolder.tvUserGender, userInfo.getGender(), userInfo.getBirthday());
            }

            // The follow button shows only when the author is not followed and is not the current
            // user, compared by name.
            if (!data.getUserInfo().isFollowed() && !YZBApplication.getUser_2().getName().equals(userInfo.getName())) {
                mViewHolder.llUserAttention.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.llUserAttention.setVisibility(View.GONE);
            }
        }
        mViewHolder.llUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    attention(userInfo.getName(), data, mViewHolder.llUserAttention);
                }
            }
        });

        mViewHolder.ivUserLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    UserUtil.showUserInfo(holder.getContext(), userInfo.getName());
                }
            }
        });
        mViewHolder.tvTime.setText(DateTimeUtil.getSimpleTime(mContext, data.getPublishTime()));
        String content = data.getContent();
        mViewHolder.tvContent.setText(content);
        if (TextUtils.isEmpty(content)) {
            mViewHolder.tvContent.setVisibility(View.GONE);
        } else {
            mViewHolder.tvContent.setVisibility(View.VISIBLE);
        }
        // Line count is known only after layout, so the check is posted to run later. For example,
        // content that wraps to 5 lines is cut to 3 and the expand text appears; 2 lines hide the
        // expand text.
        mViewHolder.tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (mViewHolder.tvContent.getLineCount() > 3) {
                    mViewHolder.tvDevelop.setVisibility(View.VISIBLE);
                    mViewHolder.tvContent.setMaxLines(3);
                    mViewHolder.tvDevelop.setText(R.string.develop);
                } else {
                    mViewHolder.tvDevelop.setVisibility(View.GONE);
                }
            }
        });
        // Each bind resets the state to 1 (collapsed), which matches the three-line limit the
        // posted check applies.
        data.setDevlopStatus(1);
        // Toggles between 2 (expanded, up to 100 lines, retract text) and 1 (collapsed to 3 lines,
        // expand text).
        mViewHolder.tvDevelop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getDevlopStatus() == 2) {
                    data.setDevlopStatus(1);
                    mViewHolder.tvDevelop.setText(R.string.develop);
                    mViewHolder.tvContent.setMaxLines(3);
                } else {
                    data.setDevlopStatus(2);
                    mViewHolder.tvDevelop.setText(R.string.retract);
                    mViewHolder.tvContent.setMaxLines(100);
                }
            }
        });

        // The tag is Boolean true when the post has a video and false otherwise, for code that
        // reads the row's tag.
        holder.itemView.setTag(!TextUtils.isEmpty(data.getVideo()));
        // Images are shown only when there is no video; a post that has both takes the video
        // branch below.
        if (data.getImages() != null && data.getImages().size() > 0 && TextUtils.isEmpty(data.getVideo())) {
            //图片

            int count = data.getImages().size();
            // A single image goes in the thumbnail frame with 7dp rounded corners, and the
            // placeholder depends on flavor.
            if (count == 1) {
                mViewHolder.rvImage.setVisibility(View.GONE);
                mViewHolder.flImage.setVisibility(View.VISIBLE);
                mViewHolder.ivVideo.setVisibility(View.GONE);

                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mViewHolder.ivThumb, Utils.Dp2Px(mViewHolder.ivThumb.getContext(), 7), data.getImages().get(0),FlavorUtils.isSupportYouShouFunction() ? R.mipmap.bg_item_list_ys: R.drawable.ic_round_error);
            } else if (count > 1) {
                mViewHolder.rvImage.setVisibility(View.VISIBLE);
                mViewHolder.flImage.setVisibility(View.GONE);
                // A new grid adapter is built on every bind, and its click listener captures this
                // bind's data and position.
                final FindImageRvAdapter mImageAdapter = new FindImageRvAdapter(holder.getContext());
                mImageAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(CommonBaseRVHolder holder, String model, int imagePosition) {
                        Intent intent = new Intent(mContext, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) data.getImages());
                        intent.putExtra("trends_tid", data.getTid());
                        intent.putExtra("trends_likes", mViewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments", mViewHolder.tvReply.getText());
                        intent.putExtra("trends_status", likeStatus);
                        intent.putExtra("image_position", imagePosition);
                        intent.putExtra("position", position);
                        intent.putExtra("type", type);
                        intent.putExtra("name", userInfo != null ? userInfo.getName() : "");
                        mContext.startActivity(intent);
                    }
                });
                // Three columns when the count divides by 3, otherwise two. For example, 6 or 9
                // images give 3 columns, while 4 images give 2 columns in 2 rows and 5 give 2
                // columns in 3 rows.
                int line = count % 3 != 0 ? 2 : 3;
                mViewHolder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), line));
                mViewHolder.rvImage.setAdapter(mImageAdapter);
                mImageAdapter.setList(data.getImages());
            } else {
                mViewHolder.rvImage.setVisibility(View.GONE);
                mViewHolder.flImage.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.GONE);
        }
        // A video fills the thumbnail frame from getVideoThumbnailPath. ivVideo stays hidden in
        // both branches.
        if (!TextUtils.isEmpty(data.getVideo())) {
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.VISIBLE);
            mViewHolder.ivVideo.setVisibility(View.GONE);
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mViewHolder.ivThumb, Utils.Dp2Px(mViewHolder.ivThumb.getContext(), 7), data.getVideoThumbnailPath(), !FlavorUtils.isSupportYouShouFunction() ? R.drawable.ic_round_error : R.mipmap.bg_item_list_ys);
        } else {
            mViewHolder.ivVideo.setVisibility(View.GONE);
        }
        // The heart drawable is chosen here, but setLike shows the flavor's own image instead when
        // the YouShou function is on. FuRong swaps in its own drawable; Qz tints the liked heart.
        Drawable like;
        if (data.isLiked()) {
            likeStatus = true;
            like = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
            if (FlavorUtils.isFuRong()) {
                like = mContext.getResources().getDrawable(R.mipmap.fr_like);
            }
            if (FlavorUtils.isQz()) {
                like.setTint(mContext.getResources().getColor(R.color.volite));
            }
            setLike(like, true);
        } else {
            likeStatus = false;
            like = mContext.getResources().getDrawable(R.drawable.ic_heart);
            if (FlavorUtils.isFuRong()) {
                like = mContext.getResources().getDrawable(R.mipmap.fr_unlike);
            }
            setLike(like, false);
        }
        // The empty string turns the numeric count into text.
        mViewHolder.tvLikes.setText("" + data.getLikes());
        // If both FuRong and YouShou apply, the YouShou icon wins because it is assigned last.
        Drawable comment = mContext.getResources().getDrawable(R.drawable.ic_find_comment);
        if (FlavorUtils.isFuRong()) {
            comment = mContext.getResources().getDrawable(R.mipmap.fr_comment);
        }
        if (FlavorUtils.isSupportYouShouFunction()) {
            comment = mContext.getResources().getDrawable(R.mipmap.ic_comment_ys);
        }

        mViewHolder.tvReply.setCompoundDrawablesWithIntrinsicBounds(comment, null, null, null);
        mViewHolder.tvReply.setText("" + data.getReplies());
        // The count text and, when present, the separate like image both send the same praise
        // request.
        mViewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                support(data, position);
            }
        });
        if(mViewHolder.like != null) {
            mViewHolder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    support(data, position);
                }
            });
        }
        // The reply count and the whole row open the same detail screen with identical extras.
        mViewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class).putExtra("isShow", true)
                        .putExtra("position", position)
                        .putExtra("type", type)
                        .putExtra("isFollow", isFollow)
                        .putExtra("name", userInfo != null ? userInfo.getName() : "")
                        .putExtra("trends_tid", data.getTid())
                        .putExtra("is_living", data.livingInfo != null)
                );
            }
        });
        mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(data);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class).putExtra("isShow", true)
                        .putExtra("position", position)
                        .putExtra("type", type)
                        .putExtra("isFollow", isFollow)
                        .putExtra("name", userInfo != null ? userInfo.getName() : "")
                        .putExtra("trends_tid", data.getTid())
                        .putExtra("is_living", data.livingInfo != null)
                );
            }
        });
        // A video opens TrendsVideoActivity with the whole entity. Otherwise the image viewer
        // opens, without "image_position", unlike the grid click.
        mViewHolder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getVideo())) {
                    Intent intent = new Intent(mContext, TrendsVideoActivity.class);
                    intent.putExtra("trandData", data);
                    intent.putExtra("isFollow", isFollow);
                    mContext.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, ConvenientBannerActivity.class);
                intent.putExtra("image_list", (Serializable) data.getImages());
                intent.putExtra("trends_tid", data.getTid());
                intent.putExtra("trends_likes", mViewHolder.tvLikes.getText());
                intent.putExtra("trends_comments", mViewHolder.tvReply.getText());
                intent.putExtra("trends_status", likeStatus);
                intent.putExtra("position", position);
                intent.putExtra("type", type);
                intent.putExtra("name", userInfo != null ? userInfo.getName() : "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindView(CommonBaseRVHolder<FindEntity> holder) {
        // Builds the holder for the row view and keeps it in mViewHolder for the next onBindData.
        mViewHolder = new ViewHolder(holder.itemView);
    }

    /**
     * Sends a praise request carrying only the post id. On success the body's data is taken as the
     * new like count, and the local likeStatus is flipped rather than read from the response.
     * Failures only show a toast and leave the row unchanged.
     */
    private void support(FindEntity data, int position) {
        ApiHelper.lotusTrendsPraise(data.getTid(), new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                // A null body skips both the row update and the event.
                if (response.body() != null) {
                    if (!likeStatus) {
                        likeStatus = true;
                        mViewHolder.tvLikes.setText("" + response.body().getData());
                        Drawable like = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
                        if (FlavorUtils.isQz()) {
                            like.setTint(mContext.getResources().getColor(R.color.volite));
                        }
                        if (FlavorUtils.isFuRong()) {
                            like = mContext.getResources().getDrawable(R.mipmap.fr_like);
                        }
                        // With the YouShou function, the praise animation is loaded fresh and
                        // started on the main thread. The drawable resource must be an
                        // AnimationDrawable, or the cast fails.
                        if (FlavorUtils.isSupportYouShouFunction()) {
                            ThreadPoolUtilsKt.mainThread(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.animation_praise_gif);
                                    mViewHolder.like.setImageDrawable(animationDrawable);
                                    animationDrawable.start();
                                    return Unit.INSTANCE;
                                }
                            });
                        } else {
                            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(like, null, null, null);
                        }
                    } else {
                        mViewHolder.tvLikes.setText("" + response.body().getData());
                        likeStatus = false;
                        Drawable like = mContext.getResources().getDrawable(R.drawable.ic_heart);
                        if (FlavorUtils.isFuRong()) {
                            like = mContext.getResources().getDrawable(R.mipmap.fr_unlike);
                        }
                        // Unliking goes through setLike, so YouShou flavors show the static
                        // unpraised image, while others restore the plain or FuRong heart.
                        setLike(like, false);

                    }
                    // Carries the row position, the new like state, the server's count, the
                    // current reply count and the post id, so other screens can mirror the change.
                    EventBus.getDefault().post(new TrendsEvent(position, likeStatus, response.body().getData(), data.getReplies(), data.getTid()));
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(YZBApplication.getApp(), message);
            }
        });
    }

    /**
     * With the YouShou function the passed drawable is ignored and the separate like image shows
     * one of two fixed images. This requires the like view, which the ViewHolder sets only in that
     * flavor. Otherwise the drawable is placed left of the like count.
     */
    private void setLike(Drawable like, boolean status){
        if (FlavorUtils.isSupportYouShouFunction()) {
            mViewHolder.like.setImageResource(status ? R.mipmap.ic_praise_ys : R.mipmap.ic_un_praise_ys);
        } else {
            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(like, null, null, null);
        }
    }

    /**
     * Follows the named user. Only a response whose data is true counts as success; the button is
     * then hidden and the entity is marked followed, so a later bind keeps it hidden.
     */
    private void attention(final String name, final FindEntity data, final View v) {
        ApiHelper.setFollow(mContext, name, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                if (dataEntity != null && dataEntity.getData()) {
                    // 关注成功
                    v.setVisibility(View.GONE);
                    if (data.getUserInfo() != null) {
                        data.getUserInfo().setFollowed(true);
                    }
                    SingleToast.show(YZBApplication.getApp(), R.string.msg_follow_success);
                    EventBus.getDefault().post(new TrendsAttention(name, true));
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Two server error messages map to localized texts; any other message is shown as
                // received.
                if ("E_USER_FOLLOW_SELF".equals(message)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(message)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.user_not_exists);
                } else {
                    SingleToast.show(YZBApplication.getApp(), message);
                }
            }
        });
    }

    /**
     * ButterKnife fills the annotated fields. livingLabel and like are looked up by hand because
     * only some layouts contain them.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_logo)
        CircleImageView ivUserLogo;
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;
        @BindView(com.qzlemontea.R.id.user_gender_tv)
        AppCompatTextView tvUserGender;
        @BindView(R.id.ll_user_attention)
        LinearLayout llUserAttention;
        @BindView(com.qzlemontea.R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;
        @BindView(R.id.iv_thumb)
        AppCompatImageView ivThumb;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;
        @BindView(R.id.iv_user_sex)
        AppCompatImageView ivUserSex;
        @BindView(R.id.tv_user_age)
        AppCompatTextView tvUserAge;
        @BindView(R.id.ll_user_sex_bg)
        LinearLayout llUserSexBg;
        @BindView(R.id.user_attention_text)
        TextView user_attention_text;

        AppCompatImageView livingLabel;
        AppCompatImageView like;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // findViewById gives null when the layout lacks this view, which is why onBindData
            // checks it.
            livingLabel = view.findViewById(R.id.user_in_living);
            // Flavor styling of the follow text. The YouShou background is applied last, so it
            // replaces the FuRong or Qz background if both apply.
            if (FlavorUtils.isFuRong()) {
                user_attention_text.setBackgroundResource(R.drawable.shape_stroke_ff5382_round_13);
                user_attention_text.setTextColor(ContextCompat.getColor(user_attention_text.getContext(), R.color.colorRed1));
            }

            if (FlavorUtils.isQz()) {
                user_attention_text.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
            }

            if (FlavorUtils.isSupportYouShouFunction()) {
                // like is assigned only here, so in other flavors it stays null.
                like = view.findViewById(R.id.iv_anim_gif);
                like.setVisibility(View.VISIBLE);
                user_attention_text.setBackgroundResource(R.drawable.btn_attention_green_ys);
            }
        }

    }

    /**
     * mContext must be an Activity, or the cast fails when the share button is tapped. which, the
     * chosen share target, is passed unchanged to Utils.shareContent.
     */
    private void share(final FindEntity model) {
        ShareDialogUtils.getShareBuilder((Activity) mContext)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // The title and description come from Utils using the author's nickname,
                        // or an empty string when there is no user info, together with the post
                        // content.
                        final String[] contents = Utils.getShareTitleAndDescript(mContext, 17, model.getUserInfo() != null ? model.getUserInfo().getNickname() : "", model.getContent(), "", "");
                        // The first image, or an empty string when there is none, is fetched as a
                        // cached file for the share preview.
                        Utils.getCacheImgFile(model.getImages() != null && model.getImages().size() > 0 ? model.getImages().get(0) : "", new OnEventListener<File>() {

                            @Override
                            public void onEvent(File result) {
                                // When no cached file is returned, the logo file in the app's
                                // files directory is used instead.
                                String filePath = result == null ? mContext.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME : result.getAbsolutePath();
                                String shareUrl = ShareDialogUtils.addAppName("");

                                ShareContentWebpage shareContent = new ShareContentWebpage(contents[0], contents[1], shareUrl, filePath);
                                Utils.shareContent(mContext, which, shareContent, "video");
                            }
                        });
                    }
                }).build().show();
    }

}
