package com.valvivio.video.live.rtc.tencent;

/**
 * 把美颜处理后的纹理交给腾讯TRTC发送
 */
public interface ITencentConsumeFrame {

    void consumeTextureFrame(int textureType, int width, int height, int rotation, long pts, int textureId);
}
