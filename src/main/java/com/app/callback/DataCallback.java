/*
 * Base for one-shot results: subclasses override dataCallback, whose default body does nothing.
 */
package com.app.callback;

/**
 * Result of an asynchronous call. The caller overrides dataCallback and calls super first;
 * HTTPCaller hands every answer, or null when there is none, to it on the main thread.
 */
public class DataCallback<T>
{
    public void dataCallback(T obj)
    {
    }
}
