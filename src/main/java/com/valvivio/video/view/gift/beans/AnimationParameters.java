package com.valvivio.video.view.gift.beans;

import java.util.List;

/**
 * 新帧动画包中 parameters.json 的内容：画布的位置与大小、图层、帧率与播放次数
 */
public class AnimationParameters {

    private Canvas canvas;
    private int frameRate;
    private int playTimes;
    private List<Layer> layers;

    public Canvas getCanvas() {
        return canvas;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public static class Canvas {
        private Position position;
        private Size size;

        public Position getPosition() {
            return position == null ? new Position() : position;
        }

        public Size getSize() {
            return size == null ? new Size() : size;
        }
    }

    /**
     * x、y 为锚点在宿主中的相对位置，anchorPoint 为锚点在画布中的相对位置
     */
    public static class Position {
        private double anchorPointX;
        private double anchorPointY;
        private double x;
        private double y;

        public double getAnchorPointX() {
            return anchorPointX;
        }

        public double getAnchorPointY() {
            return anchorPointY;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    /**
     * 相对宿主的宽高比例，aspectRatio 为高/宽
     */
    public static class Size {
        private double aspectRatio;
        private double relativeWidth;
        private double relativeHeight;

        public double getAspectRatio() {
            return aspectRatio;
        }

        public double getRelativeWidth() {
            return relativeWidth;
        }

        public double getRelativeHeight() {
            return relativeHeight;
        }
    }

    public static class Layer {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
