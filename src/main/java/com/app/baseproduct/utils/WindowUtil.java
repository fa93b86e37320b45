/*
 * One switch for the translucent status-bar flag on an activity's window.
 */
package com.app.baseproduct.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window flags for screens.
 */
public class WindowUtil
{
    /**
     * Lets the layout draw under a translucent status bar, or takes that back.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent)
    {
        // With the flag set, content starts under the status bar; clearing it puts the content
        // below the bar again.
        if (translucent)
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        else
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
