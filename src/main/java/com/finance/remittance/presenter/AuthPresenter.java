/*
 * Sends the SMS-code, registration and password-reset requests through ApiService and reports the
 * results to a ResultDetailView. Each request uses an anonymous DataCallback that forwards to
 * onResponse. onResponse runs the inherited dataCallback, calls requestDataFinish, and acts only
 * if checkResponse accepts the response. If isErrorNone holds, it calls a view display method and
 * shows a fixed success toast; otherwise it shows error_reason as a toast. No method calls
 * startRequestData, and no response is kept here, so callers supply the smsToken to register and
 * changePassword themselves.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.UserP;
import com.app.model.protocol.GeneralResultP;
import com.finance.remittance.view.ResultDetailView;

public class AuthPresenter extends BasePresenter {

    private ResultDetailView view;
    /**
     * Public and set in the constructor, so code outside the class can reach this ApiService too.
     */
    public ApiService controller;

    public AuthPresenter(ResultDetailView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }

    public void sendSmsCode(String phone, String type) {
        // phone and type go to sendAuthCode unchanged. The reply is typed as a UserP, and
        // getSms_token is read from it.
        controller.sendAuthCode(phone, type, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(UserP response) {
                super.dataCallback(response);
                // Runs before checkResponse, so it runs for both accepted and rejected replies.
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        // The returned sms_token reaches the view through showSmsToken. register
                        // and changePassword take an sms_token argument.
                        view.showSmsToken(response.getSms_token());
                        view.showToast("发送验证码成功");
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void register(String phone, String smsToken,
                         String authCode, String password, String inviteCode) {
        // All five arguments go to register unchanged. On success the whole general result goes to
        // showResult before the success toast.
        controller.register(phone, smsToken,
                authCode, password, inviteCode, new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP responseP) {
                        this.onResponse(responseP);
                    }

                    public void onResponse(GeneralResultP response) {
                        super.dataCallback(response);
                        view.requestDataFinish();
                        if (checkResponse(response, false)) {
                            if (response.isErrorNone()) {
                                view.showResult(response);
                                view.showToast("注册成功");
                            } else {
                                view.showToast(response.getError_reason());
                            }
                        }
                    }
                });
    }


    public void changePassword(String phone, String smsToken,
                               String authCode, String password) {
        // Sent through resetPassword. Success goes to showResultDetail, not showResult.
        controller.resetPassword(phone, smsToken,
                authCode, password, new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP responseP) {
                        this.onResponse(responseP);
                    }

                    public void onResponse(GeneralResultP response) {
                        super.dataCallback(response);
                        view.requestDataFinish();
                        if (checkResponse(response, false)) {
                            if (response.isErrorNone()) {
                                view.showResultDetail(response);
                                view.showToast("密码修改成功");
                            } else {
                                view.showToast(response.getError_reason());
                            }
                        }
                    }
                });
    }

}
