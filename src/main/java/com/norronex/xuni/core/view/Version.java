/*
 * Holds the package version digits that the license check turns into a package expiry date.
 */
package com.norronex.xuni.core.view;

class Version {
    public static final String PACKAGE_VERSION = "20171";
}
