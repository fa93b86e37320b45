/*
 * Holds the process-wide core objects in static fields: the AppController built by init and a
 * lazily made ImagePresenter. init must run before the controller getters are useful. It first
 * fills RuntimeData with the context and config, then wraps the router. The constructor records
 * the instance, so getInstance returns the last AppContext created.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.controller.AppController;
import com.app.controller.impl.BaseFunctionRouter;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.presenter.ImagePresenter;

/**
 * The app as the core sees it. The Application creates the one instance (the app's subclass) and
 * calls init with its config and function router.
 */
public class AppContext
{
    private static AppContext instance = null;
    private static AppController appController = null;
    private static ImagePresenter imagePresenter = null;

    /** Set by the main screen when it is created. */
    private boolean state = false;

    public AppContext()
    {
        instance = this;
    }

    public static AppContext getInstance()
    {
        return instance;
    }

    public void init(Context context, AppConfig config, BaseFunctionRouter router)
    {
        RuntimeData.getInstance().init(context, config);
        appController = new AppController(router);
    }

    public static AppController getAppController()
    {
        return appController;
    }

    public static BaseFunctionRouter getFunctionRouter()
    {
        // Throws NullPointerException before init, because appController is still null then.
        return appController.getFunctionRouter();
    }

    public static ImagePresenter getImagePresenter()
    {
        if (imagePresenter == null)
        {
            // Made on first use and then shared by every caller.
            imagePresenter = new ImagePresenter(-1);
        }
        return imagePresenter;
    }

    public AppConfig getAppConfig()
    {
        return RuntimeData.getInstance().getAppConfig();
    }

    public AppController getController()
    {
        return appController;
    }

    /**
     * A setting from the manifest's application meta-data (e.g. "wxpay_appid"), or null.
     *
     * @param asString hand the value on as a String (a number-like value is parsed as a number)
     */
    public Object getConfig(String key, boolean asString)
    {
        Context context = RuntimeData.getInstance().getContext();
        try
        {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get returns the value in the type the manifest parse produced. asString only
            // converts a non-null result with String.valueOf, so a missing key stays null.
            Object value = meta == null ? null : meta.get(key);
            return asString && value != null ? String.valueOf(value) : value;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A failed package lookup yields null, the same as a missing key.
            return null;
        }
    }

    /**
     * Closes every screen of the app's task.
     */
    public void exitApp()
    {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null)
        {
            // finishAffinity closes this screen and those below it with the same affinity; with no
            // screen in front nothing happens.
            current.finishAffinity();
        }
    }

    public void setState(boolean state)
    {
        this.state = state;
    }
}
