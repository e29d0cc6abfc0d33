package com.valvivio.video.bean.guess;

/**
 * The guessing of PK pkId has ended; message tells the result, endType 1 means it was invalid.
 */
public class PkGuessEndEntity {

    private long pkId;
    private int endType;
    private String message;

    public long getPkId() {
        return pkId;
    }

    public int getEndType() {
        return endType;
    }

    public String getMessage() {
        return message;
    }
}
