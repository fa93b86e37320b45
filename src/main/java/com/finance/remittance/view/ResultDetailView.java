package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.model.protocol.GeneralResultP;

public interface ResultDetailView extends ClientIdListener {
    void showResult(GeneralResultP resultP);

    void showResultDetail(GeneralResultP generalResultP);

    /**
     * The sms_token that came back with a sent SMS code.
     */
    void showSmsToken(String message);
}
