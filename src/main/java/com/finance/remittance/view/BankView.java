package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.RecordsListP;

public interface BankView extends ClientIdListener {
    /**
     * Called after the banks in the response have replaced BankPresenter's list.
     */
    void showBankList(RecordsListP recordsListP);

}
