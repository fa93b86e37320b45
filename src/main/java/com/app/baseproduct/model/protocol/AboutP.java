/*
 * Two-string holder on top of BaseProtocol; the snake_case field names match the answer's keys.
 */
package com.app.baseproduct.model.protocol;

import com.app.model.protocol.BaseProtocol;

/**
 * Answer of /api/product_channels/about: the about text and the customer-service phone.
 */
public class AboutP extends BaseProtocol {
    private String introduces;
    /**
     * The phone number is kept as text, so leading zeros and separators are kept.
     */
    private String service_phone;

    public String getIntroduces() {
        return introduces;
    }

    public void setIntroduces(String introduces) {
        this.introduces = introduces;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }
}
