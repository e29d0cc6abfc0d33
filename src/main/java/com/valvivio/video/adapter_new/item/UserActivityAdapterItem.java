/*
 * Renders one user trend row: its text, its date split into year, month and day, either one image,
 * a three-column image grid or a video thumbnail, and like and reply counts. onBindView builds the
 * ViewHolder and adds spacing to the image grid. onBindData then fills the views from a
 * UserTrendsEntity and sets click handlers that open the detail, image viewer or video screens,
 * toggle a like through support, or show a delete dialog. The holder, the last bound like state
 * and the dialog are fields shared by all calls on this instance, so onBindView must run before
 * onBindData. Video thumbnails are decoded on a pool thread and posted back with a token, so a
 * stale result is dropped.
 */
package com.valvivio.video.adapter_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.item.FindImageRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.dialog.DeleteTrendDialog;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserActivityAdapterItem implements IAdapterViewItem<Object> {
    /**
     * Set by onBindView and read by onBindData, the click handlers and support. Each onBindView
     * replaces it.
     */
    private ViewHolder mViewHolder;
    private Context mContext;
    /**
     * Like state of the entry bound last; support() sets it from the liked trend and the image
     * viewers receive it as "trends_status".
     */
    private boolean likeStatus;
    /**
     * Created on the first tap of the more icon and reused for later taps.
     */
    private DeleteTrendDialog deleteTrendDialog;
    private RecyclerView.ItemDecoration itemDecoration;

    public UserActivityAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        // ButterKnife fills the holder's fields from this row, so a missing view fails here rather
        // than during onBindData.
        mViewHolder = new ViewHolder(holder.itemView);
        // Adds the same margin on every side of each grid cell, so two neighbouring images sit
        // twice that margin apart.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 5dp converted to pixels. With 5 on each side, neighbours end up 10dp apart and
                // outer cells sit 5dp from the grid edge.
                int distance = DensityUtil.dp2px(5f);
                outRect.left = distance;
                outRect.right = distance;
                outRect.top = distance;
                outRect.bottom = distance;
            }
        };
        mViewHolder.rvImage.addItemDecoration(itemDecoration);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object item, int position) {
        // A null item hides the row. Any other item must be a UserTrendsEntity, or the cast
        // throws.
        UserTrendsEntity data = (UserTrendsEntity) item;
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back because a reused row may have been hidden by an earlier null
        // item.
        holder.itemView.setVisibility(View.VISIBLE);

        mViewHolder.tvContent.setText(data.getContent());
        // The entry time must match this pattern, and it is read in the device's default time
        // zone.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sFormat.parse(data.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mViewHolder.tvYear.setText(calendar.get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from zero, so a March time gives 2 and is shown as 3.
        mViewHolder.tvMonth.setText((calendar.get(Calendar.MONTH) + 1) + "");

        mViewHolder.tvDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        mViewHolder.tvTime.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        // Images are shown only when there is no video. One image goes in the single frame, and
        // two or more go in the grid.
        if (data.getImages() != null && data.getImages().size() > 0 && TextUtils.isEmpty(data.getVideo())) {
            if (data.getImages().size() == 1) {
                mViewHolder.rvImage.setVisibility(View.GONE);
                mViewHolder.flImage.setVisibility(View.VISIBLE);
                // Clearing the tag makes any video thumbnail still decoding for this view drop its
                // result, so it cannot overwrite this image.
                mViewHolder.ivThumb.setTag(R.id.iv_thumb, null);
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mViewHolder.ivThumb, 7, data.getImages().get(0));
            } else {
                mViewHolder.rvImage.setVisibility(View.VISIBLE);
                mViewHolder.flImage.setVisibility(View.GONE);
                // Each bind builds a fresh adapter whose listener refers to this entry's data and
                // images.
                FindImageRvAdapter findImageRvAdapter = new FindImageRvAdapter(holder.getContext());
                findImageRvAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(CommonBaseRVHolder holder, String imageUrl, int position) {
                        Intent intent = new Intent(mContext, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) data.getImages());
                        intent.putExtra("trends_tid", data.getId());
                        intent.putExtra("trends_likes", mViewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments", mViewHolder.tvReply.getText());
                        // likeStatus is read when the image is tapped, so the viewer gets the
                        // state after any like toggled since binding.
                        intent.putExtra("trends_status", likeStatus);
                        // Tells the viewer which image in the list was tapped.
                        intent.putExtra("image_position", position);
                        mContext.startActivity(intent);
                    }
                });
                // Three columns, so four images fill one row plus one cell of a second row.
                mViewHolder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
                mViewHolder.rvImage.setAdapter(findImageRvAdapter);
                findImageRvAdapter.setList(data.getImages());
            }
        } else {
            // With no images, or with a video, both containers are hidden here. The video branch
            // below may show the frame again.
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.GONE);
        }
        // A video overrides the image layout: the frame is shown with ivVideo visible and a
        // thumbnail decoded from the video URL.
        if (!TextUtils.isEmpty(data.getVideo())) {
            mViewHolder.rvImage.setVisibility(View.GONE);
            mViewHolder.flImage.setVisibility(View.VISIBLE);
            mViewHolder.ivVideo.setVisibility(View.VISIBLE);
            loadFisrtTimeImage(holder.getContext(), data.getVideo(), mViewHolder.ivThumb);
        } else {
            mViewHolder.ivVideo.setVisibility(View.GONE);
        }
        Drawable unlikedDrawable = mContext.getResources().getDrawable(R.drawable.ic_heart);
        Drawable likedDrawable = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
        // Kept in a field so that the image viewer intents and support read the last bound or
        // toggled state.
        likeStatus = data.getIs_liked();
        if (data.getIs_liked()) {
            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(likedDrawable, null, null, null);
        } else {
            mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(unlikedDrawable, null, null, null);
        }
        mViewHolder.tvLikes.setText("" + data.getLikes());
        mViewHolder.tvReply.setText("" + data.getReplies());

        // A reply tap opens the detail screen with isShow set to false, while the row tap below
        // leaves that extra out. is_living is true when the entry carries livingInfo.
        mViewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class)
                        .putExtra("isShow", false)
                        .putExtra("trends_tid", data.getId())
                        .putExtra("name", "")
                        .putExtra("is_living", data.livingInfo == null ? false : true));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TrendsDetailActivity.class)
                        .putExtra("trends_tid", data.getId())
                        .putExtra("name", "")
                        .putExtra("is_living", data.livingInfo == null ? false : true));
            }
        });
        mViewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                support(data);
            }
        });
        mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mViewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteTrendDialog == null) {
                    deleteTrendDialog = new DeleteTrendDialog(mContext);
                }
                // The dialog receives the trend id to delete.
                deleteTrendDialog.showDelete(data.getId());
            }
        });

        // A tap on the frame opens the video screen when there is a video. Otherwise it opens the
        // image viewer over all images, with no starting position.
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
                    intent.putExtra("trends_tid", data.getId());
                    intent.putExtra("trends_likes", mViewHolder.tvLikes.getText());
                    intent.putExtra("trends_comments", mViewHolder.tvReply.getText());
                    intent.putExtra("trends_status", likeStatus);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Decodes a thumbnail from the video at url off the main thread and sets it on iv. The token
     * in the view's tag marks the latest request; once a later call or the single-image branch
     * replaces it, this result is dropped. context must be an Activity, because the result is
     * posted with runOnUiThread.
     */
    private void loadFisrtTimeImage(Context context, String url, ImageView iv) {
        final Object token = new Object();
        iv.setTag(R.id.iv_thumb, token);
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                // MINI_KIND asks for the small thumbnail size. A null bitmap means decoding
                // failed, and a default image is shown instead.
                Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A row bound to another entry meanwhile keeps its own image.
                        if (iv.getTag(R.id.iv_thumb) != token) {
                            return;
                        }
                        if (bitmap == null) {
                            // The flavor check picks which of the two default images is shown.
                            if (FlavorUtils.isSupportYouShouFunction()) {
                                iv.setImageResource(R.mipmap.ys_default_profile);
                            } else {
                                iv.setImageResource(R.drawable.ic_default_bg);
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
     * Holds the row's views. ButterKnife fills the fields marked with BindView through
     * UserActivityAdapterItem$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_activity_year)
        AppCompatTextView tvYear;
        @BindView(R.id.tv_activty_day)
        AppCompatTextView tvDay;
        @BindView(R.id.tv_activity_month)
        AppCompatTextView tvMonth;
        @BindView(R.id.tv_activity_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_activity_time)
        AppCompatTextView tvTime;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends a like toggle for the trend. On success the count shown is the one the server returns,
     * and the heart icon and likeStatus flip from the trend's own liked state; both are kept on the
     * trend so a rebind shows them.
     */
    private void support(UserTrendsEntity data) {
        // The request toggles the like. The branch below follows the entry's liked state before
        // the call, not anything in the response.
        ApiHelper.lotusTrendsPraise(data.getId(), new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                LikeEntity body = response.body();
                // A response without a body leaves the count, the icon and the flags unchanged.
                if (body == null) {
                    return;
                }
                // Example: an unliked entry with 4 likes and a body of 5 becomes liked, shows 5
                // and gets a red heart.
                if (!data.getIs_liked()) {
                    likeStatus = true;
                    mViewHolder.tvLikes.setText("" + body.getData());
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart_red);
                    mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    mViewHolder.tvLikes.setText("" + body.getData());
                    likeStatus = false;
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_heart);
                    mViewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                // Writing the state back to the entry keeps the next bind, and the next tap's
                // branch, in step with what is shown.
                data.setIs_liked(likeStatus);
                data.setLikes(body.getData());
            }

            @Override
            public void onLotusError(int status, @Nullable String message) {
                super.onLotusError(status, message);
                // The server message is shown as a toast, and the views and flags stay as they
                // were.
                SingleToast.show(YZBApplication.getApp(), message);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_activity_layout;
    }
}
