/*
 * Holds one image URL per poster.
 */
package com.app.baseproduct.model.protocol.bean;

/**
 * A poster of /api/posters.
 */
public class PosterB {
    private String icon_url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
