package com.sdsmdg.harjot.crollerTest.utilities;

import android.content.Context;

/** Stand-in of the Croller library's Utils: only the dp-to-pixel conversion the kit calls. */
public class Utils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
