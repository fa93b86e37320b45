package com.umeng.analytics.a;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the analytics SDK's request builder (the SDK's own class can't be had here).
 */
public class g
{
    /**
     * @return [0] the url (the host; empty when there is none) and [1] the body: the parameters
     *         form-encoded, empty (a GET) when there are none
     */
    public static String[] a(Context context, String host, a_2[] params) throws UnsupportedEncodingException
    {
        StringBuilder body = new StringBuilder();
        if (params != null)
        {
            for (a_2 param : params)
            {
                if (body.length() > 0)
                {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.a, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.b, "UTF-8"));
            }
        }
        return new String[] {host == null ? "" : host, body.toString()};
    }
}
