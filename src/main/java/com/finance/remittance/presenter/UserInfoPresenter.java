/*
 * Fetches the current user through ApiService and hands it to a UserView without storing it,
 * starting the loading state before the request and ending it when the callback runs.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.UserP;
import com.finance.remittance.view.UserView;

public class UserInfoPresenter extends BasePresenter {

    private UserView view;
    private ApiService controller;

    public UserInfoPresenter(UserView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }

    public void loadUserInfo() {
        view.startRequestData();
        controller.fetchCurrentUser(new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(UserP response) {
                super.dataCallback(response);
                // Runs before checkResponse, so the loading state ends even when the response is
                // rejected or carries an error reason.
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showUser(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }


}
