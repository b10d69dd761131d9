package com.norronex.xuni.core.util;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class StyleUtil {
	/**
	 * 뷰를 둘러싸는 테두리 보더를 설정한다.
	 * @param borderWidth 보더두께
	 * @param borderColor 보더의 색상
	 * @param backgroundColor 뷰의 배경색상
	 * @param view 보더를 적용할 대상 뷰
	 * @param updateBackGroundColor backgroundColor로 드로워블 변경 해줄지 여부
	 */
	@TargetApi(16)
	public static void setViewBorder(int borderWidth, int borderColor, int backgroundColor, View view, boolean updateBackGroundColor) {
		// Zero width, or an SDK below 16 where setBackground does not exist, leaves the view
		// untouched.
		if (borderWidth != 0 && (AndroidUtil.getAndroidSDKVersion() >= 16)) {
			GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { backgroundColor, backgroundColor });
			
			shape.setStroke(borderWidth, borderColor);		// (thickness, color)
			
			if (updateBackGroundColor) {
				// On a FlexFrameLayout this also records the color for getBackgroundColor. The
				// drawable set next replaces this background.
				view.setBackgroundColor(backgroundColor);
			}
				
			// set the border drawable on the view
			view.setBackground(shape);
			// Padding equal to the border width keeps child content from drawing over the stroke.
			view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth); // padding of the view in pixel
		}
	}
}
