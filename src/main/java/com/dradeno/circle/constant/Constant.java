/*
 * Permission-name arrays handed whole to runtime permission requests, so one request can ask for
 * several permissions together, as with the two storage permissions.
 */
package com.dradeno.circle.constant;

import android.Manifest;

public class Constant {
    /**
     * 相机
     */
    public static final String[] pCAMERA = {Manifest.permission.CAMERA};
    /**
     * 存储
     */
    public static final String[] psd = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 拨打电话
     */
    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
}
