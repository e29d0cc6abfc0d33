/*
 * Pairs a long id with a title, both set by the constructor. setId takes an int and widens it to
 * long.
 */
package com.valvivio.video.bean;

public class TopicVideoEntity {

    private long id;
    private String title;


    public TopicVideoEntity(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
