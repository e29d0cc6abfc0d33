package com.valvivio.video.bean;

/** 榜单: 收入和消费 */
public class NewRankListUserEntityArray {
    private PageBean<NewAssetsRankListUserEntity> income;
    private PageBean<NewAssetsRankListUserEntity> consume;

    public PageBean<NewAssetsRankListUserEntity> getIncome() {
        return income;
    }

    public PageBean<NewAssetsRankListUserEntity> getConsume() {
        return consume;
    }

    public static class NewAssetsRankListUserEntity {
        private int index;
        private long value;
        private NewAssetsRankUserEntity user;

        public int getIndex() {
            return index;
        }

        public long getValue() {
            return value;
        }

        public NewAssetsRankUserEntity getUser() {
            return user;
        }
    }
}
