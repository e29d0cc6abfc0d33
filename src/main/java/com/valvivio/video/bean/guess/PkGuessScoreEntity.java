package com.valvivio.video.bean.guess;

import java.util.List;

/**
 * The beans put on one side of a PK: the total and each user's amount.
 */
public class PkGuessScoreEntity {

    private long totalAmount;
    private List<GuessUserEntity> userList;

    public long getTotalAmount() {
        return totalAmount;
    }

    public List<GuessUserEntity> getUserList() {
        return userList;
    }

    public static class GuessUserEntity {
        private String name;
        private int amount;

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }
}
