/*
 * Holds the two strings of that answer on top of BaseProtocol, with one getter and setter each;
 * nothing is checked or derived.
 */
package com.app.baseproduct.model;

import com.app.model.protocol.BaseProtocol;

/**
 * Answer of /api/users/apprentice_info: the invite link and the text shared with it.
 */
public class ShareDetailsP extends BaseProtocol {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
