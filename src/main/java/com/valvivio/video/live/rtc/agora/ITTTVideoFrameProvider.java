package com.valvivio.video.live.rtc.agora;

/**
 * 美颜滤镜输出帧的提供者
 */
public interface ITTTVideoFrameProvider {
}
