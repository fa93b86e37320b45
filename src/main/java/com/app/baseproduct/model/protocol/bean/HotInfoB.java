/*
 * Three display strings per entry; nothing here parses the amount or the time.
 */
package com.app.baseproduct.model.protocol.bean;

/**
 * An entry of /api/users/toast: who got how much, and when.
 */
public class HotInfoB {
    private String nickname;
    /**
     * The amount stays text exactly as the answer gave it, so no rounding or number format is
     * applied here.
     */
    private String amount;
    private String time_at_text;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime_at_text() {
        return time_at_text;
    }

    public void setTime_at_text(String time_at_text) {
        this.time_at_text = time_at_text;
    }
}
