package com.norronex.xuni.core.util;

import android.graphics.Color;

public class ColorUtil {
	/**
	 * color객체의 alpha값을 원하는 alpha값으로 바꾼다.
	 * @param color 알파값을 바꾸고 싶은 칼라 객체
	 * @param alpha 적용할 투명도.255가 최대값이며, 0이 최소값이다.
	 * @return alpha값이 적용된 color객체를 리턴한다.
	 */
	public static int applyAlpha(int color, int alpha) {
		// With 255 the color comes back unchanged, keeping its own alpha; it is not forced to
		// opaque.
		if (alpha != 255) {
			return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		}else {
			return color;
		}
	}

	/**
	 * 색상의 중간 값을 가져온다.
	 * @param colorStart 시작 색상
	 * @param colorEnd 끝 색상
	 * @param rate 시작색상부터의 진행 율
	 * @return 색상의 중간값
	 */
	public static int getIntermediateColor(int colorStart, int colorEnd, float rate) {
        int startR = Color.red(colorStart);
        int startG = Color.green(colorStart);
        int startB = Color.blue(colorStart);
        int startA = Color.alpha(colorStart);

        int endR = Color.red(colorEnd);
        int endG = Color.green(colorEnd);
        int endB = Color.blue(colorEnd);
        int endA = Color.alpha(colorEnd);

        // Each channel moves linearly from start to end; rate 0 gives colorStart and 1 gives
        // colorEnd. For red 0 to 255 at rate 0.5 the result is 0 + round(127.5) = 128.
        return Color.argb(startA + Math.round((endA - startA) * rate),
        		startR + Math.round((endR - startR) * rate),
        		startG + Math.round((endG - startG) * rate),
        		startB + Math.round((endB - startB) * rate));
	}
}
