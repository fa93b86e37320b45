/*
 * Pushes an unread count to launchers that listen for the badge broadcast. The launcher activity
 * of this package names the icon the count belongs to.
 */
package com.app.baseproduct.helper;

import android.content.Context;
import android.content.Intent;

/**
 * The unread-count badge on the launcher icon. Android has no public API for a badge number, so
 * update() sends the broadcast "android.intent.action.BADGE_COUNT_UPDATE" that some launchers
 * read; launchers that don't know it ignore it, and nothing else changes. The icon resource is not
 * needed for that broadcast.
 */
public class ScreenSize
{
    private final Context context;
    private final int count;

    public ScreenSize(Context context, int count, int iconResourceId)
    {
        this.context = context;
        this.count = count;
    }

    public void update()
    {
        // The launch intent gives the activity shown as the app's icon; its class name tells the
        // launcher which icon to badge.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher entry there is no icon to badge, so no broadcast is sent.
        if (launch == null || launch.getComponent() == null)
        {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // count is sent as given: 0 normally clears the badge, and other numbers are not checked
        // or capped.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
