/*
 * Pages loan products and credit cards from ApiService into a LoanProductView, one list per
 * method. Each method builds its callback on first use and reuses it. The callback stores the last
 * successful response as the cursor for the next page. A non-refresh call with no cursor, or with
 * a cursor on the last page, posts to emptyHandler instead of sending a request. Every call starts
 * the loading state, and either the callback or the handler ends it.
 */
package com.finance.remittance.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.finance.remittance.view.LoanProductView;

/**
 * Drives two separately paged lists, the loan products and the credit cards. Each list keeps its
 * own last page and its own callback.
 */
public class LoanProductPresenter extends BasePresenter {

    private LoanProductView view;
    private ApiService controller;
    private LoanProductP latestProducts;
    private LoanProductP latestCreditCards;
    private DataCallback<LoanProductP> creditCardCallback;
    private DataCallback<LoanProductP> listCallback;

    public LoanProductPresenter(LoanProductView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter. The toast and requestDataFinish run there on a later message,
     * not inside the calling method. The what value is ignored.
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.showToast("没有更多数据");
            view.requestDataFinish();
        }
    };

    public void loadLoanProducts(boolean refresh){
        view.startRequestData();
        if (listCallback == null) {
            listCallback = new DataCallback<LoanProductP>() {
                @Override
                public void dataCallback(LoanProductP responseP) {
                    this.onResponse(responseP);
                }

                public void onResponse(LoanProductP response) {
                    super.dataCallback(response);
                    // Ends the loading state before checkResponse, so a rejected or failed
                    // response still clears it. latestProducts changes only on success.
                    view.requestDataFinish();
                    if (checkResponse(response, false)) {
                        if (response.isErrorNone()) {
                            latestProducts = response;
                            view.showLoanProduct(response);
                        } else {
                            view.showToast(response.getError_reason());
                        }
                    }
                }
            };
        }

        // A refresh sends null as the page and leaves latestProducts as it is. The stored cursor
        // is replaced only when the response succeeds.
        if (refresh) {
            controller.fetchLoanProducts(null, 0, listCallback);
        } else {
            // Example: with latestProducts null, or set from a response whose isLastPaged is true,
            // loadLoanProducts(false) sends nothing and the no-more-data toast shows instead.
            if (null != latestProducts && !latestProducts.isLastPaged()) {
                controller.fetchLoanProducts(latestProducts, 0, listCallback);
            } else {
                emptyHandler.sendEmptyMessage(0);
            }
        }
    }


    public void loadCreditCards(boolean refresh){
        view.startRequestData();
        if (creditCardCallback == null) {
            creditCardCallback = new DataCallback<LoanProductP>() {
                @Override
                public void dataCallback(LoanProductP responseP) {
                    this.onResponse(responseP);
                }

                public void onResponse(LoanProductP response) {
                    super.dataCallback(response);
                    view.requestDataFinish();
                    if (checkResponse(response, false)) {
                        if (response.isErrorNone()) {
                            latestCreditCards = response;
                            view.showCreditCards(response);
                        } else {
                            view.showToast(response.getError_reason());
                        }
                    }
                }
            };
        }

        if (refresh) {
            controller.fetchCreditCards(null, 0, creditCardCallback);
        } else {
            // Same paging rule as loadLoanProducts, but tracked by latestCreditCards.
            if (null != latestCreditCards && !latestCreditCards.isLastPaged()) {
                controller.fetchCreditCards(latestCreditCards, 0, creditCardCallback);
            } else {
                emptyHandler.sendEmptyMessage(0);
            }
        }
    }


}
