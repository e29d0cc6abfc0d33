package com.valvivio.video.inter;

/**
 * 选中守护形象时回调形象 id
 */
public interface GuardManagerGetInfo {
    void getInfo(String code);
}
