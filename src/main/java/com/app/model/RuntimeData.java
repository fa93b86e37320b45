/*
 * Keeps the process's shared state. Context, current screen, config, the activation flag and the
 * pending start callback live in static fields. The session id, push client id and server url are
 * read and written through SPManager on every call. getURL and getHeaders build request pieces
 * from that state, and initLazy runs the first activation through the function router. init must
 * run first, because getURL needs the stored context.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.callback.DataCallback;
import com.app.core.AppContext;
import com.app.model.protocol.GeneralResultP;
import com.app.util.SPManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide runtime state. The state is static, so RuntimeData.getInstance() and a subclass's
 * own instance read and write the same session.
 */
public class RuntimeData
{
    private static RuntimeData instance = null;

    private static Context context;
    private static Activity currentActivity;
    /**
     * Defaults to an empty AppConfig until init, so getHeaders can read api_version before init.
     */
    private static AppConfig appConfig = new AppConfig();
    private static boolean act = false;
    private static DataCallback<Boolean> startCallback = null;

    /**
     * Unlike the other fields, isInit belongs to each instance; initLazy sets it on the instance
     * it was called on.
     */
    public boolean isInit = false;

    public static RuntimeData getInstance()
    {
        if (instance == null)
        {
            instance = new RuntimeData();
        }
        return instance;
    }

    public void init(Context ctx, AppConfig config)
    {
        // The application context is stored so no screen is held after it closes.
        context = ctx.getApplicationContext();
        appConfig = config;
    }

    /**
     * 首次请求配置: activates the device (the router's ACT, which stores the sid). When the server
     * accepts, isInit turns true and the screen waiting for the start step (setStartCallback) is
     * told. A failed answer changes nothing; the request has already told the screen.
     */
    public void initLazy()
    {
        AppContext.getFunctionRouter().ACT(new DataCallback<GeneralResultP>()
        {
            @Override
            public void dataCallback(GeneralResultP result)
            {
                if (result != null && result.isErrorNone())
                {
                    isInit = true;
                    if (startCallback != null)
                    {
                        DataCallback<Boolean> callback = startCallback;
                        // The field is cleared before the call so the waiting screen is told only
                        // once; initLazy does not call a callback that is set after this answer.
                        startCallback = null;
                        callback.dataCallback(true);
                    }
                }
            }
        });
    }

    /**
     * The screen that waits for the start step (initLazy) to end.
     */
    public void setStartCallback(DataCallback<Boolean> callback)
    {
        startCallback = callback;
    }

    public Context getContext()
    {
        return context;
    }

    public AppConfig getAppConfig()
    {
        return appConfig;
    }

    public Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity)
    {
        currentActivity = activity;
    }

    public String getSid()
    {
        return SPManager.getInstance().getString("sid");
    }

    public void setSid(String sid)
    {
        SPManager.getInstance().putString("sid", sid);
    }

    public String getCid()
    {
        return SPManager.getInstance().getString("cid");
    }

    public String getCidFrom()
    {
        return SPManager.getInstance().getString("cid_from");
    }

    public void setCid(String cid, String from)
    {
        SPManager.getInstance().putString("cid", cid);
        // The id and where it came from are written together so they stay paired.
        SPManager.getInstance().putString("cid_from", from);
    }

    public boolean isAct()
    {
        return act;
    }

    public void setAct(boolean isAct)
    {
        act = isAct;
    }

    /**
     * The server's base URL: the "server_url" setting, else the server_url resource, which points
     * at this machine.
     */
    public String getURL(String path)
    {
        String base = SPManager.getInstance().getString("server_url");
        if (TextUtils.isEmpty(base))
        {
            base = context.getString(com.app.core.R.string.server_url);
        }
        // The base and path are simply joined, so path must start with a slash: a base B and a
        // path /news give B/news.
        return base + path;
    }

    /**
     * Headers every request of the session carries.
     */
    public Map<String, String> getHeaders()
    {
        Map<String, String> headers = new HashMap<String, String>();
        String sid = getSid();
        if (!TextUtils.isEmpty(sid))
        {
            // After needLogin stores an empty sid, requests carry no sid header.
            headers.put("sid", sid);
        }
        // This header is always sent, and it is empty unless the config sets a version.
        headers.put("api_version", appConfig.api_version);
        return headers;
    }
}
