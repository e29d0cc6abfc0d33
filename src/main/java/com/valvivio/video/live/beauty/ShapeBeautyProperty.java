/*
 * Holds four face-shape strengths as ints, all starting at 0, with a getter and setter for each
 * and setDefault to reset them. Setters store any value without range checks. The DEFAULT_
 * constants are also 0, but setDefault assigns the literal 0 and does not read them.
 */
package com.valvivio.video.live.beauty;

public class ShapeBeautyProperty {
    public static final int DEFAULT_SHOULIAN = 0;
    public static final int DEFAULT_DAYAN = 0;
    public static final int DEFAULT_XIAOLIAN = 0;
    public static final int DEFAULT_ZHAILIAN = 0;
    private int shoulian = 0;
    private int dayan = 0;
    private int xiaolian = 0;
    private int zhailian = 0;


    public void setShoulian(int shoulian) {
        this.shoulian = shoulian;
    }

    public int getShoulian() {
        return shoulian;
    }

    public void setDayan(int dayan) {
        this.dayan = dayan;
    }

    public int getDayan() {
        return dayan;
    }

    /**
     * Changing a DEFAULT_ constant does not change this reset, because the literal 0 is used here.
     */
    public void setDefault() {
        shoulian = 0;
        dayan = 0;
        xiaolian = 0;
        zhailian = 0;
    }

    public void setXiaolian(int xiaolian) {
        this.xiaolian = xiaolian;
    }

    public int getXiaolian() {
        return xiaolian;
    }

    public void setZhailian(int zhailian) {
        this.zhailian = zhailian;
    }

    public int getZhailian() {
        return zhailian;
    }
}
