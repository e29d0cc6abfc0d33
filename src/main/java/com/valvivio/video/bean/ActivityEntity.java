package com.valvivio.video.bean;

/** 活动详情 */
public class ActivityEntity {
    private int id;
    private String title;
    private String thumb;
    private String introduction;
    private String participation;
    private String award;
    private String video_title;
    private String vote_url;
    private int video_count;
    private int person_count;
    private int state;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getParticipation() {
        return participation;
    }

    public String getAward() {
        return award;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVote_url() {
        return vote_url;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getPerson_count() {
        return person_count;
    }

    public int getState() {
        return state;
    }
}
