/*
 * Single-method callback that receives an untyped result object.
 */
package com.app.listener;

/**
 * Answer of an app function opened through the router.
 */
public interface FunctionCallback
{
    void onResult(Object result);
}
