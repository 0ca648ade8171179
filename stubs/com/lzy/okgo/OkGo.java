/*
 * Stand-in for OkGo, which no registry here serves: only the init that BaseApplication calls; the
 * app's own requests do not go through it.
 */
package com.lzy.okgo;

import android.app.Application;

public class OkGo {
    private static OkGo sOkGo;

    public static OkGo getInstance() {
        if (sOkGo == null) {
            sOkGo = new OkGo();
        }
        return sOkGo;
    }

    public OkGo init(Application app) {
        // Ignores app, whereas OkGo's own init keeps it as its context.
        return this;
    }
}
