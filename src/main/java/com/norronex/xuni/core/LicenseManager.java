package com.norronex.xuni.core;

/**
 * Holds the runtime license key that the controls verify when they are first rendered.
 */
public class LicenseManager {

    /**
     * The runtime license key of the application. No key is set here.
     */
    public static String KEY = "";

    /**
     * Gets whether the controls run inside a Xamarin application, which is known by the presence
     * of the Xamarin runtime.
     */
    public static boolean isXamarin() {
        try {
            Class.forName("mono.android.Runtime", false, LicenseManager.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
