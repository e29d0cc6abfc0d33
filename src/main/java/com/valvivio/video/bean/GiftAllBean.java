package com.valvivio.video.bean;

import com.valvivio.video.bean.serverparam.STFilterEntity;

import java.util.List;
import java.util.Map;

/** 礼物, 进场特效, 等级图标等配置 */
public class GiftAllBean {
    public List<UserImageEntity> userImages;
    public String levelAni;
    public List<UI> ui;
    public List<LauncherIcons> desktopIcon;
    public List<STFilterEntity> filters;

    private List<GiftsBean> gifts;
    private Map<Integer, String> giftMenu; // 礼物面板的分类: id -> 名字
    private CanvasBean canvas;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public Map<Integer, String> getGiftMenu() {
        return giftMenu;
    }

    public CanvasBean getCanvas() {
        return canvas;
    }

    public static class GiftsBean {
        public String audio;
        public String evolveAni; // 送够 evolveNum 个后换成的动画
        public int evolveAniType;
        public int evolveNum;

        private int id;
        private String name;
        private String pic;
        private String ani;
        private String description;
        private int type; // 8 背包, 13 涂鸦
        private int aniType; // 1 静态图, 3 压缩包, 5 新压缩包
        private int tabId;
        private int cost;
        private int costType;
        private int nobleLevel;
        private int guardianLevel;
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getAni() {
            return ani;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public int getAniType() {
            return aniType;
        }

        public int getTabId() {
            return tabId;
        }

        public int getCost() {
            return cost;
        }

        public int getCostType() {
            return costType;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public int getGuardianLevel() {
            return guardianLevel;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /** 涂鸦礼物的画布 */
    public static class CanvasBean {
        private int minNum;
        private int maxNum;
        private int granularity;

        public int getMinNum() {
            return minNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getGranularity() {
            return granularity;
        }
    }

    /** 桌面图标: type 1, 2 在 startTime 到 endTime 之间换用 */
    public static class LauncherIcons {
        public int type;
        public long startTime;
        public long endTime;
    }

    /** 等级图标, 评论背景等: type, position 决定用在哪里 */
    public static class UI {
        public int type;
        public int position;
        public String url;
        public int width;
        public int height;
        public List<Integer> level;
        public List<String> color;
    }
}
