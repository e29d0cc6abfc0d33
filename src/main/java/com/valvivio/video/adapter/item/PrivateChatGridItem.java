/*
 * Binds one tile of the private-chat grid and controls its muted, looping video preview.
 * onBindData sets the sizes, avatar, text, status icon and click handling. When the entry has an
 * image_url, it also loads that URL into the player and either starts or pauses it according to
 * the entity's isPlayer flag. The host calls the start, resume and pause methods as the grid
 * scrolls. Those methods act on the views, entity and position saved by the most recent
 * onBindData.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ccvideo.R;
import com.ksyun.media.player.IMediaPlayer;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.VideoUtils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.RatioImageView;
import com.valvivio.video.view.RatioKSYTextureView;

import java.io.IOException;

/**
 * 私密聊天的item
 */
public class PrivateChatGridItem implements IAdapterViewItem<OneToOneEntity> {
    /**
     * The constructor casts the Context, so this item must be created inside a HomeTabActivity.
     * That activity also posts thumbnails to the UI thread and answers isPrivateChatPage.
     */
    private HomeTabActivity mContext;
    private FootheelsMainActivity fContext;

    private volatile RatioKSYTextureView mVideoView;
    private RatioImageView mIvThumb;    //缩略图

    private RatioImageView mIvNoVideo;

    /**
     * The entity from the most recent bind. The start, resume and pause methods write its isPlayer
     * flag, and the next onBindData reads it.
     */
    OneToOneEntity entity;

    private boolean isStarted = false;

    /**
     * The position from the most recent bind. It sets the tile ratio and autoplay, and
     * resumeVideoInFisrt compares it with the first fully visible position.
     */
    private int currPosition = 0;

    private RecyclerView mRecyclerView;

    public PrivateChatGridItem(Context context, RecyclerView recyclerView) {
        mContext = (HomeTabActivity) context;
        mRecyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.private_chat_item;
    }

    //后台线程生成视频缩略图，再回到主线程显示
    private void loadFisrtTimeImage(final String url, final ImageView iv) {
        // The pool thread only extracts the frame. The ImageView is changed inside runOnUiThread,
        // because Android views must be changed on the UI thread.
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = VideoUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(bitmap);
                    }
                });
            }
        });

    }

    @Override
    public void onBindView(CommonBaseRVHolder<OneToOneEntity> commonBaseRVHolder) {
    }


    @Override
    public void onBindData(CommonBaseRVHolder<OneToOneEntity> commonBaseRVHolder, final OneToOneEntity data, int position) {
        entity = data;
        currPosition = position;
        mVideoView = (RatioKSYTextureView) commonBaseRVHolder.findViewById(R.id.item_private_chat_player);
        mIvThumb = (RatioImageView) commonBaseRVHolder.findViewById(R.id.iv_video_thumb);

        //试看的图文
        mIvNoVideo = (RatioImageView) commonBaseRVHolder.findViewById(R.id.iv_no_video);
        // Position 3 gets ratio 1.0 and every other position 1.5. The same ratio is applied to the
        // placeholder, the player and the thumbnail so all three keep the same size.
        mIvNoVideo.setmRatio(currPosition == 3 ? 1.0f : 1.5f);
        mVideoView.setmRatio(currPosition == 3 ? 1.0f : 1.5f);
        mIvThumb.setmRatio(currPosition == 3 ? 1.0f : 1.5f);

        if (FlavorUtils.isSupportYouShouFunction()) {
            commonBaseRVHolder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.mipmap.ys_default_profile);
        } else {
            commonBaseRVHolder.loadImage(R.id.iv_user_photo, data.getLogourl(), R.drawable.ic_default_bg);
        }

        commonBaseRVHolder.loadImage(R.id.iv_no_video, data.getLogourl(), R.drawable.ic_round_error);
        commonBaseRVHolder.setText(R.id.item_private_chat_nickname, data.getNickname());
        commonBaseRVHolder.setText(R.id.item_private_chat_location, data.getLocation());
        // Opens LiveWaitingCallActivity with the entry's solo entity under the key "data" only
        // while isPrepareSolo is false. Otherwise it just shows the is_waiting_cant_solo toast.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!YZBApplication.getApp().isPrepareSolo()) {
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    intent.putExtra("data", data.getSoloEntity());
                    mContext.startActivity(intent);
                } else {
                    SingleToast.show(mContext, R.string.is_waiting_cant_solo);
                }
            }
        };

        // 头像、无视频图和视频区域点击都跳到等待排队画面
        commonBaseRVHolder.findViewById(R.id.iv_user_photo).setOnClickListener(clickListener);
        commonBaseRVHolder.findViewById(R.id.iv_no_video).setOnClickListener(clickListener);
        commonBaseRVHolder.findViewById(R.id.fl_video_layout).setOnClickListener(clickListener);

        // Status 1 shows the free icon and status 3 the busy icon on both state views. Any other
        // value passes resource id 0 to both.
        if (data.getStatus() == 1) {
            commonBaseRVHolder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_free);
            commonBaseRVHolder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_free);
        } else if (data.getStatus() == 3) {
            commonBaseRVHolder.setImage(R.id.item_private_chat_state, R.drawable.icon_private_state_busy);
            commonBaseRVHolder.setImage(R.id.item_private_chat_state_other, R.drawable.icon_private_state_busy);
        } else {
            commonBaseRVHolder.setImage(R.id.item_private_chat_state, 0);
            commonBaseRVHolder.setImage(R.id.item_private_chat_state_other, 0);
        }
        // A non-empty image_url selects the player layout. A null or empty one shows the static
        // placeholder layout instead.
        final String image_url = data.getImage_url();
        if (!TextUtils.isEmpty(image_url)) {
            // The thumbnail is loaded from the logo URL, not from image_url.
            commonBaseRVHolder.loadImage(R.id.iv_video_thumb, data.getLogourl(), R.drawable.ic_round_error);
            commonBaseRVHolder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            commonBaseRVHolder.setVisibility(R.id.fl_video_layout, View.VISIBLE);
            // Positions 2 and 3 are forced to play. The flag is not reset here, so other positions
            // keep whatever isPlayer value the start or pause methods last left.
            if (currPosition == 2 || currPosition == 3) {
                data.isPlayer = true;
            }
            // Player setup: foreground mode, buffer time max 2.0, buffer size 15, muted, scaling
            // mode 2, then the URL. An IOException is only logged.
            try {
                mVideoView.runInForeground();
                mVideoView.setBufferTimeMax(2.0f);
                mVideoView.setBufferSize(15);
                mVideoView.setPlayerMute(1);
                mVideoView.setVideoScalingMode(2);
                mVideoView.setDataSource(image_url);
                // When playing, start follows prepareAsync at once and the thumbnail is hidden.
                // Otherwise the player is paused and the thumbnail stays visible over it.
                if (data.isPlayer) {
                    mVideoView.prepareAsync();
                    mVideoView.start();
                    mIvThumb.setVisibility(View.GONE);
                } else {
                    mVideoView.pause();
                    mIvThumb.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Restarting on completion makes the preview loop.
            mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.start();
                }
            });
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {

                }
            });
        } else {
            commonBaseRVHolder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            commonBaseRVHolder.setVisibility(R.id.fl_video_layout, View.GONE);
        }
    }

    public void onAttachFromRecyclerView() {
    }

    /**
     * Pauses a tile that has scrolled away but leaves isPlayer unchanged, so a later bind of a
     * playing entry starts it again.
     */
    public void onDetachFromRecyclerView() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Only sets isPlayer and hides the thumbnail; start is never called on the player. Playback
     * follows at the next onBindData, which reads the flag.
     */
    public void resumeVideo() {
        if (mVideoView != null) {
            entity.isPlayer = true;
            if (mIvThumb != null) {
                mIvThumb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing isPlayer makes the next bind pause the tile, except at positions 2 and 3, which
     * onBindData forces back to playing.
     */
    public void pauseVideo() {
        if (mVideoView != null) {
            mVideoView.pause();
            entity.isPlayer = false;
        }
    }

    /**
     * Plays only while the private-chat page is showing and this tile is the first fully visible
     * position or the one after it. For example, if the first fully visible position is 4, the
     * tiles at 4 and 5 play and other tiles are left as they are. When the page is not showing,
     * the tile is paused.
     */
    public void resumeVideoInFisrt() {
        if (mContext.isPrivateChatPage()) {
            if (mVideoView != null && (currPosition == getCurrentFullVisiableItem() || currPosition == getCurrentFullVisiableItem() + 1)) {
                if (isStarted) {
                    resumeVideo();
                } else {
                    startVideo();
                }
            }
        } else {
            pauseVideo();
        }
    }

    public void startVideo() {
        if (mVideoView != null ) {
            if (mIvThumb != null) {
                mIvThumb.setVisibility(View.GONE);
            }
            entity.isPlayer = true;
            mVideoView.start();
        }

    }

    /**
     * 找到完全显示的第一个和最后一个位置
     */
    private int[] findCompletelyVisible() {
        // Returns {-1, -1} unless the layout manager is a StaggeredGridLayoutManager. Otherwise it
        // returns the first span's first fully visible position and the last span's last fully
        // visible position.
        int[] defaultVisible = new int[]{-1, -1};
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            defaultVisible[0] = gridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
            int[] ps = gridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            defaultVisible[1] = ps[ps.length - 1];
        }
        return defaultVisible;
    }

    /**
     * Falls back to 0 when the layout manager is null or reports no positions.
     */
    private int getCurrentFullVisiableItem() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int[] firstPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
            if (firstPositions != null && firstPositions.length > 0) {
                return firstPositions[0];
            }
        }
        return 0;
    }
}
