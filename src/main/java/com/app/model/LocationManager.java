/*
 * Wraps the system location service to give one answer at once, without waiting for a new fix.
 */
package com.app.model;

import android.content.Context;
import android.location.Location;

import com.app.callback.DataCallback;

/**
 * The device's location, from the system's last known fix.
 */
public class LocationManager
{
    private Context context;

    public LocationManager(Context context)
    {
        this.context = context;
    }

    /**
     * Hands {latitude, longitude} of the newest last known fix of any provider to the callback,
     * or null when there is none or the app may not read the location.
     */
    public void start(DataCallback<double[]> callback)
    {
        Location best = null;
        android.location.LocationManager manager = (android.location.LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager != null)
        {
            try
            {
                // getProviders(true) lists only enabled providers, and the newest fix by time
                // wins. Example: fixes at times 100 and 200 give the one at 200.
                for (String provider : manager.getProviders(true))
                {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime()))
                    {
                        best = location;
                    }
                }
            }
            catch (SecurityException e)
            {
                // Without location permission the lookup throws, and the answer is null even if
                // the loop had already found a fix.
                best = null;
            }
        }
        // The callback runs on the caller's thread before start returns, and it must not be null.
        callback.dataCallback(best == null ? null : new double[]{best.getLatitude(), best.getLongitude()});
    }
}
