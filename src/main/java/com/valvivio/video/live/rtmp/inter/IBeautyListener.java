package com.valvivio.video.live.rtmp.inter;

import com.bytedance.model.ComposerNode;

import java.io.File;

/**
 * 美颜面板的操作回调，由推流端的美颜处理实现
 */
public interface IBeautyListener {

    void updateComposeNodes(String[] nodes);

    void updateComposeNodeIntensity(ComposerNode node);

    void onFilterSelected(File file);

    void onFilterValueChanged(float value);

    void setEffectOn(boolean isEffectOn);

    void updateStickerNodes(File file);
}
