/*
 * Lists withdrawal records with pull-down refresh and pull-up paging through
 * WithdrawRecordsPresenter, which holds the record list. After each load it switches between the
 * list and an empty layout.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.adapter.WithdrawAdapter;
import com.finance.remittance.view.ReloadView;
import com.finance.remittance.presenter.WithdrawRecordsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 提现明细
 */

public class WithDrawDetailActivity extends BaseActivity implements ReloadView {
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private WithdrawAdapter adapter;

    private WithdrawRecordsPresenter presenter;

    private LinearLayout emptyLayout;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawdetail);
        super.onCreateContent(savedInstanceState);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view_withdraw_detail);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_withdraw_empty);
        // The first load is requested before the adapter is created. The presenter field must
        // already be set through getPresenter.
        presenter.refresh();
        listView = pullRefreshList.getRefreshableView();
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new WithdrawAdapter(this, presenter);
        listView.setAdapter(adapter);

    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new WithdrawRecordsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("提现明细");
        setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pullRefreshList.setOnRefreshListener(refreshListener);
    }

    /**
     * Created with the activity and attached in addViewAction. Pull-down calls refresh and pull-up
     * calls loadNextPage on the same presenter.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.loadNextPage();
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull indicator after each request ends.
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void onDataLoaded() {
        // With no records, the list is hidden and the empty layout shown. Otherwise the adapter is
        // notified of the new data.
        if (presenter.getWithdraws().size() > 0) {
            adapter.notifyDataSetChanged();
            pullRefreshList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            pullRefreshList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
