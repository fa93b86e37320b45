/*
 * Holds one notification's details as a plain bean. Every field keeps its Java default (0 or null)
 * until a setter fills it. Serializable lets the whole object travel as an extra in an Intent or
 * Bundle.
 */
package com.app.model.form;

import java.io.Serializable;

/**
 * A shown notification: its id, the route its tap opens and the push it came from.
 */
public class NotificationForm implements Serializable
{
    private int id;
    private String client_url;
    private String pushId;
    private int type;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getClient_url()
    {
        return client_url;
    }

    public void setClient_url(String client_url)
    {
        this.client_url = client_url;
    }

    public String getPushId()
    {
        return pushId;
    }

    public void setPushId(String pushId)
    {
        this.pushId = pushId;
    }

    public int getType()
    {
        return type;
    }
}
