package com.valvivio.video.mvp.event;

/**
 * The like state and counts of the trend tid, shown at position in the list it was opened from.
 */
public class TrendsEvent {
    public int position;
    public boolean isLike;
    public int likeCount;
    public int commentCount;
    public int tid;

    public TrendsEvent(int position, boolean isLike, int likeCount, int commentCount, int tid) {
        this.position = position;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.tid = tid;
    }
}
