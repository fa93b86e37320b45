/*
 * Fetches the share poster and a share QR code through ApiService and shows them on a PosterView,
 * storing nothing. Each callback forwards to onResponse, runs the inherited dataCallback and acts
 * only if checkResponse accepts the response.
 */
package com.finance.remittance.presenter;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.protocol.PosterP;
import com.app.baseproduct.model.protocol.bean.ShareQRCodeB;
import com.finance.remittance.view.PosterView;

public class SharePresenter extends BasePresenter {

    private ApiService controller;
    private PosterView view;

    public SharePresenter(PosterView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
    }


    public void loadPoster() {
        view.startRequestData();
        controller.fetchPoster(new DataCallback<PosterP>() {
            @Override
            public void dataCallback(PosterP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(PosterP response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showPoster(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
                // Placed after the checks, so it runs whether or not checkResponse accepts the
                // response, as long as nothing above throws.
                view.requestDataFinish();
            }
        });
    }

    public void loadShareQrCode(int id) {
        // id goes to fetchShareQRCode unchanged. This request neither starts nor ends the loading
        // state, and the result goes straight to showShareQRCode.
        controller.fetchShareQRCode(id, new DataCallback<ShareQRCodeB>() {
            @Override
            public void dataCallback(ShareQRCodeB responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(ShareQRCodeB response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showShareQRCode(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });

    }
}
