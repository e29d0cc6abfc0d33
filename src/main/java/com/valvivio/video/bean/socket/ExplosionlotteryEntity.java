package com.valvivio.video.bean.socket;

public class ExplosionlotteryEntity {
    private int explosion; // 1 爆奖

    public int getExplosion() {
        return explosion;
    }
}
