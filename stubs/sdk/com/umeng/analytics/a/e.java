package com.umeng.analytics.a;

/**
 * Stand-in for the analytics SDK's response of a request made through b_2 (the SDK's own class
 * can't be had here): the status, and the message, data or failure that came with it.
 */
public class e
{
    public final int status;
    public final Exception exception;
    public String msg;
    public String data;

    public e(int status)
    {
        this(status, null);
    }

    public e(int status, Exception exception)
    {
        this.status = status;
        this.exception = exception;
    }

    public void a(String msg)
    {
        this.msg = msg;
    }

    public void b(String data)
    {
        this.data = data;
    }
}
