/*
 * Binds one OneToOneEntity into a list cell that shows a user's photo, nickname, location, age
 * badge, availability icon and, when the entity has a video URL, an inline IjkVideoView preview.
 * onBindView looks up the cell's views and keeps them in fields. onBindData then fills those views
 * and installs the tap, completion and prepared listeners. startVideo, pauseVideo, resumeVideo and
 * resumeVideoInFisrt share those same fields, so they act on whichever cell was bound last.
 * Playback starts by itself only after the player reports prepared, while the host activity is on
 * the private-chat page, and only for the cell matched against the first fully visible list
 * position.
 */
package com.valvivio.video.adapter.item;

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
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view_new.media2.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频列表
 */

public class PrivateChatWaterfallAdapterItem2 implements IAdapterViewItem<OneToOneEntity> {

    /**
     * The constructor casts the given Context to HomeTabActivity, so any other context type throws
     * ClassCastException. This field is used to start activities, show toasts, post to the UI
     * thread and call isPrivateChatPage.
     */
    private HomeTabActivity mContext;
    private ImageView mIvThumb;
    private ImageView mPlayerStaus;
    private IjkVideoView mVideoView;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position from the latest onBindData call, which resumeVideoInFisrt compares with the
     * first fully visible list position.
     */
    private int currPosition = 0;
    private ImageView mIvNoVideo;
    private FootheelsMainActivity context;
    /**
     * Set when the player reports its first rendered video frame and cleared on detach.
     * resumeVideoInFisrt uses it to choose resumeVideo, which hides the thumbnail at once, over
     * startVideo, which waits for rendering.
     */
    private boolean isStarted = false;

    public PrivateChatWaterfallAdapterItem2(Context context, RecyclerView recyclerView) {
        this.mContext = (HomeTabActivity) context;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_private_chat_waterfall_layout;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<OneToOneEntity> holder) {
        // onBindData uses mPlayerStaus and mVideoView without null checks, so these lookups must
        // run before it.
        mVideoView = (IjkVideoView) holder.findViewById(R.id.item_private_chat_player);
        mIvThumb = (ImageView) holder.findViewById(R.id.iv_video_thumb);
        mPlayerStaus = (ImageView) holder.findViewById(R.id.item_private_chat_player_status);
        mIvNoVideo = (ImageView) holder.findViewById(R.id.iv_no_video);

    }

    @Override
    public void onBindData(CommonBaseRVHolder<OneToOneEntity> holder, final OneToOneEntity data, int position) {
        currPosition = position;
        if (FlavorUtils.isSupportYouShouFunction()) {
            holder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.mipmap.ys_default_profile);
        } else {
            holder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.drawable.ic_default_bg);
        }
        holder.load(R.id.iv_no_video,data.getLogourl());
        holder.setText(R.id.item_private_chat_nickname, data.getNickname());
        holder.setText(R.id.item_private_chat_location, data.getLocation());
        // The photo, the no-video image and the video area all open LiveWaitingCallActivity with
        // the entity's solo data. If the application reports that a solo is already being
        // prepared, a toast is shown instead.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!YZBApplication.getApp().isPrepareSolo()) {
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    intent.putExtra("data", data.getSoloEntity());
                    mContext.startActivity(intent);
                } else {
                    SingleToast.show(mContext, R.string.is_waiting_cant_solo);
                }
            }
        };
        holder.findViewById(R.id.iv_user_photo).setOnClickListener(listener);
        holder.findViewById(R.id.iv_no_video).setOnClickListener(listener);
        holder.findViewById(R.id.fl_video_layout).setOnClickListener(listener);

        // A null or empty birthday gives age 0, which is still shown because the checks below
        // accept any age >= 0. A negative result from getAge skips setText, so a reused view keeps
        // its earlier text.
        int age = TextUtils.isEmpty(data.getBirthday()) ? 0 : DateTimeUtil.getAge(data.getBirthday());

        TextView tvAge = (TextView) holder.findViewById(R.id.item_private_chat_age);
        // Only the exact string "male" selects the male badge; any other value, including null,
        // gets the other icon and background.
        if ("male".equals(data.getGender())) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_man_samall);
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAge.setBackgroundResource(R.drawable.shape_private_chat_item_male);
                tvAge.setCompoundDrawables(drawable, null, null, null);
            }
            if (age >= 0) {
                tvAge.setText(String.valueOf(age));
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_sex_woman_samall);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAge.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
                tvAge.setCompoundDrawables(drawable, null, null, null);
            }
            if (age >= 0) {
                tvAge.setText(String.valueOf(age));
            }
        }

        //1空闲，3忙碌
        if (data.getStatus() == 1) {
            holder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_free);
            holder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_free);
        } else if (data.getStatus() == 3) {
            holder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_busy);
            holder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_busy);
        } else {
            // Any status other than 1 or 3 passes resource 0 for both state icons.
            holder.setImage(R.id.item_private_chat_state, 0);
            holder.setImage(R.id.item_private_chat_state_other, 0);
        }
        final String image_url = data.getImage_url();

        // The button starts hidden so cells without a video show none; the video branch below
        // makes it visible again.
        mPlayerStaus.setVisibility(View.GONE);
        mPlayerStaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag stores the drawable id currently shown, so it also records the
                // play/pause state: the play icon means a tap starts playback, and any other icon
                // means a tap pauses. The cast unboxes the tag, so the tag must be set before a
                // tap, and only the video branch sets it.
                if ((int) mPlayerStaus.getTag() == R.drawable.ic_private_chat_play) {
                    startVideo();
                } else {
                    pauseVideo();
                }
            }
        });
        if (!TextUtils.isEmpty(image_url)) {
            mIvThumb.setVisibility(View.VISIBLE);
            // Shows a frame taken from the video itself as the placeholder until the player
            // renders.
            loadFisrtTimeImage(image_url, mIvThumb);
            holder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            holder.setVisibility(R.id.fl_video_layout, View.VISIBLE);
            mVideoView.setVideoPath(image_url);
            mPlayerStaus.setVisibility(View.VISIBLE);
            mPlayerStaus.setImageResource(R.drawable.ic_private_chat_play);
            mPlayerStaus.setTag(R.drawable.ic_private_chat_play);
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    return false;
                }
            });
            mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Reloading the same URL and starting again on completion makes the preview
                    // loop.
                    mVideoView.setVideoPath(image_url);
                    mVideoView.start();
                }
            });
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Hides the thumbnail at the first rendered frame and records that playback
                    // has begun. This listener returns true for every info event.
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                isStarted = true;
                                mIvThumb.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                    if (mContext.isPrivateChatPage()) {
                        // Example: when item 0 is the first fully visible one, the cell at
                        // position 1 starts here and the cell at position 0 starts through the
                        // next check. When item 4 is first, only position 4 starts. A result of -1
                        // starts nothing.
                        if (position == 1 && getCurrentFullVisiableItem() == 0) {
                            startVideo();
                        } else if (position == getCurrentFullVisiableItem()) {
                            startVideo();
                        }
                    }
                }
            });
        } else {
            holder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.fl_video_layout, View.GONE);
            // With no URL, the player is paused, stopped and released, so a reused cell does not
            // keep playing an earlier item's clip. The icon is reset to play, but the button stays
            // hidden.
            if (mVideoView != null) {
                mVideoView.pause();
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mPlayerStaus.setImageResource(R.drawable.ic_private_chat_play);
            }
        }
        Logger.e("PrivateChatWaterfallAdapterItem2", image_url + "--------" + mPlayerStaus.getVisibility());
    }

    public void onAttachFromRecyclerView() {
    }

    private void loadFisrtTimeImage(final String url, final ImageView iv) {
        // The URL is tagged on the ImageView before the background work starts. If the cell is
        // rebound to another URL before extraction finishes, the UI-thread check drops the old
        // frame.
        iv.setTag(R.id.iv_video_thumb, url);
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                // Views may only be changed on the UI thread, so the extracted bitmap is posted
                // back to it.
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

    public void onDetachFromRecyclerView() {
        // Clearing isStarted sends a later resume through startVideo, so the thumbnail stays up
        // until a frame renders again. The player is paused and stopped here but not released.
        isStarted = false;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.stopPlayback();
        }
    }

    /**
     * Sets the pause icon and tag, then starts playback. Unlike resumeVideo, it leaves the
     * thumbnail visible so that the rendering-start callback can hide it.
     */
    public void startVideo() {
        if (mVideoView != null) {
            if (mPlayerStaus != null) {
                mPlayerStaus.setImageResource(R.drawable.ic_private_chat_pause);
                mPlayerStaus.setTag(R.drawable.ic_private_chat_pause);
            }
            mVideoView.start();
        }
    }

    /**
     * Shows the thumbnail again over the paused frame and sets the play tag, so the next tap
     * starts playback.
     */
    public void pauseVideo() {
        if (mVideoView != null) {
            mVideoView.pause();
            if (mPlayerStaus != null) {
                mPlayerStaus.setImageResource(R.drawable.ic_private_chat_play);
                mPlayerStaus.setTag(R.drawable.ic_private_chat_play);
            }
            if (mIvThumb != null) {
                mIvThumb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Meant for a player that has already rendered, so it hides the thumbnail at once instead of
     * waiting for the rendering-start event.
     */
    public void resumeVideo() {
        if (mVideoView != null) {
            mVideoView.start();
            if (mPlayerStaus != null) {
                mPlayerStaus.setImageResource(R.drawable.ic_private_chat_pause);
                mPlayerStaus.setTag(R.drawable.ic_private_chat_pause);
            }
            if (mIvThumb != null) {
                mIvThumb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns -1 when there is no RecyclerView or the layout manager is not a LinearLayoutManager.
     * GridLayoutManager extends it and so counts. findFirstCompletelyVisibleItemPosition also
     * gives -1 when no item is fully visible.
     */
    private int getCurrentFullVisiableItem() {
        int pos = -1;
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        }
        return pos;
    }

    /**
     * Applies the same visibility rule as onPrepared, but to currPosition. The matching cell
     * resumes if it had rendered and otherwise starts, any other cell pauses, and everything
     * pauses when the host is not on the private-chat page.
     */
    public void resumeVideoInFisrt() {
        if (mContext.isPrivateChatPage()) {
            if (mVideoView != null) {
                if (currPosition == 1 && getCurrentFullVisiableItem() == 0) {
                    if (isStarted) {
                        resumeVideo();
                    } else {
                        startVideo();
                    }
                } else if (currPosition == getCurrentFullVisiableItem()) {
                    if (isStarted) {
                        resumeVideo();
                    } else {
                        startVideo();
                    }
                } else {
                    pauseVideo();
                }
            }
        } else {
            pauseVideo();
        }
    }

}
