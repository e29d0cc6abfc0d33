package com.valvivio.video.bean.recharge;

import java.util.List;

/**
 * A first-recharge offer: pay price (rmb is the text shown) to get ecoin coins and the gifts in
 * detailList; markDesc is its badge text.
 */
public class RechargeAward {

    private int optionId;
    private int price;
    private String rmb;
    private long ecoin;
    private String valueDesc;
    private String markDesc;
    private List<Award> detailList;

    public int getOptionId() {
        return optionId;
    }

    public int getPrice() {
        return price;
    }

    public String getRmb() {
        return rmb;
    }

    public long getEcoin() {
        return ecoin;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public List<Award> getDetailList() {
        return detailList;
    }

    /**
     * One gift of the offer, number of it.
     */
    public static class Award {
        private String title;
        private String description;
        private String iconUrl;
        private int number;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getNumber() {
            return number;
        }
    }
}
