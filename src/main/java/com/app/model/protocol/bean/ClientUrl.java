/*
 * Splits a route string once, in the constructor. All three parts stay empty strings, never null,
 * when the url is null.
 */
package com.app.model.protocol.bean;

/**
 * A route such as "app://users/logout": module "users", detail "logout", full path
 * "users/logout". A query string after '?' is not part of the path.
 */
public class ClientUrl
{
    private String fullPath = "";
    private String module = "";
    private String moduleDetail = "";

    public ClientUrl(String url)
    {
        if (url == null)
        {
            return;
        }
        String path = url;
        int scheme = path.indexOf("://");
        if (scheme >= 0)
        {
            path = path.substring(scheme + 3);
        }
        int query = path.indexOf('?');
        if (query >= 0)
        {
            path = path.substring(0, query);
        }
        fullPath = path;
        // Only the first '/' splits: "shop/orders/9" gives module "shop" and detail "orders/9".
        // "home?tab=2" has no slash, so module and full path are both "home" and the detail stays
        // empty.
        int slash = path.indexOf('/');
        if (slash >= 0)
        {
            module = path.substring(0, slash);
            moduleDetail = path.substring(slash + 1);
        }
        else
        {
            module = path;
        }
    }

    public String getFullPath()
    {
        return fullPath;
    }

    public String getModule()
    {
        return module;
    }

    public String getModuleDetail()
    {
        return moduleDetail;
    }
}
