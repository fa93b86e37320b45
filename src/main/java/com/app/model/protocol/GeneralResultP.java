/*
 * Adds error_url to the envelope for calls whose answer carries nothing else; it stays null when
 * the answer omits it.
 */
package com.app.model.protocol;

/**
 * Answer of a call that returns no data of its own; error_url says where to go next.
 */
public class GeneralResultP extends BaseProtocol
{
    private String error_url;

    public String getError_url()
    {
        return error_url;
    }

    public void setError_url(String error_url)
    {
        this.error_url = error_url;
    }
}
