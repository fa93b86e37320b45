/*
 * Loads the home screen's banners, hot info and two paged lists (loan products and credit cards)
 * through ApiService into a HomeView. Banners are cached in a list that the view can read back
 * through getBanners. Each paged list keeps its last successful response and a callback that is
 * built on first use and reused for later pages. A non-refresh load sends the stored response as
 * the page to continue from. When there is no stored response, or it is the last page, the load
 * posts to emptyHandler instead, which shows a no-more-data toast and ends the loading state.
 */
package com.finance.remittance.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.protocol.HotInfoP;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.app.baseproduct.model.protocol.bean.BannerB;
import com.finance.remittance.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {

    private HomeView view;
    private ApiService controller;
    /**
     * Last successful loan-product response, null until the first success. It is the paging cursor
     * for the next non-refresh load and is replaced, not merged, on each success.
     */
    private LoanProductP latestProducts;
    private LoanProductP latestCreditCards;
    private DataCallback<LoanProductP> listCallback;
    private DataCallback<LoanProductP> creditCardCallback;

    /**
     * Starts as an empty list, so getBanners returns a list object before the first banner
     * response. After a success it holds whatever getBanners returned on that response.
     */
    private List<BannerB> banners;

    public HomePresenter(HomeView view) {
        super(view);
        this.view = view;
        banners = new ArrayList<>();
        controller = AppControllerHub.getApiService();
    }

    public void loadBanners() {
        controller.fetchBanners(new DataCallback<RecordsListP>() {
            @Override
            public void dataCallback(RecordsListP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(RecordsListP response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        banners = response.getBanners();
                        view.showBanners(response.getBanners());
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public List<BannerB> getBanners() {
        return banners;
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter, and handleMessage runs there on a later message. Both lists post
     * to it, and the message's what value is never read.
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.showToast("没有更多数据");
            view.requestDataFinish();
        }
    };

    public void loadProducts(boolean refresh) {
        view.startRequestData();
        if (listCallback == null) {
            listCallback = new DataCallback<LoanProductP>() {
                @Override
                public void dataCallback(LoanProductP responseP) {
                    this.onResponse(responseP);
                }

                public void onResponse(LoanProductP response) {
                    super.dataCallback(response);
                    view.requestDataFinish();
                    if (checkResponse(response, false)) {
                        if (response.isErrorNone()) {
                            latestProducts = response;
                            view.showFeaturedProduct(response);
                        } else {
                            view.showToast(response.getError_reason());
                        }
                    }
                }
            };
        }

        // A refresh passes null instead of the stored page and leaves latestProducts as it is
        // until a response succeeds. A failed refresh therefore keeps the old cursor for the next
        // load-more.
        if (refresh) {
            controller.fetchLoanProducts(null, 1, listCallback);
        } else {
            // Example: before any success latestProducts is null, so loadProducts(false) sends no
            // request and the no-more-data toast appears. After a first page that is not the last,
            // the same call passes that page to fetchLoanProducts.
            if (null != latestProducts && !latestProducts.isLastPaged()) {
                controller.fetchLoanProducts(latestProducts, 1, listCallback);
            } else {
                emptyHandler.sendEmptyMessage(1);
            }
        }
    }


    public void loadCreditCards(boolean refresh) {
        view.startRequestData();
        // Created once and reused. Like listCallback, it stores its own list's last page.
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
                            view.showFeaturedCreditCards(response);
                        } else {
                            view.showToast(response.getError_reason());
                        }
                    }
                }
            };
        }

        if (refresh) {
            controller.fetchCreditCards(null, 1, creditCardCallback);
        } else {
            if (null != latestCreditCards && !latestCreditCards.isLastPaged()) {
                controller.fetchCreditCards(latestCreditCards, 1, creditCardCallback);
            } else {
                emptyHandler.sendEmptyMessage(1);
            }
        }
    }

    public void loadHotInfo() {
        // The result is shown but not stored, and this request leaves the loading state untouched.
        controller.fetchHotInfo(new DataCallback<HotInfoP>() {
            @Override
            public void dataCallback(HotInfoP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(HotInfoP response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showHotInfo(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

}
