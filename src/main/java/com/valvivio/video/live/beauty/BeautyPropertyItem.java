package com.valvivio.video.live.beauty;

/**
 * 商汤美颜面板的一项
 * type 1：美颜/美型调节项(显示名称)，2：无滤镜，3：滤镜(text为滤镜md5)
 */
public class BeautyPropertyItem {

    private int id;
    private int type;
    private int drawableDefault;
    private int drawableSelected;
    private String drawableDefaultPath;
    private String drawableSelectedPath;
    private int percent;
    private int defaultPercent;
    private String text;

    /**
     * 美颜调节项
     */
    public BeautyPropertyItem(int id, int drawableDefault, int drawableSelected, int percent, String text) {
        this(id, 1, drawableDefault, drawableSelected, percent, text);
    }

    public BeautyPropertyItem(int id, int type, int drawableDefault, int drawableSelected, int percent, String text) {
        this.id = id;
        this.type = type;
        this.drawableDefault = drawableDefault;
        this.drawableSelected = drawableSelected;
        this.percent = percent;
        this.defaultPercent = percent;
        this.text = text;
    }

    /**
     * 网络图标的滤镜项
     */
    public BeautyPropertyItem(int type, String drawableDefaultPath, String drawableSelectedPath, int percent, int defaultPercent, String text) {
        this.type = type;
        this.drawableDefaultPath = drawableDefaultPath;
        this.drawableSelectedPath = drawableSelectedPath;
        this.percent = percent;
        this.defaultPercent = defaultPercent;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDrawableDefault() {
        return drawableDefault;
    }

    public int getDrawableSelected() {
        return drawableSelected;
    }

    public String getDrawableDefaultPath() {
        return drawableDefaultPath;
    }

    public String getDrawableSelectedPath() {
        return drawableSelectedPath;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getText() {
        return text;
    }
}
