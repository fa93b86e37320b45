/*
 * Sends account requests through the ApiService taken from AppControllerHub and reports each
 * outcome to a UserAreaView. Each method starts one request with an anonymous DataCallback whose
 * dataCallback forwards to onResponse. onResponse runs the inherited dataCallback and then acts
 * only if checkResponse accepts the response: when isErrorNone holds it calls a view display
 * method, and otherwise it shows the server's error_reason as a toast. loadUser, updateProfile and
 * logout wrap their request in startRequestData and requestDataFinish, while loadAreas calls
 * neither. The presenter keeps no response data.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.AreaListP;
import com.app.model.protocol.GeneralResultP;
import com.finance.remittance.view.UserAreaView;

/**
 * Account screens: area list, current user, profile update and logout.
 */
public class AccountPresenter extends BasePresenter {

    /**
     * Set once in the constructor, and all four requests go through it.
     */
    private ApiService controller;
    /**
     * The same object that is passed to super. It is kept with its own type so the callbacks can
     * call showAreas, showUser, onSuccess and showLoggedOut.
     */
    private UserAreaView view;

    public AccountPresenter(UserAreaView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }

    public void loadAreas() {
        // This request starts and ends no loading state, unlike the other three methods in this
        // class.
        controller.fetchAreaList(new DataCallback<AreaListP>() {
            @Override
            public void dataCallback(AreaListP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(AreaListP response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showAreas(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void loadUser() {
        view.startRequestData();
        controller.fetchCurrentUser(new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(UserP response) {
                super.dataCallback(response);
                // requestDataFinish runs before the checks, so the loading state ends even when
                // checkResponse rejects the response or an error toast follows.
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

    /**
     * All arguments go to updateUserInfo as given, with no checks here.
     */
    public void updateProfile(String avatarFile, String nickname, String idName, String idNo, int provinceId, int cityId, String weixinNo) {
        view.startRequestData();
        // Only isErrorNone and error_reason are read from the general result. Success reaches the
        // view as a bare onSuccess call with no data.
        controller.updateUserInfo(avatarFile, nickname, idName, idNo, provinceId, cityId, weixinNo, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(GeneralResultP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.onSuccess();
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void logout() {
        view.startRequestData();
        // Success only triggers showLoggedOut; nothing from the response body is used.
        controller.logout(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(GeneralResultP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showLoggedOut();
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

}
