/*
 * Everything one share page needs, as strings on top of BaseProtocol: the link and its QR image,
 * the sharer's uid, avatar, name and phone, a detail image, and the product's icon and name.
 * Nothing is computed; the screens read the fields as given.
 */
package com.app.baseproduct.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Answer of /api/share_histories/create: the share link, its QR code and what the share page shows.
 */
public class ShareQRCodeB extends BaseProtocol {
    /**
     * url is the share link itself, and qrcode_url is the image of its QR code.
     */
    private String url;
    private String qrcode_url;
    /**
     * The user id is a string here, so compare it as text.
     */
    private String uid;
    private String avatar_url;
    private String nickname;
    /**
     * Image shown on the share page, separate from the avatar and the product icon.
     */
    private String detail_img_url;
    private String mobile;
    /**
     * Product icon and name shown with the share.
     */
    private String product_icon_url;
    private String product_name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetail_img_url() {
        return detail_img_url;
    }

    public void setDetail_img_url(String detail_img_url) {
        this.detail_img_url = detail_img_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProduct_icon_url() {
        return product_icon_url;
    }

    public void setProduct_icon_url(String product_icon_url) {
        this.product_icon_url = product_icon_url;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
