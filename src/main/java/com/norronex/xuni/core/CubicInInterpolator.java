package com.norronex.xuni.core;

import android.animation.TimeInterpolator;

/**
 * This class provides a CubicInInterpolator.
 */
public class CubicInInterpolator implements TimeInterpolator {

    /**
     * 计算该点插值
     *
     * @param input 此时刻运动进度 0-1
     * @return 当前时刻属性百分比
     */
    @Override
    public float getInterpolation(float input) {
        // Cubes the progress, so motion starts slowly: 0.5 maps to 0.125.
        return input * input * input;
    }
}
