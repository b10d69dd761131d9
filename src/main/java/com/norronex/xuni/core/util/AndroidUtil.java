package com.norronex.xuni.core.util;

import android.os.Build;

public class AndroidUtil {
	/**
	 * Gets the SDK version of the Android system the app runs on.
	 * @return Build.VERSION.SDK_INT
	 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
