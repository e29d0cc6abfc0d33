package com.valvivio.video.bean;

import android.view.View;
import android.widget.FrameLayout;

/** 红包雨里的一个红包 */
public class EnvelopRainEntity {
    public View view;
    public FrameLayout.LayoutParams lp;
    public float speed; // 每毫秒下落的像素
    public String codeId;
    public boolean isEnvelopOpened;
    public String text;
}
