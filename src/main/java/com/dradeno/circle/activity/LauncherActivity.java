/*
 * Shows a full-screen splash image and then moves on to WXEntryActivity through readyGoThenKill.
 * That happens either when a 4-second CountDownTimer ends or as soon as the permissions in
 * Constant.psd are held. initData starts the timer and asks for the permissions, and
 * EasyPermissions routes the system's answer back into onPermissionsGranted or
 * onPermissionsDenied. The timer field is shared state: every path that navigates first checks
 * that it is non-null, then cancels and nulls it. So the hand-off happens at most once, and
 * onDestroy can stop a pending one.
 */
package com.dradeno.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dradeno.circle.R;
import com.dradeno.circle.base.BaseActivity;
import com.dradeno.circle.constant.Constant;
import com.dradeno.circle.utils.CommonUtils;
import com.dradeno.circle.wxapi.WXEntryActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LauncherActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int SAVE_LOGS = 1;
    @BindView(R.id.launcher_imgView)
    ImageView mLauncherImgView;

    /**
     * Ticks every 1000 ms for 4000 ms, but only onFinish acts, so the splash ends after four
     * seconds even when no permission result arrives.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long l) {

            //每1000ms 回调
        }

        @Override
        public void onFinish() {

            // The null check turns this into a no-op when another path has already navigated or
            // onDestroy has cleared the timer.
            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                readyGoThenKill(WXEntryActivity.class);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // 已有任务被带到前台时直接关闭启动页
        if (0 != (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            finish();
            return;
        }

        Point outSize = new Point();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(outSize);
        // Decodes the background at the display's pixel size and center-crops it, so the image
        // fills the view without being decoded larger than the screen.
        Glide.with(this).load(R.mipmap.launcher_background).override(outSize.x, outSize.y).centerCrop().into(mLauncherImgView);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mCountDownTimer.start();
        // If initView already called finish, the permission prompt is skipped; the timer started
        // just above is cancelled in onDestroy.
        if (!isFinishing()) {
            requestBcPermission(Constant.psd, 1002);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void requestBcPermission(String[] perms, int requestCode) {

        // With every permission already held there is nothing to wait for, so the timer is
        // cancelled and the hand-off happens at once instead of after four seconds.
        if (EasyPermissions.hasPermissions(this, perms)) {

            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                readyGoThenKill(WXEntryActivity.class);
            }
        } else {
            // 没有申请过权限，现在去申请
            /*
             * @param host Context对象;
             * @param rationale  权限弹窗上的提示语。
             * @param requestCode 请求权限的请求码;
             * @param perms 一个或多个权限，类型为String。
             */
            EasyPermissions.requestPermissions(this, getString(R.string.hint_location),
                    requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 框架EasyPermissions 要求的这个方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Reached through EasyPermissions after the system dialog; the same guard as in onFinish
        // keeps navigation to a single call even if the timer is about to fire.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            readyGoThenKill(WXEntryActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        String sRes = "";
        switch (requestCode) {

            case 1002:
                sRes = "存储";
                break;

            default:
                break;
        }

        // The dialog, labelled "存储" for request 1002, appears only when the user has permanently
        // refused; otherwise nothing happens here and the timer still hands off when it ends.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            CommonUtils.showAlertDialog(this, sRes);
        }
    }

}
