package com.bytedance;

/**
 * 特效使用的业务场景
 */
public enum EffectType {
    CAMERA
}
