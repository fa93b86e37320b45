package com.umeng.analytics.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the analytics SDK's HTTP client (the SDK's own class can't be had here). Each call
 * performs the request and returns the response body, or null when the request fails.
 */
public class d
{
    /** GET. */
    public static String a(String url)
    {
        return request(url, null);
    }

    /** POST of a form-encoded body. */
    public static String a(String url, String body)
    {
        return request(url, body);
    }

    private static String request(String url, String body)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null)
            {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try
                {
                    out.write(body.getBytes("UTF-8"));
                }
                finally
                {
                    out.close();
                }
            }
            InputStream in = connection.getInputStream();
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1)
                {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
