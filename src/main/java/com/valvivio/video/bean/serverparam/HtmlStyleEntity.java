package com.valvivio.video.bean.serverparam;

/**
 * A piece of a notice text and the color it is shown in.
 */
public class HtmlStyleEntity {

    private String string;
    private String color;

    public String getString() {
        return string;
    }

    public String getColor() {
        return color;
    }
}
