package com.umeng.analytics.a;

/**
 * Stand-in for the analytics SDK's error of an invalid request (the SDK's own class can't be had
 * here).
 */
public class c extends Exception
{
    public c(String message)
    {
        super(message);
    }
}
