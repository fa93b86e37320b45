/*
 * Sends phone and password to ApiService.login and reports the result to a GeneralResultView,
 * storing nothing and touching no loading state.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.model.protocol.GeneralResultP;
import com.finance.remittance.view.GeneralResultView;

public class SubmitResultPresenter extends BasePresenter {

    public ApiService controller;
    private GeneralResultView view;

    public SubmitResultPresenter(GeneralResultView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }


    public void submitForm(String phone, String password) {
        controller.login(phone, password, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(GeneralResultP response) {
                super.dataCallback(response);
                // Passes true to checkResponse, where the other calls in these presenters pass
                // false. For an accepted response the error_reason toast always shows, and when
                // isErrorNone holds it follows showResult.
                if (checkResponse(response, true)) {
                    if (response.isErrorNone()) {
                        view.showResult(response);
                    }
                    view.showToast(response.getError_reason());
                }
            }
        });
    }


}
