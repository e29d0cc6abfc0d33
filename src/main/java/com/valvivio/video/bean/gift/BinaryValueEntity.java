package com.valvivio.video.bean.gift;

/**
 * What enough fragments compose into: its name and image.
 */
public class BinaryValueEntity {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
