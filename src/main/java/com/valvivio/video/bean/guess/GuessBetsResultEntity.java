package com.valvivio.video.bean.guess;

/**
 * Whether the beans were put on the anchor.
 */
public class GuessBetsResultEntity {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
