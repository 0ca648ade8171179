/*
 * Finds launcher_imgView, casts it to ImageView and stores it in LauncherActivity's
 * mLauncherImgView; unbind clears that field again.
 */
package com.dradeno.circle.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradeno.circle.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target) {
        // The decor view is the root that is searched, so the activity's layout must already be
        // set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;

        target.mLauncherImgView = Utils.findRequiredViewAsType(source, R.id.launcher_imgView, "field 'mLauncherImgView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LauncherActivity target = this.target;
        // A second unbind throws instead of passing silently; nulling target is what marks the
        // binding as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLauncherImgView = null;
    }
}
