package com.valvivio.video.inter;

import com.valvivio.video.bean.AttentionEntity;

/**
 * 点击关注推荐用户时回调
 */
public interface AttentionGetInfo {
    void getInfo(AttentionEntity entity);
}
