// Stub: AndroidAutoSize's density conversion (AutoSize is not served): the design size
// (getSizeInDp, across the width or the height) fills the screen in each unit turned on.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeCompat {
    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt adapt) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        UnitsManager units = config.getUnitsManager();
        float screenSize = adapt.isBaseOnWidth() ? config.getScreenWidth() : config.getScreenHeight();
        float designSize = adapt.getSizeInDp();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = screenSize / designSize;
        if (units.isSupportDP()) {
            dm.density = density;
            dm.densityDpi = (int) (density * 160);
        }
        if (units.isSupportSP()) {
            dm.scaledDensity = density;
        }
        Subunits subunits = units.getSupportSubunits();
        if (subunits == Subunits.PT) dm.xdpi = density * 72f;
        else if (subunits == Subunits.IN) dm.xdpi = density;
        else if (subunits == Subunits.MM) dm.xdpi = density * 25.4f;
    }
}
