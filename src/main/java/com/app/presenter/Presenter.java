/*
 * Gives subclasses empty lifecycle hooks to override, plus two network helpers that take the
 * context from RuntimeData.
 */
package com.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.app.listener.ClientIdCallback;
import com.app.model.RuntimeData;
import com.app.util.Util;

/**
 * Base of every presenter: the screen it works for and the network it needs.
 */
public class Presenter
{
    public ClientIdCallback getClientIdCallback()
    {
        // The base has no screen to report to and returns null, so callers must allow for null.
        return null;
    }

    public void attach(Context context)
    {
    }

    public void detach()
    {
    }

    /**
     * Result of a screen this presenter started; the activity hands it on after setActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public boolean isNetAvailable()
    {
        return Util.isNetworkAvailable(RuntimeData.getInstance().getContext());
    }

    /**
     * Apps may not switch the network on themselves: this opens the system's network settings.
     */
    public void openNet()
    {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The context from RuntimeData need not be an activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }
}
