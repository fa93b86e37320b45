package com.app.controller.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.SimpleCoreActivity;
import com.app.callback.DataCallback;
import com.app.controller.AppController;
import com.app.core.AppContext;
import com.app.listener.FunctionCallback;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;

/**
 * The app's functions as the core and the pages reach them. The app subclasses it, does the
 * server work and names its screens (routeIntent).
 *
 * openWeex routes: url://path → the page at the server's /path (url://host/path of an address
 * with a host → http://host/path), urls://X → https://X, both in a web screen; js://X (links that
 * open the app) → app://X; app://route → the app's screen for route; anything else (http(s),
 * alipays:, weixin:) → the system (ACTION_VIEW).
 */
public class BaseFunctionRouter
{
    /** The route that logs the user out and shows the login screen. */
    protected static final String LOGOUT_ROUTE = "app://users/logout";

    /**
     * The screen of an app:// route (without its query), or null when the app has none.
     */
    protected Intent routeIntent(String route)
    {
        // When this returns null, openWeex logs the route and opens nothing, and needLogin only
        // clears the session.
        return null;
    }

    /**
     * The intent that opens cls with form.
     */
    protected Intent screen(Class<?> cls, Form form)
    {
        return SimpleCoreActivity.formIntent(RuntimeData.getInstance().getContext(), cls, form);
    }

    /**
     * Starts intent from the current screen, or in a new task when no screen is in front.
     */
    private void startScreen(Intent intent)
    {
        // An Activity context is preferred so the new screen joins the current task; Android
        // requires FLAG_ACTIVITY_NEW_TASK when starting from the application context instead.
        Context context = RuntimeData.getInstance().getCurrentActivity();
        if (context == null)
        {
            context = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public AppController getController()
    {
        return AppContext.getAppController();
    }

    public void openWeex(String url)
    {
        // Null and empty links are ignored.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        if (url.startsWith("url://"))
        {
            String address = url.substring("url://".length());
            String host = address.split("[/?]")[0];
            if (host.contains(".") || host.contains(":"))
            {
                openWebView("http://" + address, false);
            }
            else
            {
                openWebView(RuntimeData.getInstance().getURL("/" + address), true);
            }
        }
        else if (url.startsWith("urls://"))
        {
            openWebView("https://" + url.substring("urls://".length()), false);
        }
        else if (url.startsWith("js://"))
        {
            openWeex("app://" + url.substring("js://".length()));
        }
        else if (url.startsWith("app://"))
        {
            String route = url.split("\\?")[0];
            if (route.equals(LOGOUT_ROUTE))
            {
                needLogin("", "");
                return;
            }
            Intent intent = routeIntent(route);
            if (intent == null)
            {
                MLog.w("XX", "no screen for " + url);
            }
            else
            {
                startScreen(intent);
            }
        }
        else
        {
            // Any other scheme is handed to the system, which picks the app that handles the Uri.
            startScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void openWebView(String url, boolean needSidOrCidKey)
    {
        // Hands the url to the system as an ACTION_VIEW intent. needSidOrCidKey is not read here,
        // so a sid is added only by the Class overload or by an override.
        startScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens url in the web screen cls.
     *
     * @param needSidOrCidKey the page is the app's server's: it gets the session id (query sid)
     */
    public void openWebView(Class<?> cls, String url, boolean needSidOrCidKey)
    {
        if (needSidOrCidKey)
        {
            // Appends with & when the url already has a query, else with ?; the sid is
            // percent-encoded. Example: page?a=1 becomes page?a=1&sid= followed by the encoded
            // sid.
            url += (url.contains("?") ? "&" : "?") + "sid=" + Uri.encode(RuntimeData.getInstance().getSid());
        }
        WebForm form = new WebForm();
        form.setUrl(url);
        startScreen(screen(cls, form));
    }

    /**
     * The user must log in (again): the session ends and the login screen replaces every screen.
     * title and content describe why; no screen shows them here.
     */
    public void needLogin(String title, String content)
    {
        // The sid is cleared first, so the session ends even when the app has no login screen;
        // getHeaders then sends no sid header.
        RuntimeData.getInstance().setSid("");
        Intent intent = routeIntent(LOGOUT_ROUTE);
        if (intent != null)
        {
            // CLEAR_TASK together with NEW_TASK removes every existing screen of the task, so back
            // does not return to a logged-in page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startScreen(intent);
        }
    }

    /**
     * The server ended this session (push); the app's router sends the user to log in.
     */
    public void accountOffline(String message)
    {
    }

    public void showTips(Object msg)
    {
        if (msg != null)
        {
            // Any object is shown via String.valueOf; the application context lets the toast
            // appear with no screen in front.
            Toast.makeText(RuntimeData.getInstance().getContext(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A link a page opens: true when the app handled it (everything but http(s)), false when the
     * page loads it.
     */
    public boolean shouldOverrideUrlLoading(String url)
    {
        return !url.startsWith("http:") && !url.startsWith("https:");
    }

    /**
     * Whether the web screen closes at once instead of going back in its history.
     */
    public boolean handleUrl(String url)
    {
        return false;
    }

    /**
     * The app went to the background (true) or came to the front (false).
     */
    public void setBacked(boolean backed)
    {
    }

    public void beforeAppStart()
    {
    }

    public void bindCid()
    {
    }

    public void bindCidToServer()
    {
    }

    public void share(ShareB data)
    {
    }

    public void checkUpdate(boolean nowNotify, DataCallback<UpdateP> callback)
    {
    }

    /**
     * Activates the device with the server.
     */
    public void ACT(DataCallback<GeneralResultP> callback)
    {
    }

    public void pushStats(String pageid, String action, String label, DataCallback<GeneralResultP> callback)
    {
    }

    public void getProtocolUrls(DataCallback<ProtocolUrlListP> callback)
    {
    }

    public boolean startBalancePay(PayForm form)
    {
        return false;
    }

    public boolean startAlipay(PayForm form)
    {
        return false;
    }

    public boolean startWXPay(PayForm form)
    {
        return false;
    }

    public void openAppFunction(String url, String tag, FunctionCallback callback)
    {
    }

    public void openJsByClickPush(String pushId)
    {
    }

    public void getConfigByKey(String key, FunctionCallback callback)
    {
    }

    public void accountLock()
    {
    }

    public void deviceLock()
    {
    }
}
