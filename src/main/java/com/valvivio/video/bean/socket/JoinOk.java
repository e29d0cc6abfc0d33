package com.valvivio.video.bean.socket;

import java.util.List;

/** 进入直播间后的观众, 评论和视频状态 */
public class JoinOk {
    private List<WatchingUserEntity> watching_list;
    private List<NewComment> comments;
    private InfoUpdate video_info;
    private VideoStatus video_status;

    public JoinOk() {
    }

    public JoinOk(List<WatchingUserEntity> watching_list, List<NewComment> comments, InfoUpdate video_info, VideoStatus video_status) {
        this.watching_list = watching_list;
        this.comments = comments;
        this.video_info = video_info;
        this.video_status = video_status;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public List<NewComment> getComments() {
        return comments;
    }

    public InfoUpdate getVideo_info() {
        return video_info;
    }

    public VideoStatus getVideo_status() {
        return video_status;
    }

    public static class VideoStatus {
        private int live;
        private int status; // 3 直播中断

        public VideoStatus(int live, int status) {
            this.live = live;
            this.status = status;
        }

        public int getLive() {
            return live;
        }

        public int getStatus() {
            return status;
        }
    }
}
