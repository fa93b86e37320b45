/*
 * Loads user-center data for an ActivitiesView: the current user, a high-award user list, the
 * about info and the activities. The current user and the user list are kept in fields, which the
 * view reads back through getUser and getUsers after showUser or showHighAwardUsers. The about
 * info and the activities are passed on without being stored. Each callback forwards to
 * onResponse, runs the inherited dataCallback and acts only if checkResponse accepts the response.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.AboutP;
import com.app.baseproduct.model.protocol.bean.ActivitiesB;
import com.finance.remittance.view.ActivitiesView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPresenter extends BasePresenter {

    private ActivitiesView view;
    /**
     * Starts as an empty UserP from the constructor, so getUser returns an object before the first
     * response. Each successful fetchCurrentUser response replaces it.
     */
    private UserP user;

    public UserP getUser() {
        return user;
    }

    public List<UserP> getUsers() {
        return users;
    }

    /**
     * Starts as an empty list and is swapped for the response's list on success. getUsers returns
     * whatever reference is current.
     */
    private List<UserP> users;
    private ApiService controller;

    public UserCenterPresenter(ActivitiesView view) {
        super(view);
        this.view = view;
        user = new UserP();
        controller = AppControllerHub.getApiService();
        users = new ArrayList<>();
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
                // Called before the checks, so the loading state ends for rejected and failed
                // responses too. In those cases user keeps its previous value.
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        // Stored before showUser is called, so a view that calls getUser inside
                        // showUser sees the new user.
                        user = response;
                        view.showUser(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void loadUsers() {
        view.startRequestData();
        // No page record is passed, so each call asks for the list without paging state.
        controller.fetchHighAward(new DataCallback<RecordsListP>() {
            @Override
            public void dataCallback(RecordsListP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(RecordsListP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        // The list is replaced, not appended. showHighAwardUsers is called
                        // whatever the new list holds.
                        users = response.getUsers();
                        view.showHighAwardUsers();
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void loadAbout() {
        view.startRequestData();
        controller.fetchAboutInfo(new DataCallback<AboutP>() {
            @Override
            public void dataCallback(AboutP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(AboutP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        // Only the service phone is passed on, through showServicePhone.
                        view.showServicePhone(response.getService_phone());
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void loadActivities() {
        // Unlike the other three requests, this one calls neither startRequestData nor
        // requestDataFinish.
        controller.fetchActivities(new DataCallback<ActivitiesB>() {
            @Override
            public void dataCallback(ActivitiesB responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(ActivitiesB response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showActivity(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }


}
