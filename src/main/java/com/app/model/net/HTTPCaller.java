/*
 * Sends HTTP GET, form POST and multipart POST calls and returns parsed answers. Every public
 * overload funnels into request with its own mix of flags. request checks the network on the
 * calling thread, then queues a task on a three-thread pool; that task sends the call through send
 * and parses the 2xx body. Success or failure always goes through deliver, which posts to the main
 * looper, so callbacks and screen notices never run on a worker thread.
 */
package com.app.model.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.callback.DataCallback;
import com.app.listener.ClientIdCallback;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the server off the main thread. Every request carries RuntimeData's headers (the sid) and
 * the headers it is given; the JSON answer is parsed with fastjson into the class given and handed
 * to the callback on the main thread. A failed call hands on null, after telling the current screen
 * (netUnable when there is no network, netUnablePrompt when the server can't be reached,
 * requestDataFail when the answer is bad).
 */
public class HTTPCaller
{
    private static final String TAG = "HTTPCaller";

    /**
     * These are the outcome codes a task hands to deliver: OK means result holds a parsed answer,
     * and each of the other three picks which screen method deliver calls.
     */
    private static final int OK = 0;
    private static final int NET_UNABLE = 1;
    private static final int NET_UNREACHABLE = 2;
    private static final int BAD_ANSWER = 3;

    private static HTTPCaller instance = null;

    /**
     * At most three calls run at once; later calls wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HTTPCaller Instance()
    {
        if (instance == null)
        {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public <T> void get(Class<T> cls, String url, DataCallback<T> callback)
    {
        get(cls, url, callback, true);
    }

    /**
     * @param notifyView whether a failure is also reported to the current screen; with false only
     *                   the callback hears of it (it gets null)
     */
    public <T> void get(Class<T> cls, String url, DataCallback<T> callback, boolean notifyView)
    {
        request(cls, null, url, null, false, null, false, callback, notifyView);
    }

    public <T> void get(Class<T> cls, String tag, String url, Map<String, String> headers,
                        DataCallback<T> callback)
    {
        request(cls, tag, url, headers, false, null, false, callback, true);
    }

    public <T> void post(Class<T> cls, String url, List<NameValuePair> params, DataCallback<T> callback)
    {
        request(cls, null, url, null, true, params, false, callback, true);
    }

    /**
     * @param params the form fields, or null for an empty body
     */
    public <T> void post(Class<T> cls, String tag, String url, Map<String, String> headers,
                         List<NameValuePair> params, DataCallback<T> callback)
    {
        request(cls, tag, url, headers, true, params, false, callback, true);
    }

    /**
     * Posts multipart/form-data: a pair made with isFile is sent as the file at the path in its
     * value (left out when the path is empty), the others as text fields.
     */
    public <T> void postFile(Class<T> cls, String url, List<NameValuePair> params, DataCallback<T> callback)
    {
        request(cls, null, url, null, true, params, true, callback, true);
    }

    private <T> void request(final Class<T> cls, String tag, final String url,
                             final Map<String, String> headers, final boolean isPost,
                             final List<NameValuePair> params, final boolean multipart,
                             final DataCallback<T> callback, final boolean notifyView)
    {
        MLog.d(TAG, (tag == null ? "" : tag + " ") + url);
        // The check runs on the calling thread before anything is queued. With no network the call
        // fails at once, but it still reports through deliver, so the callback runs later on the
        // main thread, never inside this call.
        if (!Util.isNetworkAvailable(RuntimeData.getInstance().getContext()))
        {
            deliver(callback, null, NET_UNABLE, notifyView);
            return;
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                T result = null;
                int failure = OK;
                try
                {
                    // send returns null for a non-2xx status, and that lands in BAD_ANSWER below.
                    // So an HTTP 500, for example, reports requestDataFail rather than
                    // netUnablePrompt. A parse that yields null is treated the same way.
                    String body = send(url, headers, isPost, params, multipart);
                    result = body == null ? null : JSON.parseObject(body, cls);
                    if (result == null)
                    {
                        failure = BAD_ANSWER;
                    }
                }
                catch (IOException e)
                {
                    MLog.e(TAG, url + ": " + e);
                    // Timeouts, refused connections and an upload file that can't be opened all
                    // arrive as IOException and become NET_UNREACHABLE. Only IOException and
                    // JSONException are turned into failure codes here.
                    failure = NET_UNREACHABLE;
                }
                catch (JSONException e)
                {
                    MLog.e(TAG, url + ": " + e);
                    failure = BAD_ANSWER;
                }
                deliver(callback, result, failure, notifyView);
            }
        });
    }

    /**
     * Returns the body of a 2xx answer, null for any other status.
     */
    private String send(String url, Map<String, String> headers, boolean isPost, List<NameValuePair> params,
                        boolean multipart) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // RuntimeData's headers are set first and the caller's after them. setRequestProperty
            // replaces an existing value, so a caller header with the same name wins over the
            // runtime one.
            for (Map.Entry<String, String> header : RuntimeData.getInstance().getHeaders().entrySet())
            {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (headers != null)
            {
                for (Map.Entry<String, String> header : headers.entrySet())
                {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Content-Type is set after both header loops, so for a POST it always replaces any
            // Content-Type a caller passed. It must be set before getOutputStream, because once
            // the connection is opened its request properties can no longer change.
            if (isPost)
            {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (multipart)
                {
                    // The boundary must not occur in the body; the millisecond count makes it
                    // differ on each call.
                    String boundary = "----HTTPCaller" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    writeMultipart(conn.getOutputStream(), boundary, params);
                }
                else
                {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(formBody(params).getBytes("UTF-8"));
                    out.close();
                }
            }
            // getResponseCode sends the request if nothing has been sent yet, so a GET, which
            // never opens the output stream, goes out here.
            int code = conn.getResponseCode();
            // Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, while 304
            // gives 3 and 404 gives 4, and both make send return null.
            if (code / 100 != 2)
            {
                MLog.e(TAG, url + ": HTTP " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        }
        finally
        {
            conn.disconnect();
        }
    }

    /**
     * Names and values are URL-encoded as UTF-8 and joined by '&'; a null value leaves just
     * "name=". For example, ("q","a b") and ("p",null) give "q=a+b&p=". Null or empty params give
     * an empty body. isFile is not read here, so a file pair posted this way sends its path as
     * text.
     */
    private static String formBody(List<NameValuePair> params) throws IOException
    {
        StringBuilder body = new StringBuilder();
        if (params != null)
        {
            for (NameValuePair pair : params)
            {
                if (body.length() > 0)
                {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null)
                {
                    body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        }
        return body.toString();
    }

    /**
     * Each pair becomes a part opened by "--" plus the boundary, and a final "--boundary--" line
     * ends the body. A text part is its Content-Disposition line, a blank line, then the value
     * exactly as given followed by CRLF; a null value is sent as empty.
     */
    private static void writeMultipart(OutputStream out, String boundary, List<NameValuePair> params)
            throws IOException
    {
        if (params != null)
        {
            for (NameValuePair pair : params)
            {
                String value = pair.getValue() == null ? "" : pair.getValue();
                if (pair.isFile())
                {
                    if (TextUtils.isEmpty(value))
                    {
                        continue;
                    }
                    // The part's filename is only the last path element. Its Content-Type is
                    // guessed from the extension, falling back to application/octet-stream. A path
                    // that can't be opened throws FileNotFoundException, which fails the whole
                    // request.
                    File file = new File(value);
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                            + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try
                    {
                        copy(in, out);
                    }
                    finally
                    {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                else
                {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                            + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
                }
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Copies everything from in to out in 8 KB chunks until read returns -1. Neither stream is
     * closed here; the callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, n);
        }
    }

    /**
     * On the main thread: a failure goes to the current screen first, then the callback gets the
     * result (null on failure).
     */
    private <T> void deliver(final DataCallback<T> callback, final T result, final int failure,
                             final boolean notifyView)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The screen is looked up when the answer arrives, not when the call was made. A
                // failure therefore goes to whichever activity is on top at that moment, and only
                // if it implements ClientIdCallback.
                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                if (failure != OK && notifyView && activity instanceof ClientIdCallback)
                {
                    ClientIdCallback view = (ClientIdCallback) activity;
                    if (failure == NET_UNABLE)
                    {
                        view.netUnable();
                    }
                    else if (failure == NET_UNREACHABLE)
                    {
                        view.netUnablePrompt();
                    }
                    else
                    {
                        view.requestDataFail(null);
                    }
                }
                // A null callback is allowed; the screen notice above still happens.
                if (callback != null)
                {
                    callback.dataCallback(result);
                }
            }
        });
    }
}
