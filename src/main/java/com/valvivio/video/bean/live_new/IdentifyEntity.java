package com.valvivio.video.bean.live_new;

/**
 * Whether the viewer already knows who a hidden user is (identify), may find out (available),
 * and the price of finding out.
 */
public class IdentifyEntity {

    private boolean identify;
    private boolean available;
    private int price;

    public boolean isIdentify() {
        return identify;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getPrice() {
        return price;
    }
}
