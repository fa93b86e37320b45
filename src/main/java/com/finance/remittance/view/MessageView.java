package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.MessageP;

public interface MessageView extends ClientIdListener {
    void showMessage(MessageP messageP);

    /**
     * A page of site messages has been added to the presenter's list.
     */
    void showSiteMessages();
}
