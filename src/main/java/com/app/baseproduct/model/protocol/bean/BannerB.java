/*
 * Plain pair of image and target URL strings with getters and setters.
 */
package com.app.baseproduct.model.protocol.bean;

/**
 * A home banner of /api/banners: its image and the page it opens.
 */
public class BannerB {
    private String image_url;
    private String url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
