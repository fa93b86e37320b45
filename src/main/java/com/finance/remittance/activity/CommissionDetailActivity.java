/*
 * Shows a paged, pull-to-refresh list of commission records held by CommissionPresenter. The first
 * page is requested in onCreateContent. Pulling down reloads it and pulling up asks for the next
 * page. The adapter is handed the presenter itself. The presenter reports back through
 * showCommissions, which chooses between the list and an empty layout, and requestDataFinish,
 * which ends the pull animation.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.adapter.CommissionAdapter;
import com.finance.remittance.view.CommissionView;
import com.finance.remittance.presenter.CommissionPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 佣金明细
 *
 */
public class CommissionDetailActivity extends BaseActivity implements CommissionView{
	
	private CommissionPresenter presenter;
	private PullToRefreshListView refreshList;
	private ListView listView;
	private CommissionAdapter adapter;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commissiondetail);
		super.onCreateContent(savedInstanceState);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view_commission);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_commissiondetail_empty);
        presenter.refresh();
        listView = refreshList.getRefreshableView();
        // BOTH enables pull-down and pull-up, which refreshListener routes to refresh and
        // loadMore.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CommissionAdapter(this, presenter);
        listView.setAdapter(adapter);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		refreshList.setOnRefreshListener(refreshListener);
		setTitle("佣金明细");
		setBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected Presenter getPresenter() {
		if (presenter == null) {
			presenter = new CommissionPresenter(this);
		}
		return presenter;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			presenter.refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			presenter.loadMore();
		}
	};
	
	
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// Ends the pull animation after either a refresh or a load-more.
		refreshList.onRefreshComplete();
	}
	
	@Override
	public void showCommissions() {
		// When the presenter's list has entries, the adapter is notified and the list shown. When
		// it is empty, the list is hidden and the empty layout shown instead, without notifying
		// the adapter.
		if(presenter.getCommissions().size() > 0){
			adapter.notifyDataSetChanged();
			refreshList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}else{
			refreshList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
