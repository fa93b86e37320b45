/*
 * Keeps three paged order lists, one for each status string "0", "2" and "1". Each list is a
 * last-page RecordsListP plus the gathered OrderB rows, which the view reads through the getters.
 * loadOrders starts a list over by nulling its page's orders, and loadMoreOrders continues from
 * the stored page unless it is the last. Both send fetchOrders with a callback from callbackFor,
 * which restores status and passes the response to the shared listCallback. listCallback clears
 * the list on a first page, stores the response as the new page, appends its orders and calls
 * onActionDone.
 */
package com.finance.remittance.presenter;

import android.os.Handler;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.protocol.bean.OrderB;
import com.finance.remittance.R;
import com.finance.remittance.view.ActionView;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasePresenter {
    /**
     * Read when a response arrives. callbackFor sets it back to the status that request was sent
     * for, so a call for another status in between does not file the response under that one.
     */
    private String status;
    private ActionView view;
    private ApiService controller;
    /**
     * Paging cursor for status "0". It starts as an empty RecordsListP and is replaced by each
     * successful response for that status; donePage and otherPage do the same for "2" and "1".
     */
    private RecordsListP pendingPage;
    private RecordsListP donePage;
    private RecordsListP otherPage;
    /**
     * Rows for status "0", appended page by page and cleared only when a first-page load succeeds.
     * getPendingOrders hands out this same list object.
     */
    private List<OrderB> pendingOrders;
    private List<OrderB> doneOrders;
    private List<OrderB> otherOrders;

    public OrderListPresenter(ActionView view) {
        super(view);
        this.view = view;
        controller = AppControllerHub.getApiService();
        pendingOrders = new ArrayList<>();
        doneOrders = new ArrayList<>();
        otherOrders = new ArrayList<>();
        pendingPage = new RecordsListP();
        donePage = new RecordsListP();
        otherPage = new RecordsListP();

    }

    /**
     * One callback shared by all three lists. It routes by the current status; requests reach it
     * through callbackFor.
     */
    public DataCallback<RecordsListP> listCallback = new DataCallback<RecordsListP>() {
        @Override
        public void dataCallback(RecordsListP recordsListP) {
            this.onResponse(recordsListP);
        }

        public void onResponse(RecordsListP response) {
            super.dataCallback(response);
            // Runs before checkResponse, so every response ends the loading state, rejected ones
            // included.
            view.requestDataFinish();

            if (checkResponse(response, false)) {
                if (response.isErrorNone()) {
                    // A page whose orders were nulled marks a first-page load. The clear happens
                    // only once it succeeds, so a failed first-page load keeps the rows shown.
                    if (status.equals("0")) {
                        if (pendingPage.getOrders() == null) {
                            pendingOrders.clear();
                        }
                    } else if (status.equals("2")) {
                        if (donePage.getOrders() == null) {
                            doneOrders.clear();
                        }
                    } else if (status.equals("1")) {
                        if (otherPage.getOrders() == null) {
                            otherOrders.clear();
                        }
                    }
                    // Must come after the clear checks above, which read the old page's orders.
                    // Assigning the response first would hide the first-page marker.
                    if (status.equals("0")) {
                        pendingPage = response;
                        if (response.getOrders() != null) {
                            pendingOrders.addAll(response.getOrders());
                        }
                    } else if (status.equals("2")) {
                        donePage = response;
                        if (response.getOrders() != null) {
                            doneOrders.addAll(response.getOrders());
                        }
                    } else if (status.equals("1")) {
                        otherPage = response;
                        if (response.getOrders() != null) {
                            otherOrders.addAll(response.getOrders());
                        }
                    }
                    // Called once for each successful response with a known status, even one that
                    // carried no orders.
                    view.onActionDone();
                } else {
                    view.showToast(response.getError_reason());
                }
            }
        }
    };

    /**
     * listCallback for one request, with status set back to the one this request was sent for.
     */
    private DataCallback<RecordsListP> callbackFor(final String requestStatus) {
        // Example: loadOrders("0") followed by loadOrders("2") before the first reply leaves
        // status at "2". When the "0" reply arrives, this wrapper sets status back to "0", so the
        // reply lands in pendingPage and pendingOrders. status then stays "0" until the next call
        // changes it.
        return new DataCallback<RecordsListP>() {
            @Override
            public void dataCallback(RecordsListP recordsListP) {
                status = requestStatus;
                listCallback.dataCallback(recordsListP);
            }
        };
    }


    public void loadOrders(String status) {
        // status must not be null, because the equals calls here and in listCallback would throw
        // NullPointerException. A string other than the three known ones starts the loading state
        // but sends no request.
        this.status = status;
        view.startRequestData();
        if (this.status.equals("0")) {
            // Nulling the orders marks a first page, so the callback clears the list only after
            // the new page succeeds.
            pendingPage.setOrders(null);
            controller.fetchOrders(status,"2", pendingPage, callbackFor(status));
        } else if (this.status.equals("2")) {
            donePage.setOrders(null);
            controller.fetchOrders(status,"2", donePage, callbackFor(status));
        } else if (this.status.equals("1")) {
            otherPage.setOrders(null);
            controller.fetchOrders(status,"2", otherPage, callbackFor(status));
        }
    }


    /**
     * 更多订单
     */
    public void loadMoreOrders(String status) {
        this.status = status;
        view.startRequestData();

        if (this.status.equals("0")) {
            if (null != pendingPage) {
                // On the last page no request is sent. delayFinish ends the loading state after
                // 200 ms, while the last_page toast shows at once.
                if (pendingPage.isLastPaged()) {
                    delayFinish();
                    view.showToast(R.string.last_page);
                } else {
                    controller.fetchOrders(status,"2", pendingPage, callbackFor(status));
                }
            }
        } else if (this.status.equals("2")) {
            if (null != donePage) {
                if (donePage.isLastPaged()) {
                    delayFinish();
                    view.showToast(R.string.last_page);
                } else {
                    controller.fetchOrders(status,"2", donePage, callbackFor(status));
                }
            }
        } else if (this.status.equals("1")) {
            if (null != otherPage) {
                if (otherPage.isLastPaged()) {
                    delayFinish();
                    view.showToast(R.string.last_page);
                } else {
                    controller.fetchOrders(status,"2", otherPage, callbackFor(status));
                }
            }
        }
    }

    public void delayFinish() {
        // Uses the no-argument Handler constructor, so the runnable runs on the calling thread's
        // Looper after 200 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }


    public RecordsListP getPendingPage() {
        return pendingPage;
    }

    public RecordsListP getDonePage() {
        return donePage;
    }

    public RecordsListP getOtherPage() {
        return otherPage;
    }

    public List<OrderB> getPendingOrders() {
        return pendingOrders;
    }

    public List<OrderB> getDoneOrders() {
        return doneOrders;
    }

    public List<OrderB> getOtherOrders() {
        return otherOrders;
    }
}
