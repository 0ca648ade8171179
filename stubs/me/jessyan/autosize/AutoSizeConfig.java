/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig, which no registry here serves: it keeps the unit
 * settings that BaseApplication makes.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.Subunits;

public class AutoSizeConfig {
    private static AutoSizeConfig sInstance;
    private final UnitsManager mUnitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSizeConfig();
        }
        return sInstance;
    }

    public UnitsManager getUnitsManager() {
        return mUnitsManager;
    }

    public static class UnitsManager {
        private boolean mSupportDP;
        private Subunits mSupportSubunits;

        public UnitsManager setSupportDP(boolean supportDP) {
            mSupportDP = supportDP;
            return this;
        }

        public UnitsManager setSupportSubunits(Subunits supportSubunits) {
            mSupportSubunits = supportSubunits;
            return this;
        }
    }
}
