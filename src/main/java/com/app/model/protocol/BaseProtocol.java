/*
 * Holds the error code, the reason text and the sid that every server answer carries; subclasses
 * add the fields of each call.
 */
package com.app.model.protocol;

/**
 * The envelope of every server answer.
 */
public class BaseProtocol
{
    public static final int ERROR_NONE = 0;

    /**
     * Starts at -1 rather than ERROR_NONE, so an answer that lacks an error field never passes
     * isErrorNone.
     */
    private int error = -1;
    private String error_reason;
    private String sid;

    public int getError()
    {
        return error;
    }

    public void setError(int error)
    {
        this.error = error;
    }

    public String getError_reason()
    {
        return error_reason;
    }

    public void setError_reason(String error_reason)
    {
        this.error_reason = error_reason;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public boolean isErrorNone()
    {
        return error == ERROR_NONE;
    }
}
