/*
 * Finds the five views of ScanCodeActivity's layout by id, casts each one to its field's type and
 * stores it in that field. unbind then clears all five, so the activity no longer holds any of
 * them.
 */
package com.dradeno.circle.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dradeno.circle.R;

public class ScanCodeActivity_ViewBinding implements Unbinder {
    private ScanCodeActivity target;

    @UiThread
    public ScanCodeActivity_ViewBinding(ScanCodeActivity target) {
        // The window's decor view is the root that is searched, so the layout must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanCodeActivity_ViewBinding(ScanCodeActivity target, View source) {
        this.target = target;

        // The QRCodeView sits under the id mZXingView, which differs from its field name. The
        // quoted string only names the field in the error raised when a view is missing or has
        // another type.
        target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.mZXingView, "field 'mQRCodeView'", QRCodeView.class);
        target.iBtnAtlas = Utils.findRequiredViewAsType(source, R.id.iBtn_Atlas, "field 'iBtnAtlas'", ImageButton.class);
        target.iBtnLight = Utils.findRequiredViewAsType(source, R.id.iBtn_Light, "field 'iBtnLight'", ImageView.class);
        target.mIBtn_Back = Utils.findRequiredViewAsType(source, R.id.iBtn_Back, "field 'mIBtn_Back'", ImageView.class);
        target.mTvInputCode = Utils.findRequiredViewAsType(source, R.id.tv_scan_input_code, "field 'mTvInputCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanCodeActivity target = this.target;
        // Calling unbind a second time throws; nulling target first is what marks the bindings as
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQRCodeView = null;
        target.iBtnAtlas = null;
        target.iBtnLight = null;
        target.mIBtn_Back = null;
        target.mTvInputCode = null;
    }
}
