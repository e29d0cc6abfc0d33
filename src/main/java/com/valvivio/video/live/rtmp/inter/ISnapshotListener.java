package com.valvivio.video.live.rtmp.inter;

/**
 * 截图回调
 */
public interface ISnapshotListener {
}
