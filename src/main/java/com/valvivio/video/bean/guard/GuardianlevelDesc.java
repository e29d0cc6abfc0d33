package com.valvivio.video.bean.guard;

import java.io.Serializable;
import java.util.List;

/**
 * A rules text (guard levels, fans group, PK, guessing) as its sections.
 */
public class GuardianlevelDesc implements Serializable {

    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
