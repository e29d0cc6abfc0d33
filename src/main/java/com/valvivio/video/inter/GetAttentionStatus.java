package com.valvivio.video.inter;

/**
 * 关注状态变化：1 已关注，0 未关注
 */
public interface GetAttentionStatus {
    void getStatus(int status);
}
