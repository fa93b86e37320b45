package com.umeng.analytics.a;

/**
 * Stand-in for one parameter of a request made through b_2 (the analytics SDK's own class can't
 * be had here): a name and its value.
 */
public class a_2
{
    final String a;
    final String b;

    public a_2(String name, String value)
    {
        this.a = name;
        this.b = value;
    }

    /** A parameter is valid when it has a name and a value. */
    public boolean f()
    {
        return a != null && a.length() > 0 && b != null;
    }
}
