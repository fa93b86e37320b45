/*
 * Plain bean filled from a push payload, with each field taking the JSON key of the same name.
 * Fields the payload lacks keep their default: null, or 0 for created_at. Nothing here checks the
 * values, so client_url may be null or empty, and readers must allow for that.
 */
package com.app.model.protocol;

/**
 * A push message, parsed with fastjson from the push payload. client_url routes it (see
 * bean.ClientUrl); push_type "notification" marks a message for the notification bar.
 */
public class MsgP
{
    private String client_url;
    private String push_type;
    private int created_at;
    private String id;
    private String icon_url;
    private String title;
    private String body;
    private String sid;

    public String getClient_url()
    {
        return client_url;
    }

    public void setClient_url(String client_url)
    {
        this.client_url = client_url;
    }

    public String getPush_type()
    {
        return push_type;
    }

    public void setPush_type(String push_type)
    {
        this.push_type = push_type;
    }

    public int getCreated_at()
    {
        return created_at;
    }

    public void setCreated_at(int created_at)
    {
        this.created_at = created_at;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getIcon_url()
    {
        return icon_url;
    }

    public void setIcon_url(String icon_url)
    {
        this.icon_url = icon_url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    @Override
    public String toString()
    {
        return "client_url:" + client_url + ",push_type:" + push_type + ",created_at:" + created_at + ",id:" + id
                + ",icon_url:" + icon_url + ",title:" + title + ",body:" + body;
    }
}
