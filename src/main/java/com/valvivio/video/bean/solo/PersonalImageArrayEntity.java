package com.valvivio.video.bean.solo;

import java.util.List;

public class PersonalImageArrayEntity {

    private int count;
    private int next;
    private List<PersonalImageEntity> images;

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public List<PersonalImageEntity> getImages() {
        return images;
    }
}
