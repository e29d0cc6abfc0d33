package com.valvivio.video.bean.guard;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a rules text: a title and its lines.
 */
public class Content implements Serializable {

    private String title;
    private List<String> desc;

    public String getTitle() {
        return title;
    }

    public List<String> getDesc() {
        return desc;
    }
}
