/*
 * Ties the function router given at construction to the process-wide RuntimeData. Config, context,
 * session id and current screen are read from RuntimeData, while navigation and push binding are
 * passed to the router.
 */
package com.app.controller;

import android.content.Context;

import com.app.callback.DataCallback;
import com.app.controller.impl.BaseFunctionRouter;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

/**
 * The app's session and its function router.
 */
public class AppController
{
    private BaseFunctionRouter functionRouter;

    public AppController(BaseFunctionRouter functionRouter)
    {
        this.functionRouter = functionRouter;
    }

    public BaseFunctionRouter getFunctionRouter()
    {
        return functionRouter;
    }

    public AppConfig getConfig()
    {
        return RuntimeData.getInstance().getAppConfig();
    }

    public Context getContext()
    {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * Stores the session id the server gave; callback, if any, gets it once stored.
     */
    public void updateSid(String sid, DataCallback<String> callback)
    {
        // The sid is stored before the callback runs, so the callback already sees the new value
        // through RuntimeData.getSid.
        RuntimeData.getInstance().setSid(sid);
        if (callback != null)
        {
            callback.dataCallback(sid);
        }
    }

    /**
     * Binds the push client id to the logged-in user.
     */
    public void bindCid()
    {
        functionRouter.bindCid();
    }

    /**
     * Whether the app has a live screen (the last one resumed is not destroyed).
     */
    public boolean isActive()
    {
        // Reads the static current activity, so this is true only after some screen has called
        // setCurrentActivity with a non-null value.
        return RuntimeData.getInstance().getCurrentActivity() != null;
    }

    public void openWeex(String url)
    {
        functionRouter.openWeex(url);
    }
}
