/*
 * Static helpers with no shared state: a dialog that sends the user to this app's system settings
 * page when a permission can no longer be requested, a short vibration, and version and package
 * lookups.
 */
package com.dradeno.circle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

public class CommonUtils {

    /**
     * 权限被永久拒绝时提示去设置页开启
     *
     * @param permissionName 权限名称
     */
    public static void showAlertDialog(Activity activity, String permissionName) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(permissionName + "权限已被拒绝，请到设置中开启")
                .setPositiveButton("去设置", (dialog, which) -> {
                    // The package URI points the details page at this app. Only the positive
                    // button starts it; cancel just dismisses the dialog.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 短震动
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single 200 ms pulse.
        vibrator.vibrate(200);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string instead of an exception, so callers must
            // read "" as no version.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
