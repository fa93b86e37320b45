package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.protocol.AreaListP;

public interface TransferView extends ClientIdListener {
    void showAreas(AreaListP areas);

    void showRecords(RecordsListP recordsListP);

    /**
     * Receives the SMS token that came back with the SMS code sent to the phone.
     */
    void showSmsToken(String token);

    /**
     * Followed right after by a toast of the response's error reason.
     */
    void onSubmitSuccess();
}
