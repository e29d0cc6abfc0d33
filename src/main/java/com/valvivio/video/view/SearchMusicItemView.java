/*
 * Shows one song search result and switches between three row states: 1 shows a play icon, 2 shows
 * a select button and 3 shows a download progress ring. setSongsEntity binds the song, fills the
 * text fields and applies its stored state. setStatus and setProgress write state and progress
 * back into the entity, so binding the same entity again restores the row as it was left. Taps and
 * long presses are passed to an OnItemOperateListener together with the bound entity.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.music.SongEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.progressbar.RoundProgressBar;

/**
 * 搜索音乐列表项
 */
public class SearchMusicItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    public final static String TAG = "SearchMusicItemView";
    private TextView mSongNameTv;
    private TextView mSingerTv;
    private TextView mDurationTv;
    private Button mSelectBtn;
    private ImageView mPlayIv;
    private RoundProgressBar mDownloadPb;

    private OnItemOperateListener mOnItemOperateListener;
    private SongEntity mSongEntity;
    /**
     * Starts in the selectable state until an entity is bound.
     */
    private int mStatus = 2;

    public SearchMusicItemView(Context context) {
        this(context, null);
    }

    public SearchMusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_search_music, this);
        mSongNameTv = (TextView) findViewById(R.id.song_name_tv);
        mSingerTv = (TextView) findViewById(R.id.singer_tv);
        mDurationTv = (TextView) findViewById(R.id.duration_tv);
        mSelectBtn = (Button) findViewById(R.id.select);
        mPlayIv = (ImageView) findViewById(R.id.play_iv);
        mDownloadPb = (RoundProgressBar) findViewById(R.id.download_pb);

        mPlayIv.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);

        setOnLongClickListener(this);
        setOnClickListener(this);
    }

    public void setSongsEntity(SongEntity entity) {
        mSongEntity = entity;
        // states outside 1..3 fall back to the selectable state
        mStatus = (mSongEntity.getState() >= 1 && mSongEntity.getState() <= 3) ? mSongEntity.getState() : 2;
        updateUI();
        // Runs after updateUI, and also writes the clamped state back into the entity.
        setStatus(mStatus);
    }

    private void updateUI() {
        // Without a bound entity, the text fields keep their current content.
        if (mSongEntity == null) {
            Logger.e(TAG, "Song entity is null !!!!!!!");
            return;
        }
        mSongNameTv.setText(mSongEntity.getName());
        mSingerTv.setText(mSongEntity.getSinger());
        mDurationTv.setText(DateTimeUtil.getDurationTime(getContext(), mSongEntity.getDuration()));
    }

    /**
     * 1: playable, 2: selectable, 3: downloading.
     */
    public void setStatus(int status) {
        // Each case makes exactly one of the three controls visible and the other two INVISIBLE,
        // which keeps their space in the layout.
        switch (status) {
            case 2:
                mStatus = status;
                mSelectBtn.setVisibility(View.VISIBLE);
                mDownloadPb.setVisibility(View.INVISIBLE);
                mPlayIv.setVisibility(View.INVISIBLE);
                // Clears leftover progress so the ring starts at 0 the next time a download is
                // shown.
                mDownloadPb.setProgress(0);
                mSongNameTv.setSelected(false);
                break;

            case 3:
                mStatus = status;
                mDownloadPb.setVisibility(View.VISIBLE);
                mSelectBtn.setVisibility(View.INVISIBLE);
                mPlayIv.setVisibility(View.INVISIBLE);
                if (mSongEntity != null) {
                    // Restores the progress stored by setProgress.
                    mDownloadPb.setProgress(mSongEntity.getProgress());
                }
                mSongNameTv.setSelected(false);
                break;
            case 1:
                mStatus = status;
                mPlayIv.setVisibility(View.VISIBLE);
                mDownloadPb.setVisibility(View.INVISIBLE);
                mSelectBtn.setVisibility(View.INVISIBLE);
                mDownloadPb.setProgress(0);
                // Selection on the song name is set only in the playable state.
                mSongNameTv.setSelected(true);
                break;
            default:
                // An unknown status leaves mStatus and the controls unchanged.
                Logger.e(TAG, "status parameter error!!! ");
                break;
        }
        if (mSongEntity != null) {
            // Writes the current status back so the entity keeps it, even after an invalid
            // argument.
            mSongEntity.setState(mStatus);
        }
    }

    /**
     * Progress is kept in the entity so that a later setStatus(3) can show it again.
     */
    public void setProgress(int progress) {
        mDownloadPb.setProgress(progress);
        if (mSongEntity != null) {
            mSongEntity.setProgress(progress);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void onClick(View v) {
        // The ids tell the select button, the play icon and the row itself apart, since one
        // listener is set on all three in initView.
        switch (v.getId()) {
            case R.id.select:
                if (mOnItemOperateListener != null) {
                    mOnItemOperateListener.onSelect(mSongEntity);
                }
                break;
            case R.id.play_iv:
                if (mOnItemOperateListener != null) {
                    mOnItemOperateListener.onPlay(mSongEntity);
                }
                break;
            default:
                // Click on the row itself: playable plays and selectable selects. Downloading does
                // nothing.
                if (v == this) {
                    if (mStatus == 1) {
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onPlay(mSongEntity);
                        }
                    } else if (mStatus == 2) {
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onSelect(mSongEntity);
                        }
                    }
                }
                break;
        }
    }

    public OnItemOperateListener getOnItemOperateListener() {
        return mOnItemOperateListener;
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        mOnItemOperateListener = onItemOperateListener;
    }


    @Override
    public boolean onLongClick(View v) {
        if (mOnItemOperateListener != null) {
            // The listener's result tells whether the long press is consumed; with no listener it
            // is not.
            return mOnItemOperateListener.onItemLongClick(mSongEntity);
        }
        return false;
    }

    public interface OnItemOperateListener {
        boolean onItemLongClick(SongEntity entity);

        void onPlay(SongEntity entity);

        void onSelect(SongEntity entity);
    }
}
