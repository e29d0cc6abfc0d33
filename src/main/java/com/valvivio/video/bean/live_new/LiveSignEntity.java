package com.valvivio.video.bean.live_new;

/**
 * One cell of the weekly sign-in row: type 1 a day worth number experience, type 2 the week's
 * gift; signed once that day is done.
 */
public class LiveSignEntity {

    private int type;
    private int number;
    private boolean signed;

    public LiveSignEntity(int type, int number, boolean signed) {
        this.type = type;
        this.number = number;
        this.signed = signed;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSigned() {
        return signed;
    }
}
