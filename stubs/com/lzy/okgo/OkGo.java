/*
 * Stand-in for OkGo, which no registry here serves: only the init that BaseApplication calls.
 */
package com.lzy.okgo;

import android.app.Application;

public class OkGo {
    private static OkGo sOkGo;
    private Application mContext;

    public static OkGo getInstance() {
        if (sOkGo == null) {
            sOkGo = new OkGo();
        }
        return sOkGo;
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }
}
