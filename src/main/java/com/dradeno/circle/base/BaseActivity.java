/*
 * Gives every screen one startup order: inflate the subclass's layout, bind its views with
 * ButterKnife, register with the AppManager stack, then run initView and initData. onDestroy
 * undoes the binding and the registration in reverse. On top sit helpers for starting screens,
 * short toasts and the status bar colour.
 */
package com.dradeno.circle.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradeno.circle.setting.AppManager;

public abstract class BaseActivity extends FragmentActivity implements IBase {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes first: the bindings search the decor view.
        setContentView(getLayoutId());
        // Binding before initView means any field bound from the layout is already non-null when
        // initView runs.
        mUnbinder = ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only a real binding is unbound, but the field is cleared either way, so the destroyed
        // activity holds no Unbinder.
        if (null != mUnbinder && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        // Removing before super.onDestroy keeps the AppManager stack to screens that are still
        // alive.
        AppManager.getInstance().getStack().remove(this);
        super.onDestroy();
    }

    /**
     * 跳转并关闭当前页面
     */
    public void readyGoThenKill(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // The next screen is started first, then this one finishes and leaves the back stack.
        finish();
    }

    /**
     * 跳转并等待结果
     */
    public void readyGoForResult(Class<?> clazz, int requestCode) {
        // The result arrives in onActivityResult with this same requestCode.
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 修改状态栏颜色
     */
    public void initStatusBar(int color) {
        // setStatusBarColor only shows when the window draws the system bar backgrounds, so the
        // flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }
}
