/*
 * Turns a map of uid to rendering view into an ordered list of user records, and binds each
 * record's view into a fixed-size FrameLayout tile. init merges the map into the list, drops
 * records whose uid left the map and sizes tiles from the map size. onCreateViewHolder applies
 * that size, and onBindViewHolder moves the user's view into the tile. The list is kept across
 * init calls, so records and their views outlive a single refresh.
 */
package com.valvivio.video.live.solo.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.live.solo.agora.VideoStatusData;
import com.valvivio.video.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridVideoViewContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Logger log = LoggerFactory.getLogger(GridVideoViewContainerAdapter.class);

    protected final LayoutInflater mInflater;

    protected final VideoViewEventListener mListener;

    protected int mItemWidth;
    protected int mItemHeight;

    protected final Context mContext;

    private ArrayList<VideoStatusData> mUsers;
    private long mLocalUid;

    public GridVideoViewContainerAdapter(Context context, long localUid, HashMap<Long, View> videos, VideoViewEventListener listener) {
        mContext = context;

        // The context must be an Activity, or this cast throws ClassCastException.
        mInflater = ((Activity) context).getLayoutInflater();
        mListener = listener;

        mUsers = new ArrayList<>();

        mLocalUid = localUid;
        init(videos, localUid, false);
    }

    public void setLocalUid(long localUid) {
        mLocalUid = localUid;
    }

    public long getLocalUid() {
        return mLocalUid;
    }

    /**
     * Local matching uses the field mLocalUid, so a changed local uid has to be stored with
     * setLocalUid before this runs. An existing record keeps its earlier view; only uids not yet
     * listed take the map's view.
     */
    public void init(HashMap<Long, View> videos, long localUid, boolean force_update) {
        for (Map.Entry<Long, View> entry : videos.entrySet()) {
            // Key 0 and the local uid both stand for the local user, and a new local record goes
            // to index 0 so it fills the first tile.
            if (entry.getKey() == 0 || entry.getKey() == mLocalUid) {
                boolean existed = false;
                for (VideoStatusData user : mUsers) {
                    // This groups as (uid equals key and uid is 0) or uid is local, so a record
                    // still under uid 0 or already under the local uid is relabeled to the local
                    // uid rather than a second local record being added.
                    if (user.mUid == entry.getKey() && user.mUid == 0 || user.mUid == mLocalUid) {
                        existed = true;
                        user.mUid = mLocalUid;
                        break;
                    }
                }

                if (!existed) {
                    mUsers.add(0, new VideoStatusData(mLocalUid, entry.getValue(), 0, 0));
                }

                continue;
            }

            boolean existed = false;
            for (VideoStatusData user : mUsers) {
                if (user.mUid == entry.getKey()) {
                    existed = true;
                    break;
                }
            }

            if (!existed) {
                mUsers.add(new VideoStatusData(entry.getKey(), entry.getValue(), 0, 0));
            }
        }

        Iterator<VideoStatusData> iterUsers = mUsers.iterator();
        while (iterUsers.hasNext()) {
            VideoStatusData u = iterUsers.next();
            // A local record stays when the map holds its uid or, failing that, key 0; any other
            // record stays only while its uid is still a key.
            View view = videos.get(u.mUid);
            if (view == null && u.mUid == mLocalUid) {
                view = videos.get(0L);
            }
            if (view == null) {
                // The mask prints the uid as unsigned 32 bits, so -1 is logged as 4294967295.
                log.warn("after_changed remove not exited members " + (u.mUid & 0xFFFFFFFFL) + " " + u.mView);
                iterUsers.remove();
            }
        }

        if (force_update ||
                mItemWidth == 0 ||
                mItemHeight == 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            // Sizes follow the map size, not the list: three or more videos give a 2x2 grid, two
            // give one column of two rows, and one or none fill the screen. On a 1080 by 2340
            // screen with three videos, each tile is 540 by 1170.
            int count = videos.size();
            int column = 2;
            int row = 2;
            if (count == 2) {
                column = 1;
            } else if (count < 2) {
                column = 1;
                row = 1;
            }

            mItemWidth = outMetrics.widthPixels / column;
            mItemHeight = ViewUtil.getScreenRealHeight(mContext) / row;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.video_view_container, viewGroup, false);
        // Size is set only when a holder is created, so holders made before a later init keep
        // their old size.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = mItemWidth;
        lp.height = mItemHeight;

        return new VideoUserStatusHolder(view);
    }

    protected final void stripSurfaceView(View view) {
        // A view can have only one parent, so it is detached from its previous tile first; that
        // parent is assumed to be a FrameLayout.
        ViewParent parent = view.getParent();
        if (parent != null) {
            FrameLayout p = (FrameLayout) parent;
            p.removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoUserStatusHolder myHolder = (VideoUserStatusHolder) holder;
        final VideoStatusData user = mUsers.get(position);
        log.debug("onBindViewHolder " + position + " " + user + " " + myHolder + " " + myHolder.itemView);

        FrameLayout holderView = (FrameLayout) myHolder.itemView;
        // The listener is replaced on every bind, so a double tap reports the user now shown at
        // this position.
        holderView.setOnTouchListener(new OnDoubleTapListener(mContext) {
            @Override
            public void onDoubleTap(View view, MotionEvent event) {
                if (mListener != null) {
                    mListener.onItemDoubleClick(view, user);
                }
            }

            @Override
            public void onSingleTapUp() {

            }
        });
        // A holder that already shows this user's view keeps it; otherwise its children are replaced.
        if (holderView.getChildCount() == 0 || holderView.getChildAt(0) != user.mView) {
            holderView.removeAllViews();
            View target = user.mView;
            stripSurfaceView(target);
            holderView.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public int getItemCount() {
        int count = mUsers.size();
        // Only the first four records get tiles; with six users the fifth and sixth are not shown,
        // though getItem still reaches them.
        return count >= 4 ? 4 : count;
    }

    public VideoStatusData getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        VideoStatusData user = mUsers.get(position);
        View surface = user.mView;
        if (surface == null) {
            throw new NullPointerException("SurfaceView destroyed for user " + user.mUid + " " + user.mStatus + " " + user.mVolume);
        }
        // The id joins the uid with the view's identity hash, so the same uid with a new view gets
        // a new id; for uid 42 and hash 12345 it is the int hash of "4212345", widened to long.
        return (String.valueOf(user.mUid) + System.identityHashCode(surface)).hashCode();
    }

}
