package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.protocol.LoanProductP;

/**
 * Loan products and credit cards arrive through separate callbacks of the same type.
 */
public interface LoanProductView extends ClientIdListener {
    void showLoanProduct(LoanProductP loanProductP);

    void showCreditCards(LoanProductP loanProductP);
}
