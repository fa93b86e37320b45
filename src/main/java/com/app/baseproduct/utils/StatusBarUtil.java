/*
 * Sets a solid status-bar colour and picks light or dark status-bar icons from the current bar
 * colour. Each step is skipped on systems too old for the API it uses.
 */
package com.app.baseproduct.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar colour for screens that are not full screen (API 21 and up; older systems keep theirs).
 */
public class StatusBarUtil
{
    public static void setStatusBarColor(Activity activity, int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            // A translucent status bar would hide the solid colour, so that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window draws the bar's background only with this flag; without it
            // setStatusBarColor shows no change.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Dark status-bar icons on a light status bar, light ones on a dark bar (API 23 and up).
     */
    public static void adjustStatusBar(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            // The current flags are read first so only the light-bar bit changes and the others
            // are kept.
            int flags = decor.getSystemUiVisibility();
            // Luminance runs from 0 for black to 1 for white. White gives 1.0, above 0.5, so dark
            // icons; a dark grey near 0.2 keeps light icons.
            if (ColorUtils.calculateLuminance(window.getStatusBarColor()) > 0.5)
            {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else
            {
                // Clearing the bit brings back light icons when a dark colour replaces a light
                // one.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
