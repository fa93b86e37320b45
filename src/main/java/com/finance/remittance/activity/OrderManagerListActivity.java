/*
 * Shows loan orders in a pull-to-refresh list split across three tabs, with an OrderListPresenter
 * fetching data and calling back into onActionDone and requestDataFinish. Each tab maps to a
 * status code passed to the presenter: the all tab uses "0", the hava tab "2" and the no tab "1".
 * The presenter keeps a separate list per tab (pending, done, other), and selectedTabId decides
 * which of them the single adapter shows. A tab switch shows that tab's cached list when it has
 * items and otherwise asks the presenter to reload it; pulling down reloads and pulling up loads
 * more for the current tab.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.adapter.OrderAdapter;
import com.finance.remittance.view.ActionView;
import com.finance.remittance.presenter.OrderListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 订单管理列表页
 */

public class OrderManagerListActivity extends BaseActivity implements ActionView {


    private PullToRefreshListView refreshListView;
    private ListView listView;
    private OrderListPresenter presenter;
    private OrderAdapter adapter;
    private TextView allTab;
    private TextView haveTab;
    private TextView noTab;
    private LinearLayout emptyLayout;
    /**
     * Starts on the all tab, matching the "0" request issued in onCreateContent; it changes only
     * in the tab listener, after the new tab's data has been requested.
     */
    private int selectedTabId = R.id.txt_ordermanager_all;
    /**
     * Set true by the first result and by every pull; only the all-tab branch of onActionDone
     * checks it.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ordermanagerlist);
        super.onCreateContent(savedInstanceState);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        listView = refreshListView.getRefreshableView();
        // BOTH enables pull-down (reload) and pull-up (load more); refreshListener routes each to
        // the presenter.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // presenter is assigned only in getPresenter, so this call depends on that method having
        // run before onCreateContent; the result arrives in onActionDone.
        presenter.loadOrders("0");
        allTab = (TextView) findViewById(R.id.txt_ordermanager_all);
        haveTab = (TextView) findViewById(R.id.txt_ordermanager_hava);
        noTab = (TextView) findViewById(R.id.txt_ordermanager_no);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        updateTabBackground(selectedTabId);
    }

    @Override
    protected Presenter getPresenter() {
        // Lazily creates one presenter bound to this view and returns the same instance on later
        // calls.
        if (presenter == null) {
            presenter = new OrderListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("订单详情列表");
        setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshListView.setOnRefreshListener(refreshListener);
        allTab.setOnClickListener(tabClickListener);
        haveTab.setOnClickListener(tabClickListener);
        noTab.setOnClickListener(tabClickListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            dataLoaded = true;
            // Reloads the list for the selected tab, e.g. with the hava tab selected this calls
            // loadOrders("2").
            switch (selectedTabId) {
                case R.id.txt_ordermanager_all://全部

                    presenter.loadOrders("0");
                    break;
                case R.id.txt_ordermanager_hava:
                    presenter.loadOrders("2");

                    break;
                case R.id.txt_ordermanager_no:
                    presenter.loadOrders("1");

                    break;

            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            dataLoaded = true;
            // Same tab-to-code mapping as the pull-down case, but asks for more orders instead of
            // a reload.
            switch (selectedTabId) {
                case R.id.txt_ordermanager_all://全部
                    presenter.loadMoreOrders("0");
                    break;
                case R.id.txt_ordermanager_hava:
                    presenter.loadMoreOrders("2");
                    break;
                case R.id.txt_ordermanager_no:
                    presenter.loadMoreOrders("1");
                    break;

            }
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull animation when a request finishes, so the list can be pulled again.
        refreshListView.onRefreshComplete();
        hideProgress();
    }


    // tab点击
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A tap on the already selected tab does nothing. Otherwise the background and content
            // are switched before selectedTabId is updated, so showTabData works from its
            // argument, not from the field.
            if (v.getId() != selectedTabId) {
                updateTabBackground(v.getId());
                showTabData(v.getId());
                selectedTabId = v.getId();
            }

        }
    };


    // 更新tab状态
    private void updateTabBackground(int viewId) {

        // Whites the tapped tab and greys the other two; an id that matches no tab leaves all
        // backgrounds unchanged.
        if (R.id.txt_ordermanager_all == viewId) {
            allTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
            haveTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
            noTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));

        } else if (R.id.txt_ordermanager_hava == viewId) {
            allTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
            haveTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
            noTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
        } else if (R.id.txt_ordermanager_no == viewId) {
            allTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
            haveTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
            noTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
        }
    }

    /**
     * 根据id展示不同tab的内容
     */
    public void showTabData(int viewId) {
        // Uses the presenter's cached list when it has items, with no request. An empty list
        // triggers loadOrders with that tab's code, and the result is drawn later by onActionDone;
        // e.g. switching to the no tab with nothing cached calls loadOrders("1").
        switch (viewId) {
            case R.id.txt_ordermanager_all://全部
                if (presenter.getPendingOrders().size() == 0) {
                    presenter.loadOrders("0");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    adapter.setOrders(presenter.getPendingOrders());
                }
                break;
            case R.id.txt_ordermanager_hava:
                if (presenter.getDoneOrders().size() == 0) {
                    presenter.loadOrders("2");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    adapter.setOrders(presenter.getDoneOrders());
                }
                break;
            case R.id.txt_ordermanager_no:
                if (presenter.getOtherOrders().size() == 0) {
                    presenter.loadOrders("1");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    adapter.setOrders(presenter.getOtherOrders());
                }
                break;
        }
    }

    @Override
    public void onActionDone() {
        // The adapter is created only on the first result, even after a pull, and is seeded with
        // the pending list. After that, only setOrders swaps its contents.
        if (adapter == null) {
            adapter = new OrderAdapter(getActivity(), presenter.getPendingOrders());
            listView.setAdapter(adapter);
            dataLoaded = true;
        }
        // Draws only the list for selectedTabId: an empty list shows emptyLayout and hides the
        // refresh view, otherwise the list is shown and the adapter gets that tab's orders.
        switch (selectedTabId) {
            case R.id.txt_ordermanager_all:
                if (dataLoaded) {
                    if (presenter.getPendingOrders().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                        adapter.setOrders(presenter.getPendingOrders());
                    }
                }
                break;
            case R.id.txt_ordermanager_hava:

                if (presenter.getDoneOrders().size() == 0) {

                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    adapter.setOrders(presenter.getDoneOrders());
                }
                break;
            case R.id.txt_ordermanager_no:

                if (presenter.getOtherOrders().size() == 0) {

                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    adapter.setOrders(presenter.getOtherOrders());
                }
                break;
        }
    }
}
