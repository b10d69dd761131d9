/*
 * Verifies the runtime license once per process and keeps the outcome in static fields, so every
 * later instance reuses that result instead of checking again. VerifyLicense must run before
 * PreviousLicenseCheck, GetDaysRemaining or GetStatusMessage, because they only read the statics
 * it fills. When the key contains a fixed marker string, the key is split on that marker into a
 * package name, five message strings and the real key. Otherwise the app label is used as the name
 * passed to RuntimeLicenseHandler.
 */
package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norronex.xuni.core.LicenseManager;

// it handles the license verification.
class C1LicenseChecker{	
	/**
	 * Sentinel start values: licenseStatus stays at Integer.MAX_VALUE until the first
	 * verification, and nothing resets it afterwards.
	 */
	static int daysRemaining = Integer.MIN_VALUE;

	static int licenseStatus = Integer.MAX_VALUE;

	static boolean previousCheck = false;
	
	static boolean isXamarin = false;
	
	static boolean isXPlatForm = false;

	static String[] xamarinMessages = null;
	
	int VerifyLicense(Context context, String licenseKey){
		// This is recomputed on every call, even when the cached status is returned.
		isXamarin = LicenseManager.isXamarin();
		isXamarin = (isXamarin || licenseKey.contains("072E4D7E-7CCC-4182-B0DC-136A15FE1A4D"));
		
		// Only the first call in the process reaches RuntimeLicenseHandler; every later call just
		// sets previousCheck and returns the cached status.
		if(licenseStatus == Integer.MAX_VALUE){ // first time
			String packageName = null;
			
			if (isXamarin) {
				String sep = "072E4D7E-7CCC-4182-B0DC-136A15FE1A4D";
				String[] split = licenseKey.split(sep);				
				// The key must split into exactly seven parts: part 0 is the package name, parts 1
				// to 5 are messages and part 6 is the real key. An empty part 0 or the text "null"
				// falls back to the app label and marks the key as cross-platform.
				if (split.length == 7) {
					xamarinMessages = new String[5];
					if (split[0] != null && split[0].length() > 0 && !split[0].equals("null")) {
						packageName = split[0];
					}else {
						isXPlatForm = true;
						packageName = getAppLable(context);	// app label
					}
					xamarinMessages[0] = split[1];
					xamarinMessages[1] = split[2];
					xamarinMessages[2] = split[3];
					xamarinMessages[3] = split[4];
					xamarinMessages[4] = split[5];					
					licenseKey = split[6];
				}else {
					isXPlatForm = true;
					packageName = getAppLable(context);	// app label
				}
			}else {
				packageName = getAppLable(context);	// app label
			}
				
			RuntimeLicenseHandler rlh = new RuntimeLicenseHandler();
			if (isXamarin) {
				licenseStatus = rlh.VerifyRuntimeLicense(packageName, licenseKey, "XU,SU,SE,XE");
			}
			else {
				licenseStatus = rlh.VerifyRuntimeLicense(packageName, licenseKey, "XU,SU,XA");
			}	
			
			// on Xamarin, status 5 counts as 4 unless it is cross-platform
			if (licenseStatus == 5 && isXamarin) {
				if (!isXPlatForm) {
					// For example, a status of 5 becomes 4, which checkLicense then treats as
					// valid without showing a notice.
					licenseStatus--;
				}
			}
			daysRemaining = rlh.daysRemaining;
		}
		else{
			previousCheck = true;
		}
		return licenseStatus;
	}
	
	private String getAppLable(Context pContext) {
		PackageManager lPackageManager = pContext.getPackageManager();
		ApplicationInfo lApplicationInfo = null;
		if(lPackageManager != null) {
			try {
				lApplicationInfo = lPackageManager.getApplicationInfo(pContext.getApplicationInfo().packageName, 0);
			} catch (final PackageManager.NameNotFoundException e) { }
		} else {
			lApplicationInfo = null;
		}
		// If there is no PackageManager or the lookup fails, the name becomes "Unknown".
		final String applicationName = (String) (lApplicationInfo != null ?  lPackageManager.getApplicationLabel(lApplicationInfo) : "Unknown");
		
		return applicationName;		
	}
		
	boolean PreviousLicenseCheck(){ // for valid license. check if it produced a ui before
		return previousCheck;
	}
	
	int GetDaysRemaining(){ // warning message
		return daysRemaining;
	}
	
	String GetStatusMessage() {
		String[] msgs = LicenseStrings.getMessages();
		if (isXamarin && xamarinMessages != null) {
			msgs = xamarinMessages;
		}
		
		// Status n selects message n-1, so status 1 gives index 0. Any value outside the array,
		// such as status 0 or status 8 with five messages, falls back to index 0.
		int msgNumber = licenseStatus - 1;
		if (msgNumber < 0 || msgNumber >= msgs.length) {
			msgNumber = 0;
		}
		
		String msg = msgs[msgNumber];
		// Any "{0}" placeholder in the message is replaced by the days remaining, for example "{0}
		// days" with 12 becomes "12 days".
		if (msg.indexOf("{0}") > -1) {
			msg = msg.replace("{0}", "" + daysRemaining);
		}
		
		return msg;
	}
}
