/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig, which no registry here serves: it accepts the unit
 * settings that BaseApplication makes; the stand-in scales nothing.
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

        public UnitsManager setSupportDP(boolean supportDP) {
            return this;
        }

        public UnitsManager setSupportSubunits(Subunits supportSubunits) {
            return this;
        }
    }
}
