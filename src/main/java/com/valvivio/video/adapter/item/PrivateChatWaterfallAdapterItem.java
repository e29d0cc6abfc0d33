/*
 * Binds one card of the private-chat waterfall list and runs an inline looping video preview in
 * it. onBindView caches the holder's player, cover and status views into fields. onBindData then
 * fills text, images and click handling, and when the entity has an image_url it treats that as a
 * video path: a frame is extracted off the UI thread as a cover while the player prepares. The
 * view fields, currPosition and isStarted are shared by every method and hold the values of the
 * most recent bind. resumeVideoInFirst, pauseVideo and onDetachFromRecyclerView act on them,
 * playing only when currPosition is the first completely visible position.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view_new.media2.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PrivateChatWaterfallAdapterItem implements IAdapterViewItem<OneToOneEntity> {
    private Activity mContext;
    private RecyclerView mRecyclerView;
    private IjkVideoView mVideoView;
    private ImageView mPlayerStaus;
    private ImageView mIvThumb;
    /**
     * Turns true once the player reports its first rendered frame; resumeVideoInFirst uses it to
     * choose resumeVideo over startVideo.
     */
    private boolean isStarted = false;
    /**
     * Adapter position from the latest onBindData, compared with the first completely visible
     * position to decide whether this card plays.
     */
    private int currPosition = 0;

    public PrivateChatWaterfallAdapterItem(Context context, RecyclerView recyclerView) {
        // The cast is needed because loadFisrtTimeImage uses runOnUiThread and the click listener
        // starts an activity; a non-Activity context fails here with ClassCastException.
        mContext = (Activity) context;
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<OneToOneEntity> holder) {
        // These lookups overwrite the fields on every bind, and onBindData reads mIvThumb and
        // mVideoView, so onBindView must run first for the same holder.
        mVideoView = (IjkVideoView) holder.findViewById(R.id.item_private_chat_player);
        mIvThumb = (ImageView) holder.findViewById(R.id.iv_video_thumb);
        mPlayerStaus = (ImageView) holder.findViewById(R.id.item_private_chat_player_status);
    }

    private void loadFisrtTimeImage(String url, ImageView iv) {

        // The URL is tagged onto the view before the slow extraction starts; the UI-thread
        // callback compares it again and drops the bitmap if the view has since been bound to
        // another URL, so a late result cannot overwrite a newer cover.
        iv.setTag(R.id.iv_video_thumb, url);
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                // Extraction runs on the pool thread, and the result is handed back through
                // runOnUiThread because views may only be changed on the UI thread.
                final Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(iv.getTag(R.id.iv_video_thumb))) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onBindData(final CommonBaseRVHolder<OneToOneEntity> holder, final OneToOneEntity data, int position) {
        currPosition = position;
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.mipmap.ys_default_profile);
            holder.loadImageRound(R.id.iv_no_video, data.getLogourl(), R.mipmap.ys_default_profile);
        } else {
            holder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.drawable.ic_default_bg);
            holder.loadImageRound(R.id.iv_no_video, data.getLogourl(), R.drawable.ic_default_bg);
        }
        holder.setText(R.id.item_private_chat_nickname, data.getNickname());
        holder.setText(R.id.item_private_chat_location, data.getLocation());
        // One listener is shared by the photo, the no-video avatar and the video frame, so tapping
        // any of them starts the call screen with the entity's solo data under the "data" extra,
        // unless the app is in the prepare-solo state.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //非主播模式下用户才可以发起约聊
                if (!YZBApplication.getApp().isPrepareSolo()){
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    intent.putExtra("data", data.getSoloEntity());
                    mContext.startActivity(intent);
                }else {
                    //主播模式下不可以发起约聊
                    SingleToast.show(mContext, R.string.is_waiting_cant_solo);
                }
            }
        };
        holder.findViewById(R.id.iv_user_photo).setOnClickListener(listener);
        holder.findViewById(R.id.iv_no_video).setOnClickListener(listener);
        holder.findViewById(R.id.fl_video_layout).setOnClickListener(listener);

        int age;

        // An empty or null birthday shows as 0; a negative age from getAge sets no text, so the
        // view keeps whatever text it had before.
        if (TextUtils.isEmpty(data.getBirthday())) {
            age = 0;
        } else {
            age = DateTimeUtil.getAge(data.getBirthday());
        }
        TextView ageView = (TextView) holder.findViewById(R.id.item_private_chat_age);
        // Only the exact string "male" selects the male badge; anything else, null included, gets
        // the female one.
        if ("male".equals(data.getGender())) {
            Drawable male = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_man_samall);
            if (male != null) {
                // Bounds are set by hand because setCompoundDrawables uses the drawable's bounds
                // as given.
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                ageView.setBackgroundResource(R.drawable.shape_private_chat_item_male);
                ageView.setCompoundDrawables(male, null, null, null);
            }
            if (age >= 0) {
                ageView.setText(String.valueOf(age));
            }
        } else {
            Drawable female = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_woman_samall);
            if (female != null) {
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                ageView.setBackgroundResource(R.drawable.shape_private_chat_item_female);
                ageView.setCompoundDrawables(female, null, null, null);
            }
            if (age >= 0) {
                ageView.setText(String.valueOf(age));
            }

        }

        // The same icon goes to both state views; status 1 is free, 3 is busy, and any other value
        // clears both with resource 0.
        if (data.getStatus() == 1) {
            holder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_free);
            holder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_free);
        } else if (data.getStatus() == 3) {
            holder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_busy);
            holder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_busy);
        } else {
            holder.setImage(R.id.item_private_chat_state, 0);
            holder.setImage(R.id.item_private_chat_state_other, 0);
        }
        String image_url = data.getImage_url();
        if (!TextUtils.isEmpty(image_url)) {
            // The cover stays visible until the first frame renders, so the card shows a still
            // frame while the player prepares.
            mIvThumb.setVisibility(View.VISIBLE);
            loadFisrtTimeImage(image_url, mIvThumb);
            // A local copy is captured because mIvThumb is replaced on the next bind; the info
            // listener must hide this card's cover, not whichever view the field points to later.
            final ImageView thumb = mIvThumb;
            holder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            holder.setVisibility(R.id.fl_video_layout, View.VISIBLE);

            mVideoView.setVideoPath(image_url);
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    return false;
                }
            });
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Looping is turned on once prepared, so the preview repeats without preparing
                    // again.
                    iMediaPlayer.setLooping(true);
                    //开始渲染后隐藏缩略图
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                            // Only the rendering-start event marks the video as started and
                            // removes the cover; every info event is reported as handled by
                            // returning true.
                            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                isStarted = true;
                                thumb.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });

                    // Playback starts only when this card is the first completely visible item.
                    // For example, binding position 2 while position 0 is fully visible does not
                    // call startVideo, so the video stays prepared but not started until
                    // resumeVideoInFirst finds it first.
                    if (position == getCurrentFullVisiableItem()) {
                        startVideo();
                    }
                }
            });


        } else {
            holder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.fl_video_layout, View.GONE);
            // mVideoView is this holder's player, set in onBindView, so a recycled card that used
            // to play a video is paused, stopped and released when it now shows an entity without
            // one.
            if (mVideoView != null) {
                mVideoView.pause();
                mVideoView.stopPlayback();
                mVideoView.release(true);
            }
        }
    }

    public void onAttachFromRecyclerView() {
    }

    public void onDetachFromRecyclerView() {
        // Playback is stopped whether the player is playing, paused or only prepared.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.stopPlayback();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_private_chat_waterfall_layout;
    }

    /**
     * 获取RecyclerView中第一个完全可见item的position
     *
     * @return position
     */
    private int getCurrentFullVisiableItem() {
        // Returns -1 when there is no RecyclerView or its layout manager is not a
        // LinearLayoutManager, such as a StaggeredGridLayoutManager.
        // findFirstCompletelyVisibleItemPosition also gives -1 when no item is fully visible.
        // Adapter positions are 0 or more, so in these cases no card matches and none auto-plays.
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        }
        return -1;
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        if (mVideoView != null) {
            mVideoView.resume();
            // The cover is hidden straight away here, whereas startVideo calls the same resume but
            // leaves the cover for the rendering-start event to hide.
            if (mIvThumb != null) {
                mIvThumb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // Nothing happens unless the player is playing, so a video that was prepared but never
        // started keeps its cover state.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            if (mIvThumb != null) {
                // The cover is shown again so the paused card displays the extracted frame.
                mIvThumb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当前控件里保存的视频是否在第一个完全可见的位置。如果是则播放，否则暂停
     */
    public void resumeVideoInFirst() {
        if (mVideoView != null) {
            if (currPosition == getCurrentFullVisiableItem()) {
                // isStarted only turns true after a first frame has rendered, so a card that has
                // not rendered yet goes through startVideo and keeps its cover until that event.
                if (isStarted) {
                    resumeVideo();
                } else {
                    startVideo();
                }
            } else {
                pauseVideo();
            }
        }
    }

    /**
     * 播放；detach 释放过的播放器先重新打开
     */
    public void startVideo() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }
}
