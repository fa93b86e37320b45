/*
 * One type for two lists: a bank from the bank list uses id and name, and a bound account uses the
 * card tail, bank name and images. Fields that a list does not fill stay at their defaults.
 */
package com.app.baseproduct.model.protocol.bean;

/**
 * A bank of /api/withdraw_histories/banks (id, name) or a bound account of
 * /api/withdraw_histories/user_account_bank (id, card tail, bank name, images).
 */
public class BankB {
    private int id;
    private String name;
    /**
     * The card's last digits are kept as text, so a tail with leading zeros keeps them.
     */
    private String four_num;
    private String account_bank_name;
    /**
     * bg_image_url and icon_url are image addresses for showing the bound card.
     */
    private String bg_image_url;
    private String icon_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFour_num() {
        return four_num;
    }

    public void setFour_num(String four_num) {
        this.four_num = four_num;
    }

    public String getAccount_bank_name() {
        return account_bank_name;
    }

    public void setAccount_bank_name(String account_bank_name) {
        this.account_bank_name = account_bank_name;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }

    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
