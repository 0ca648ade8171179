/*
 * Holds the app version string as a compile-time constant.
 */
package com.dradeno.circle.setting;

public class APPRelease {
    public final static String APPVERSION= "1.0.0";
}
