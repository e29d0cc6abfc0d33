/*
 * Shows up to four video views in a RecyclerView through one GridVideoViewContainerAdapter, which
 * is built on the first initViewContainer call and reused after that. Each init call reloads the
 * adapter from a uid-to-view map, picks a one-column list or a two-column grid from the map size,
 * and redraws. The accessor methods read from that adapter, so initViewContainer must run before
 * them.
 */
package com.valvivio.video.live.solo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.live.solo.agora.VideoStatusData;

import java.util.HashMap;

public class GridVideoViewContainer extends RecyclerView {

    private GridVideoViewContainerAdapter mGridVideoViewContainerAdapter;
    private VideoViewEventListener mEventListener;

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter copies this listener when it is built, so it must be set before the first
     * initViewContainer call; later calls do not reach an existing adapter.
     */
    public void setItemEventHandler(VideoViewEventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Returns true only when it built a new adapter, whose constructor already loaded the videos;
     * false tells the caller to reload the existing one. Stable ids let RecyclerView match rows
     * through getItemId.
     */
    private boolean initAdapter(long localUid, HashMap<Long, View> videos) {
        if (mGridVideoViewContainerAdapter == null) {
            mGridVideoViewContainerAdapter = new GridVideoViewContainerAdapter(getContext(), localUid, videos, mEventListener);
            mGridVideoViewContainerAdapter.setHasStableIds(true);
            return true;
        }

        return false;
    }

    public void initViewContainer(Context context, long localUid, HashMap<Long, View> videos) {
        if (!initAdapter(localUid, videos)) {
            // The uid is stored first because the adapter matches local entries against its stored
            // uid; force_update makes it recompute tile sizes for the new count.
            mGridVideoViewContainerAdapter.setLocalUid(localUid);
            mGridVideoViewContainerAdapter.init(videos, localUid, true);
        }

        setAdapter(mGridVideoViewContainerAdapter);
        int count = videos.size();
        // One or two videos stack in a single column. Three or more use a two-column grid, so four
        // videos fill two rows.
        if (count <= 2) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        }

        mGridVideoViewContainerAdapter.notifyDataSetChanged();
    }

    public View getSurfaceView(int pos) {
        return mGridVideoViewContainerAdapter.getItem(pos).mView;
    }

    public VideoStatusData getItem(int pos) {
        return mGridVideoViewContainerAdapter.getItem(pos);
    }

    public void notifyDataSetChanged() {
        mGridVideoViewContainerAdapter.notifyDataSetChanged();
    }
}
