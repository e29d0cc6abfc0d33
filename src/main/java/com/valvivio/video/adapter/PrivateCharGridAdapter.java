/*
 * Shows a grid of SoloEntity rows in which an entry with typePinner 1 becomes an empty header view
 * and every other entry becomes a card with an avatar, nickname, location, status icon and either
 * a looping muted video preview or a still image. Each row's position is stored in its itemView
 * tag, and the recycle, attach and detach callbacks read that tag to find the row's entity. Video
 * views of bound rows are kept in hashMap by position, so the host can pause, resume or release
 * them as a group. Clicks on a card are passed on with its entity through OnItemClickListener.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.RatioImageView;
import com.valvivio.video.view.RatioKSYTextureView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class PrivateCharGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SoloEntity> mListDatas;
    /**
     * Maps an adapter position to the video view bound there. An entry is added only when the row
     * has a non-empty video URL, removed when that row is recycled, and dropped in bulk by
     * clearMap or releaseAll.
     */
    private HashMap<Integer, RatioKSYTextureView> hashMap = new HashMap<>();
    /**
     * Set by casting the constructor argument, so that argument must be a HomeTabActivity or the
     * constructor throws ClassCastException; it is asked in onPrepared whether playback may
     * continue.
     */
    private HomeTabActivity activity;
    private FootheelsMainActivity mainActivity;

    public PrivateCharGridAdapter(Activity context) {
        this.activity = (HomeTabActivity) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is what getItemViewType returns for pinned entries, so both methods must
        // keep the same mapping.
        if (viewType == 0) {
            return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinned_height, parent, false));
        } else {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.private_chat_item, parent, false));
        }
    }

    /**
     * Keeps the caller's list reference and does not notify RecyclerView, so the caller must
     * trigger a refresh itself.
     */
    public void setList(List<SoloEntity> listDatas) {
        mListDatas = listDatas;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SoloEntity entity = mListDatas.get(position);
        // Pinned entries are bound to a HeadHolder, which has nothing to fill, and returning here
        // also avoids the MyHolder cast below.
        if (1 == entity.typePinner) {
            return;
        }
        MyHolder myHolder = (MyHolder) holder;
        // Header rows never get this tag, which lets the lifecycle callbacks below tell them apart
        // from cards.
        myHolder.itemView.setTag(position);
        // All three media views always share one ratio: 1.0 for position 1 and 1.5 for every other
        // position.
        if (position == 1) {
            myHolder.iv_no_video.setmRatio(1.0F);
            myHolder.mVideoView.setmRatio(1.0F);
            myHolder.mIvThumb.setmRatio(1.0F);
        } else {
            myHolder.iv_no_video.setmRatio(1.5F);
            myHolder.mVideoView.setmRatio(1.5F);
            myHolder.mIvThumb.setmRatio(1.5F);
        }

        if (myHolder.userPhoto != null && myHolder.userPhoto.getContext() != null) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                Glide.with(myHolder.userPhoto.getContext()).load(entity.getLogoUrl()).centerCrop().error(R.mipmap.ys_default_profile).into(myHolder.userPhoto);
            } else {
                Glide.with(myHolder.userPhoto.getContext()).load(entity.getLogoUrl()).centerCrop().error(R.drawable.ic_default_bg).into(myHolder.userPhoto);
            }
        }
        if (myHolder.iv_no_video != null && myHolder.iv_no_video.getContext() != null) {
            // The logo URL also feeds the fallback image shown when a row has no video.
            Glide.with(myHolder.iv_no_video.getContext()).load(entity.getLogoUrl()).centerCrop().error(FlavorUtils.isSupportYouShouFunction() ? R.mipmap.bg_item_list_ys : R.drawable.ic_round_error).into(myHolder.iv_no_video);
        }

        myHolder.nickName.setText(entity.getNickname());
        myHolder.locationText.setText(entity.getLocation());

        myHolder.mVideoView.setTag(position);

        // One listener is shared by the avatar, the fallback image and the video container, and it
        // reports the entity captured in this bind; with no listener set, clicks are ignored.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(entity);
                }
            }
        };
        myHolder.userPhoto.setOnClickListener(clickListener);
        myHolder.iv_no_video.setOnClickListener(clickListener);
        myHolder.fl_video_layout.setOnClickListener(clickListener);

        // Status 1 shows the free icon and 3 the busy icon; any other value sets resource 0, which
        // clears an icon left over from a recycled row.
        if (entity.getStatus() == 1) {
            myHolder.item_private_chat_state.setImageResource(R.drawable.icon_private_state_free);
            myHolder.item_private_chat_state_other.setImageResource(R.drawable.icon_private_state_free);
        } else if (entity.getStatus() == 3) {
            myHolder.item_private_chat_state.setImageResource(R.drawable.icon_private_state_busy);
            myHolder.item_private_chat_state_other.setImageResource(R.drawable.icon_private_state_busy);
        } else {
            myHolder.item_private_chat_state.setImageResource(0);
            myHolder.item_private_chat_state_other.setImageResource(0);
        }

        // This URL is the video source given to setDataSource; null or empty selects the no-video
        // layout below.
        String url = entity.getImageUrl();

        // Restarting on completion makes the preview loop.
        myHolder.mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.start();
            }
        });
        // The thumbnail covers the view until the first frame is ready; if the activity reports it
        // is not on the private chat page, the player is paused at once.
        myHolder.mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                myHolder.mIvThumb.setVisibility(View.GONE);
                if (!activity.isPrivateChatPage()) {
                    iMediaPlayer.pause();
                }
            }
        });

        // Cleared on every bind and set true again only on the video path.
        entity.isPlayer = false;

        // Clears whatever source a recycled holder was playing before it is configured again.
        myHolder.mVideoView.reset();

        if (!TextUtils.isEmpty(url)) {
            myHolder.iv_no_video.setVisibility(View.GONE);
            // Registers this row's player so that onResumeVideo, onPauseVideo and releaseAll reach
            // it.
            hashMap.put(position, myHolder.mVideoView);
            myHolder.mIvThumb.setVisibility(View.VISIBLE);
            if (myHolder.mIvThumb != null && myHolder.mIvThumb.getContext() != null) {
                Glide.with(myHolder.mIvThumb.getContext()).load(entity.getLogoUrl()).centerCrop().error(FlavorUtils.isSupportYouShouFunction() ? R.mipmap.bg_item_list_ys : R.drawable.ic_round_error).into(myHolder.mIvThumb);
            }
            myHolder.fl_no_video_layout.setVisibility(View.GONE);
            myHolder.fl_video_layout.setVisibility(View.VISIBLE);
            entity.isPlayer = true;
            // If setDataSource throws IOException, the error is only logged and the row keeps its
            // video layout with the thumbnail showing.
            try {
                myHolder.mVideoView.runInForeground();
                myHolder.mVideoView.setBufferTimeMax(2.0f);
                myHolder.mVideoView.setBufferSize(15);
                //创建之后先静音
                myHolder.mVideoView.setPlayerMute(1);
                //铺满全屏
                myHolder.mVideoView.setVideoScalingMode(2);
                myHolder.mVideoView.setDataSource(url);

                if (mListDatas.get(position).isPlayer) {
                    myHolder.mVideoView.prepareAsync();
                    myHolder.mVideoView.start();
                } else {
                    myHolder.mVideoView.pause();
                    myHolder.mIvThumb.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            myHolder.fl_no_video_layout.setVisibility(View.VISIBLE);
            myHolder.fl_video_layout.setVisibility(View.GONE);
            myHolder.iv_no_video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for pinned entries and 1 for the rest; onCreateViewHolder depends on these two
        // values.
        final SoloEntity entity = mListDatas.get(position);
        if (1 == entity.typePinner) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Skips header rows, which have no tag, and stale tags past the end of the current list;
        // for example, tag 5 with a list of size 5 returns here.
        if (holder.itemView.getTag() == null || mListDatas.size() <= (int) holder.itemView.getTag()) {
            return;
        }
        // Only rows with a video have a live player, so only they are removed from the map and
        // paused.
        if (holder.itemView.getTag() != null && !TextUtils.isEmpty(mListDatas.get((int) holder.itemView.getTag()).getImageUrl())) {
            MyHolder myHolder = (MyHolder) holder;
            hashMap.remove((int) holder.itemView.getTag());
            myHolder.mVideoView.pause();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rebuilds the player from scratch with the same buffer, mute and scaling settings as
        // onBindViewHolder, then starts the entity's URL again.
        if (holder.itemView.getTag() != null && !TextUtils.isEmpty(mListDatas.get((int) holder.itemView.getTag()).getImageUrl())) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.mVideoView.reset();
            myHolder.mVideoView.runInForeground();
            myHolder.mVideoView.setBufferTimeMax(2.0f);
            myHolder.mVideoView.setBufferSize(15);
            myHolder.mVideoView.setPlayerMute(1);
            myHolder.mVideoView.setVideoScalingMode(2);
            try {
                myHolder.mVideoView.setDataSource(mListDatas.get((int) holder.itemView.getTag()).getImageUrl());
                myHolder.mVideoView.prepareAsync();
                myHolder.mVideoView.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports an empty grid while no list has been set.
        return mListDatas == null ? 0 : mListDatas.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the same guard as onViewRecycled, so header rows and positions no longer in the
        // list are ignored.
        if (holder.itemView.getTag() == null || mListDatas.size() <= (int) holder.itemView.getTag()) {
            return;
        }
        if (holder.itemView.getTag() != null && !TextUtils.isEmpty(mListDatas.get((int) holder.itemView.getTag()).getImageUrl())) {
            MyHolder myHolder = (MyHolder) holder;
            // The thumbnail is shown over the paused frame and is hidden again when the player is
            // next prepared.
            myHolder.mVideoView.pause();
            myHolder.mIvThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the references without pausing or releasing the players.
     */
    public void clearMap() {
        hashMap.clear();
    }

    /**
     * Releases the players of the stored views, then drops the references.
     */
    public void releaseAll() {
        for (KSYTextureView ksyTextureView : hashMap.values()) {
            if (ksyTextureView != null) {
                ksyTextureView.release();
            }
        }
        // After clearing, onResumeVideo and onPauseVideo affect nothing until rows are bound
        // again.
        hashMap.clear();
    }

    /**
     * Starts every registered player, whether or not its row is currently visible; null entries
     * are skipped.
     */
    public void onResumeVideo() {
        for (KSYTextureView ksyTextureView : hashMap.values()) {
            if (ksyTextureView != null) {
                ksyTextureView.start();
            }
        }
    }

    /**
     * Pauses every registered player and leaves its source loaded, so onResumeVideo can start it
     * again.
     */
    public void onPauseVideo() {
        for (KSYTextureView ksyTextureView : hashMap.values()) {
            if (ksyTextureView != null) {
                ksyTextureView.pause();
            }
        }
    }

    /**
     * Looks up the card's views once from private_chat_item so each bind can reuse them.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        MyUserPhoto userPhoto;
        RatioKSYTextureView mVideoView;
        RatioImageView mIvThumb;
        RatioImageView iv_no_video;
        TextView nickName;
        TextView locationText;
        FrameLayout fl_video_layout;
        FrameLayout fl_no_video_layout;
        ImageView item_private_chat_state;
        ImageView item_private_chat_state_other;

        MyHolder(View view) {
            super(view);
            mVideoView = view.findViewById(R.id.item_private_chat_player);
            mIvThumb = view.findViewById(R.id.iv_video_thumb);
            userPhoto = view.findViewById(R.id.iv_user_photo);
            iv_no_video = view.findViewById(R.id.iv_no_video);
            nickName = view.findViewById(R.id.item_private_chat_nickname);
            locationText = view.findViewById(R.id.item_private_chat_location);
            fl_video_layout = view.findViewById(R.id.fl_video_layout);
            item_private_chat_state = view.findViewById(R.id.item_private_chat_state);
            item_private_chat_state_other = view.findViewById(R.id.item_private_chat_state_other);
            fl_no_video_layout = view.findViewById(R.id.fl_no_video_layout);
        }
    }

    /**
     * Wraps the pinned header layout, which has no views to bind.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {

        public HeadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SoloEntity entity);

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }
}
