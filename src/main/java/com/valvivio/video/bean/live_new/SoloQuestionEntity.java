package com.valvivio.video.bean.live_new;

/**
 * A question to buy in a one-to-one call: type 1 truth, 2 dare; price in coins.
 */
public class SoloQuestionEntity {

    private int id;
    private int type;
    private String title;
    private int price;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
