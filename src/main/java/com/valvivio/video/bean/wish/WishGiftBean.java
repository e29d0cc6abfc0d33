package com.valvivio.video.bean.wish;

import java.util.List;

/**
 * The gifts an anchor may wish for.
 */
public class WishGiftBean {

    private List<WishGift> giftList;

    public List<WishGift> getGiftList() {
        return giftList;
    }

    /**
     * A gift to wish for, and how many of it (cost) make the wish.
     */
    public static class WishGift {
        private int id;
        private String name;
        private String pic;
        private int cost;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getCost() {
            return cost;
        }
    }
}
