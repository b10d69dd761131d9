package com.norronex.xuni.core.util;

import android.view.Gravity;

public class GravityUtil {
	/**
	 * The horizontal part of a gravity is LEFT (START also counts, as it shares the LEFT bits).
	 */
	public static boolean isLeftAligned(int gravity) {
		return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
	}

	/**
	 * The horizontal part of a gravity is RIGHT (END also counts, as it shares the RIGHT bits).
	 */
	public static boolean isRightAligned(int gravity) {
		return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
	}

	public static boolean isHorizontalCenterAligned(int gravity) {
		return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
	}

	public static boolean isTopAligned(int gravity) {
		return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
	}

	public static boolean isVerticalCenterAligned(int gravity) {
		return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
	}
}
