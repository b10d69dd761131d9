package com.norronex.xuni.core.util;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtil {
	/**
	 * 현재 장치가 테블릿인지
	 * @param context 컨텍스트
	 * @return 화면 크기가 large 또는 xlarge이면 true
	 */
	public static boolean isTablet(Context context) {
		// The mask isolates the size bits, so small, normal or undefined sizes all give false.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
}
