package com.valvivio.video.bean;

public class AnchorAwardEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
