/*
 * Shows one kind of site message list, chosen by the PageForm passed as the screen's parameter.
 * Its type goes to MessagePresenter as a string for the first page, for pull-down refresh and for
 * pull-up load-more. Without a parameter, the screen finishes before any request. addViewAction
 * maps types 1, 2 and 3 to a title and currentType, and the adapter is built from currentType and
 * the presenter. Replies arrive through showSiteMessages and requestDataFinish.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.MessageP;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.adapter.SiteMessageAdapter;
import com.finance.remittance.view.MessageView;
import com.finance.remittance.presenter.MessagePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 
 * 功能: 官方消息，佣金消息，客户消息列表
 * 
 */
public class EveryBodyNoticeActivity extends BaseActivity implements MessageView {
    /**
     * Shown in place of the list while it is empty; see showSiteMessages.
     */
    private View emptyView;

    /**
     * Read from getParam in onCreateContent. Its type goes with every request and picks the title.
     */
    private PageForm noticeParam;

    private MessagePresenter presenter;

    private PullToRefreshListView refreshList;

    private ListView listView;

    private SiteMessageAdapter adapter;

    // 消息类型 系统消息
    private static int noticeTypeSystem = 1;

    // 佣金消息
    private static int noticeTypeCommission = 2;

    // 客户消息
    private static int noticeTypeCustomer = 3;

    /**
     * Passed to the adapter so it knows which message kind it is showing.
     */
    private int currentType;

    @Override
    public Presenter getPresenter() {
        // Delegates to ensurePresenter, so the presenter is created on first use and is the same
        // instance the rest of the class reads from the field.
        return ensurePresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_everybodynotice);
        super.onCreateContent(savedInstanceState);
        // A missing parameter ends the screen before any request is made.
        noticeParam = (PageForm) getParam();
        if (noticeParam == null) {
            finish();
            return;
        }
        // The type is sent as its decimal string; type 2, for example, becomes "2".
        presenter.refreshSiteMessages(String.valueOf(noticeParam.getType()));
    }

    public MessagePresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new MessagePresenter(this);
        }
        return presenter;
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Both pull directions reuse the type from noticeParam, so paging stays on the same
            // message kind.
            presenter.refreshSiteMessages(String.valueOf(noticeParam.getType()));
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            presenter.loadMoreMessages(String.valueOf(noticeParam.getType()));
        }
    };

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // A type other than 1, 2 or 3 leaves the title unset and currentType at its default of 0.
        if (noticeTypeSystem == noticeParam.getType()) {
            setTitle("系统通知");
            currentType = noticeTypeSystem;
        } else if (noticeTypeCommission == noticeParam.getType()) {
            setTitle("佣金到账通知");
            currentType = noticeTypeCommission;
        } else if (noticeTypeCustomer == noticeParam.getType()){
            setTitle("客户状态通知");
            currentType = noticeTypeCustomer;
        }
        setLeftText("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The views are looked up here rather than in onCreateContent. requestDataFinish and
        // showSiteMessages use them.
        refreshList = (PullToRefreshListView) findViewById(R.id.lv_every_vody);
        emptyView = findViewById(R.id.view_msg_null);
        listView = refreshList.getRefreshableView();
        refreshList.setOnRefreshListener(refreshListener);
        // showSiteMessages calls notifyDataSetChanged, so the adapter draws from the presenter's
        // message list.
        adapter = new SiteMessageAdapter(this, currentType, presenter);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull indicator whether it came from a refresh or a load-more.
        refreshList.onRefreshComplete();
    }

    @Override
    public void showMessage(MessageP message) {
    }

    @Override
    public void showSiteMessages() {
        // The list is refreshed either way; the empty view shows only for an empty list.
        adapter.notifyDataSetChanged();
        if (presenter.getSiteMessages().size() > 0 && presenter.getSiteMessages() != null) {
            // The list view stays visible in both branches; only the empty view is shown or
            // hidden.
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
