package com.norronex.xuni.core.util;

import android.graphics.Rect;

public class RectUtil {
	/**
	 * Swaps the edges of a rectangle that was given with left beyond right or top below bottom,
	 * so that its width and height are not negative.
	 * @param rect The rectangle to change in place.
	 */
	public static void normalizeRect(Rect rect) {
		if (rect.left > rect.right) {
			int tmp = rect.left;
			rect.left = rect.right;
			rect.right = tmp;
		}
		if (rect.top > rect.bottom) {
			int tmp = rect.top;
			rect.top = rect.bottom;
			rect.bottom = tmp;
		}
	}
}
