/*
 * Shows one user-trend row in a list: publish time, text with a three-line expand toggle, media
 * (one thumbnail, a three-column image grid or a video thumbnail), like and reply counts, share
 * and an optional delete menu. The list calls onBindView to build the ViewHolder and its shared
 * helpers, then onBindData for each trend. onBindData fills the views and attaches click handlers
 * that open detail, image or video screens. A like tap goes through support(), which calls the
 * praise API and writes the result back into both the views and the FindEntity. onDestory cancels
 * the pending text-measure task.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.dialog.DeleteTrendDialog;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.security.MessageDigest;

public class UserTrendsAdapterItem implements IAdapterViewItem<Object> {

    private Context mContext;
    private String mVideoUrl;
    private Bitmap mVideoBitmap;
    /**
     * Decides whether ivMore is shown; ivMore is the only way to the delete dialog here.
     */
    private boolean mFromUserSelf;
    /**
     * Created on the first ivMore tap and reused for later taps; each call passes the tid of the
     * trend that was tapped.
     */
    private DeleteTrendDialog deleteTrendDialog;
    /**
     * Replaced with a new decoration, which is added to rvImage, on every onBindView call.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Copied from data.isLiked() on each bind and set by support() after a successful praise call.
     * It is the trends_status extra.
     */
    private boolean likeStatus;
    /**
     * Posted to tvContent on each onBindData. onDestory removes and nulls it.
     */
    private Runnable mRunnable;
    private boolean mIsAbortRun;
    private User mUser;
    public void setUser(User user) {
        this.mUser = user;
    }
    public UserTrendsAdapterItem(Context context, boolean fromUserSelf) {
        this.mContext = context;
        mFromUserSelf = fromUserSelf;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> baseHolder) {
        mViewHolder = new ViewHolder(baseHolder.itemView);
        if (mFromUserSelf){
            mViewHolder.ivMore.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.ivMore.setVisibility(View.GONE);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every grid cell gets 5dp on each side, so two neighbouring cells end up 10dp
                // apart.
                int padding = DensityUtil.dp2px(5);
                outRect.left = padding;
                outRect.right = padding;
                outRect.top = padding;
                outRect.bottom = padding;
            }
        };
        mViewHolder.rvImage.addItemDecoration(itemDecoration);
        // Once the content is laid out, collapse it to three lines and show the expand toggle
        mRunnable = new MyRunnable() {
            @Override
            public void run() {
                super.run();
                mViewHolder.tvContent.setVisibility(View.VISIBLE);
                // getLineCount is only meaningful after layout, which is why this check is posted.
                // For example, five lines of text are cut to three and the toggle shows "develop";
                // two lines leave the toggle hidden.
                if (mViewHolder.tvContent.getLineCount() > 3) {
                    mViewHolder.tvDevelop.setVisibility(View.VISIBLE);
                    mViewHolder.tvContent.setMaxLines(3);
                    mViewHolder.tvDevelop.setText(R.string.develop);
                } else {
                    mViewHolder.tvDevelop.setVisibility(View.GONE);
                }
            }
        };

    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> baseHolder, Object item, int position) {
        // A null item hides the whole row. Any non-null item must be a FindEntity, or the cast
        // below throws.
        if (item == null) {
            baseHolder.itemView.setVisibility(View.GONE);
            return;
        }
        FindEntity data = (FindEntity) item;
        baseHolder.itemView.setVisibility(View.VISIBLE);
        mViewHolder.tvTime.setText(DateTimeUtil.getFormatDate(data.getPublishTime(),"yyyy-MM-dd HH:mm"));
        FindEntity.UserInfoBean userInfo = data.getUserInfo();
        String content = data.getContent();
        mViewHolder.tvContent.setText(content);
        mViewHolder.tvContent.post(mRunnable);
        // Every bind resets the trend to collapsed (1), so an expanded state is not kept across
        // rebinds.
        data.setDevlopStatus(1);
        mViewHolder.tvDevelop.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 2 means expanded. A tap from 2 collapses the text to three lines;
                        // a tap from any other value expands it to 100 lines.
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
                }
        );
        // The image branch runs only when there is no video. One image shows as a single
        // centre-cropped thumbnail with corner radius 7; two or more fill a three-column grid.
        if (data.getImages() != null && data.getImages().size() > 0 && TextUtils.isEmpty(data.getVideo())) {
            if (data.getImages().size() == 1) {
                mViewHolder.rvImage.setVisibility(View.GONE);
                mViewHolder.flImage.setVisibility(View.VISIBLE);
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mViewHolder.ivThumb,7, data.getImages().get(0));
            } else {
                mViewHolder.rvImage.setVisibility(View.VISIBLE);
                mViewHolder.flImage.setVisibility(View.GONE);
                // A new adapter and a new layout manager are set on every bind.
                FindImageRvAdapter findImageRvAdapter = new FindImageRvAdapter(mContext);
                findImageRvAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<String>() {

                    @Override
                    public void onItemClick(CommonBaseRVHolder holder, String bean, int imagePosition) {
                        Intent intent = new Intent(mContext, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) data.getImages());
                        intent.putExtra("trends_tid", data.getTid());
                        intent.putExtra("trends_likes",mViewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments",mViewHolder.tvReply.getText());
                        intent.putExtra("trends_status",likeStatus);
                        intent.putExtra("image_position", imagePosition);
                        intent.putExtra("position", position);
                        intent.putExtra("type", 3);
                        intent.putExtra("name", userInfo!=null?userInfo.getName():"");
                        mContext.startActivity(intent);
                    }
                });
                mViewHolder.rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));

                mViewHolder.rvImage.setAdapter(findImageRvAdapter);
                findImageRvAdapter.setList(data.getImages());
            }
        } else {
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.GONE);
        }
        // When a video is present, the image branch above fell through to its else and hid
        // flImage. This branch shows flImage again for the video thumbnail, with the play icon on
        // top.
        if (!TextUtils.isEmpty(data.getVideo())) {
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.VISIBLE);
            mViewHolder.ivVideo.setVisibility(View.VISIBLE);
            mVideoUrl = data.getVideo();

            // Only the error placeholder depends on the flavor check; the thumbnail path is the
            // same in both cases.
            if (FlavorUtils.isSupportYouShouFunction())
                Glide.with(baseHolder.getContext()).load(data.getVideoThumbnailPath()).error(R.mipmap.ys_default_profile).into(mViewHolder.ivThumb);
            else
                Glide.with(baseHolder.getContext()).load(data.getVideoThumbnailPath()).error(R.drawable.ic_default_bg).into(mViewHolder.ivThumb);
        } else {
            mViewHolder.ivVideo.setVisibility(View.GONE);
        }
        likeStatus = data.isLiked();
        if (data.isLiked()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart);
            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The check-status label is visible only when isIsVerify() is true.
        if (data.isIsVerify()){
            mViewHolder.tvCheckStatus.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tvCheckStatus.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the numeric counts into text for setText.
        mViewHolder.tvLikes.setText("" + data.getLikes());
        mViewHolder.tvReply.setText("" + data.getReplies());
        mViewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                support(data, mViewHolder.tvLikes);
            }
        });
        mViewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply tap opens the same detail screen as a row tap, but also passes
                // isShow=true.
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class).putExtra("isShow", true).putExtra("position", position).putExtra("type", 3).
                        putExtra("name", userInfo!=null?userInfo.getName():"").
                        putExtra("trends_tid", data.getTid())
                        .putExtra("is_living",data.livingInfo!=null));
            }
        });
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class).putExtra("position", position).putExtra("type", 3).
                        putExtra("name", userInfo!=null?userInfo.getName():"").
                        putExtra("trends_tid", data.getTid())
                        .putExtra("is_living",data.livingInfo!=null));
            }
        });
        mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(data);
            }
        });
        // A single thumbnail opens the video player when there is a video. Otherwise it opens the
        // image banner with no image_position extra.
        mViewHolder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getVideo())) {
                    Intent intent = new Intent(mContext, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", data.getVideo());
                    intent.putExtra("key_is_trends", true);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) data.getImages());
                    intent.putExtra("trends_tid", data.getTid());
                    intent.putExtra("trends_likes", mViewHolder.tvLikes.getText());
                    intent.putExtra("trends_comments", mViewHolder.tvReply.getText());
                    intent.putExtra("trends_status", likeStatus);
                    intent.putExtra("position", position);
                    intent.putExtra("type", 3);
                    intent.putExtra("name", userInfo!=null?userInfo.getName():"");
                    mContext.startActivity(intent);
                }
            }
        });
        mViewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteTrendDialog == null) {
                    deleteTrendDialog = new DeleteTrendDialog(mContext);
                }
                deleteTrendDialog.showDelete(data.getTid());
            }
        });

    }

    /**
     * The same request is sent for both like and unlike. The new state comes from flipping the
     * trend's own liked state, while the count shown is the server's response data; both are kept
     * on the entity so a rebind shows them. A null body changes nothing, and an error only shows
     * the message as a toast.
     */
    private void support(FindEntity data, TextView tvLikes) {
        ApiHelper.lotusTrendsPraise(data.getTid(), new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                if (response.body() != null) {
                    // Branches on the liked state from before the request. A trend that was not
                    // liked becomes liked with a red heart; a liked one goes back to the plain
                    // heart.
                    if (!data.isLiked()) {
                        likeStatus = true;
                        tvLikes.setText("" + response.body().getData());
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        tvLikes.setText("" + response.body().getData());
                        likeStatus = false;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart);
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    // Writing back to the entity keeps a later rebind consistent with what the row
                    // shows now.
                    data.setLiked(likeStatus);
                    data.setLikes(response.body().getData());
                }
            }

            @Override
            public void onLotusError(int errorCode, String message) {
                // Runs the base error handling first, then shows the server message as a toast.
                super.onLotusError(errorCode, message);
                SingleToast.show(YZBApplication.getApp(), message);
            }
        });
    }

    /**
     * Listeners and the runnable read this field when they run, not when they are created, so they
     * act on the holder from the most recent onBindView on this instance.
     */
    ViewHolder mViewHolder;
    /**
     * Its run() does nothing, so the super.run() call in the subclass above is a no-op.
     */
    static class MyRunnable implements Runnable {

        @Override
        public void run() {

        }
    }
    /**
     * The ids here must match the lookups in the binding class, which fills these fields.
     */
    static class ViewHolder {
        @BindView(com.qzlemontea.R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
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
        @BindView(R.id.view_last_item)
        View viewLastItem;
        @BindView(R.id.checkStatusTv)
        AppCompatTextView tvCheckStatus;

        /**
         * Fills the fields through the binding class. The returned Unbinder is not kept, so
         * unbind() is never called from here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_user_trends_layout;
    }

    /**
     * Loads the frame at frameTimeMicros from the video at uri into imageView. The transformation
     * returns the bitmap unchanged and only adds a disk-cache key made from the package name plus
     * "RotateTransform".
     */
    public void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.set(VideoDecoder.FRAME_OPTION, 3);

        requestOptions.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    // If the encoding fails, the exception is only printed and the key gets no
                    // bytes from this transformation.
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }


        });
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView);

    }

    /**
     * The pending runnable is removed only when the holder and its content view exist. mIsAbortRun
     * is set either way.
     */
    public void onDestory() {
        if (mViewHolder != null && mViewHolder.tvContent != null) {
            mViewHolder.tvContent.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mIsAbortRun = true;
    }

    /**
     * Casts mContext to Activity, so the item must be built with an Activity context. The option
     * the user picks (which) is passed through to shareContent.
     */
    private void share(final FindEntity model) {
        ShareDialogUtils.getShareBuilder((Activity) mContext)
                .grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        final String[] shareTitleDescription = Utils.getShareTitleAndDescript(mContext, 17, "", model.getContent(), "","");
                        // Uses the first image URL if there is one; otherwise an empty string,
                        // which is what video or text-only trends get.
                        String imageUrl = model.getImages() != null && model.getImages().size() > 0 ? model.getImages().get(0) : "";
                        Utils.getCacheImgFile(imageUrl, new OnEventListener<File>() {
                            @Override
                            public void onEvent(File cachedFile) {
                                // Without a cached image file, the share uses the logo file in the
                                // app's files directory.
                                String filePath = cachedFile == null ? mContext.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME : cachedFile.getAbsolutePath();
                                // The link is whatever addAppName returns for an empty string.
                                String url = ShareDialogUtils.addAppName("");
                                ShareContentWebpage content = new ShareContentWebpage(shareTitleDescription[0], shareTitleDescription[1], url, filePath);
                                Utils.shareContent(mContext, which, content, "video");
                            }
                        });
                    }
                })
                .build()
                .show();
    }
}
