package com.valvivio.video.utils.animator;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 常用的属性动画
 */
public class AnimationBuilder {

    private static final long SHAKE_DURATION = 1000;

    /**
     * 抖动（先缩小再放大并左右摇摆，最后复原）
     *
     * @param durationScale 时长倍数，1 为 1 秒
     */
    public static ObjectAnimator buildShakeAnimator(View view, float durationScale) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        float shake = 3f;
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shake),
                Keyframe.ofFloat(.2f, -shake),
                Keyframe.ofFloat(.3f, shake),
                Keyframe.ofFloat(.4f, -shake),
                Keyframe.ofFloat(.5f, shake),
                Keyframe.ofFloat(.6f, -shake),
                Keyframe.ofFloat(.7f, shake),
                Keyframe.ofFloat(.8f, -shake),
                Keyframe.ofFloat(.9f, shake),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate);
        animator.setDuration((long) (SHAKE_DURATION * durationScale));
        return animator;
    }
}
