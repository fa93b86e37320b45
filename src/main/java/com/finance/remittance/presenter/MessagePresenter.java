/*
 * Handles in-app messages for a MessageView: a one-shot message fetch, a read report and a paged
 * site-message list. The paged list keeps two pieces of state. pageRecords is the last page
 * response, handed back to fetchSiteMessages on the next call. messages holds the rows gathered so
 * far, which the view reads through getSiteMessages or getSiteMessage. A first page is marked by
 * pageRecords having null site messages, which refreshSiteMessages sets before loading.
 * loadMoreMessages goes on loading only while pageRecords is not the last page.
 */
package com.finance.remittance.presenter;

import android.os.Handler;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.model.MessageP;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.protocol.bean.SiteMessagesB;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;
import com.finance.remittance.view.MessageView;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter {
    private MessageView view;
    public ApiService controller;
    /**
     * Set to a new RecordsListP in the constructor and afterwards replaced only by successful
     * responses.
     */
    private RecordsListP pageRecords;
    private List<SiteMessagesB> messages;

    public MessagePresenter(MessageView view) {
        super(view);
        this.view = view;
        pageRecords = new RecordsListP();
        messages = new ArrayList<>();
        controller = AppControllerHub.getApiService();
    }

    public void reportStatus(int messageId) {
        // Success is only logged. Failures and rejected responses are dropped without a toast, and
        // the view is not touched.
        controller.readSiteMessage(messageId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(GeneralResultP response) {
                super.dataCallback(response);
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        MLog.i("rwllllllll","上报成功");
                    }
                }
            }
        });
    }


    public void loadMessages() {
        view.startRequestData();
        controller.fetchMessages(new DataCallback<MessageP>() {
            @Override
            public void dataCallback(MessageP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(MessageP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        view.showMessage(response);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 获取站内消息列表
     */
    public void loadSiteMessages(String type) {
        view.startRequestData();
        // The callback reads pageRecords before replacing it. Null site messages there mean this
        // was a first-page load, so the gathered rows are cleared only once that load succeeds.
        controller.fetchSiteMessages(type, pageRecords, new DataCallback<RecordsListP>() {
            @Override
            public void dataCallback(RecordsListP responseP) {
                this.onResponse(responseP);
            }

            public void onResponse(RecordsListP response) {
                super.dataCallback(response);
                view.requestDataFinish();
                if (checkResponse(response, false)) {
                    if (response.isErrorNone()) {
                        if (pageRecords.getSite_messages() == null) {
                            messages.clear();
                        }
                        pageRecords = response;
                        // A page with null site messages still becomes pageRecords, but nothing is
                        // appended and showSiteMessages is not called.
                        if (response.getSite_messages() != null) {
                            messages.addAll(response.getSite_messages());
                            view.showSiteMessages();
                        }
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public List<SiteMessagesB> getSiteMessages() {
        return messages;
    }

    /**
     * Returns null only for an empty list. On a non-empty list, an index outside zero to size
     * minus one throws IndexOutOfBoundsException from List.get.
     */
    public SiteMessagesB getSiteMessage(int i) {
        return messages.size() > 0 ? messages.get(i) : null;
    }

    /**
     * 刷新站内消息列表
     */
    public void refreshSiteMessages(String type) {
        view.startRequestData();
        // Nulling the stored page's site messages marks the next response as a first page, so the
        // callback clears messages again before appending.
        pageRecords.setSite_messages(null);
        messages.clear();
        loadSiteMessages(type);
    }

    /**
     * 更多站内消息列表
     */
    public void loadMoreMessages(String type) {
        if (null != pageRecords) {
            if (pageRecords.isLastPaged()) {
                // The last-page case sends no request and does not call startRequestData. After
                // 222 ms on the current thread's Looper, it shows the last-page toast and ends the
                // loading state.
                new Handler()
                        .postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showToast("已经是最后一页了");
                                        view.requestDataFinish();
                                    }
                                },
                                222);
            } else {
                loadSiteMessages(type);
            }
        }
    }
}
