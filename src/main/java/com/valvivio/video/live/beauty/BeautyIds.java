/*
 * Four nested holders group integer ids for beauty effects as public static constants. They keep
 * no state and act only as namespaces. The values never repeat across groups (1, 3–11 and 20–26),
 * so an id alone tells which effect it names.
 */
package com.valvivio.video.live.beauty;

/**
 * 美颜ids
 */
public class BeautyIds {
    public static class BaseBeauty {
        public static final int hongrun = 1;
        public static final int mopi = 3;
        public static final int meibai = 4;
        public static final int qugaoguang = 10;
    }

    public static class ShapeBeauty {
        public static final int dayan = 5;
        public static final int shoulian = 6;
        public static final int xiaolian = 7;
        public static final int zhailian = 11;
    }

    /**
     * These ids fill 20–26 but are not listed in numeric order.
     */
    public static class MicroShapeBeauty {
        public static final int etou = 25;
        public static final int shoulianxing = 26;
        public static final int shouxiaba = 22;
        public static final int changbi = 21;
        public static final int suorenzhong = 24;
        public static final int zuixing = 23;
        public static final int shoubiyi = 20;
    }

    public static class AdjustBeauty {
        public static final int duibidu = 8;
        public static final int baohedu = 9;
    }
}
