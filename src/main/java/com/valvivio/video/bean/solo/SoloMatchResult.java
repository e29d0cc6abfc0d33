package com.valvivio.video.bean.solo;

/**
 * The anchor a random match found; retinfo has no name when nobody was found.
 */
public class SoloMatchResult {

    private OneToOneEntity retinfo;

    public OneToOneEntity getRetinfo() {
        return retinfo;
    }
}
