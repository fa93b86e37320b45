/*
 * Lists orders under three tabs (all, hava and no), backed by the presenter's all, paid and unpaid
 * lists. Each tab maps to a status string for OrderPresenter: "0" for all, "2" for hava and "1"
 * for no. selectedTabId holds the current tab and decides both which string a pull sends and which
 * list showOrders puts in the adapter. Switching tabs shows a tab's cached list when it is
 * non-empty and only fetches when it is empty. Results come back through showOrders, which also
 * builds the adapter on first use, and requestDataFinish, which stops the pull animation and hides
 * progress.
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
import com.finance.remittance.view.OrderView;
import com.finance.remittance.presenter.OrderPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CreditOrderListActivity extends BaseActivity implements OrderView{
	private OrderPresenter presenter;
	
	private PullToRefreshListView refreshList;
	private ListView listView;
	private OrderAdapter adapter;
	private TextView allTab, havaTab, noTab;
	/**
	 * Starts on the all tab, matching the initial refresh("0") request.
	 */
	private int selectedTabId = R.id.txt_ordermanager_all;
	/**
	 * Set when showOrders builds the adapter. Any pull also sets it to true.
	 */
	private boolean dataLoaded = false;
	private LinearLayout emptyLayout;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditorderlist);
		super.onCreateContent(savedInstanceState);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
		listView = refreshList.getRefreshableView();
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The first fetch is for the all tab, and its result is shown through showOrders.
        presenter.refresh("0");

        allTab = (TextView) findViewById(R.id.txt_ordermanager_all);
        havaTab = (TextView) findViewById(R.id.txt_ordermanager_hava);
        noTab = (TextView) findViewById(R.id.txt_ordermanager_no);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        // Marks the starting tab once the three tab views are found.
        highlightTab(selectedTabId);
	}
	
	@Override
	protected Presenter getPresenter() {
		if(presenter == null){
			presenter = new OrderPresenter(this);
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
		
		refreshList.setOnRefreshListener(refreshListener);
		
		allTab.setOnClickListener(tabClickListener);
		havaTab.setOnClickListener(tabClickListener);
		noTab.setOnClickListener(tabClickListener);
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        	// A pull-down refreshes whichever tab is selected, using that tab's status string.
        	dataLoaded = true;
        	
        	switch (selectedTabId) {
			case R.id.txt_ordermanager_all:
				presenter.refresh("0");
				break;
			case R.id.txt_ordermanager_hava:
				presenter.refresh("2");
				break;
			case R.id.txt_ordermanager_no:
				presenter.refresh("1");
				break;
			default:
				break;
			}
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	// A pull-up asks for the next page of the selected tab only.
        	dataLoaded = true;
        	switch (selectedTabId) {
			case R.id.txt_ordermanager_all:
				presenter.loadMore("0");
				break;
			case R.id.txt_ordermanager_hava:
				presenter.loadMore("2");
				break;
			case R.id.txt_ordermanager_no:
				presenter.loadMore("1");
				break;
			default:
				break;
			}
        }
    };
    
    @Override
	public void requestDataFinish() {
		super.requestDataFinish();
		refreshList.onRefreshComplete();
		this.hideProgress();
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing. The new id is passed directly
			// to highlightTab and loadTabData, so they work even though selectedTabId still holds
			// the old tab until the next line.
			if(v.getId() != selectedTabId){
				highlightTab(v.getId());
				loadTabData(v.getId());
				selectedTabId = v.getId();
			}
		}
	};
	
	/**
	 * 高亮顶部标签
	 */
	private void highlightTab(int selectedTab){
		// The chosen tab gets the white background and the other two get gray. An id matching none
		// of the three leaves all backgrounds unchanged.
		if(R.id.txt_ordermanager_all == selectedTab){
			allTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
			havaTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
			noTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
		}else if(R.id.txt_ordermanager_hava == selectedTab){
			allTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
			havaTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
			noTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
		}else if(R.id.txt_ordermanager_no == selectedTab){
			allTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
			havaTab.setBackgroundColor(getResources().getColor(R.color.gray_F3F3F3));
			noTab.setBackgroundColor(getResources().getColor(R.color.white_normal));
		}
	}
	
	/**
	 * 加载标签对应的数据
	 */
	public void loadTabData(int currentTabId){
		// A tab whose presenter list already has orders is shown straight away with no request. An
		// empty list triggers a refresh with that tab's status string, and the screen stays as it
		// is until showOrders handles the result.
		switch (currentTabId) {
		case R.id.txt_ordermanager_all:
			if(presenter.getAllOrders().size() == 0){
				presenter.refresh("0");
			}else{
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				adapter.setOrders(presenter.getAllOrders());
			}
			break;
		case R.id.txt_ordermanager_hava:
			if(presenter.getPaidOrders().size() == 0){
				presenter.refresh("2");
			}else{
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				adapter.setOrders(presenter.getPaidOrders());
			}
			break;
		case R.id.txt_ordermanager_no:
			if(presenter.getUnpaidOrders().size() == 0){
				presenter.refresh("1");
			}else{
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				adapter.setOrders(presenter.getUnpaidOrders());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showOrders() {
		// The adapter is built only once, on the first result even after a pull, seeded with the
		// all list. Later results only swap its orders.
		if(adapter == null){
			adapter = new OrderAdapter(getActivity(), presenter.getAllOrders());
			listView.setAdapter(adapter);
			dataLoaded = true;
		}
		
		switch (selectedTabId) {
		case R.id.txt_ordermanager_all:
			// dataLoaded is always true by this point: the block above sets it when the adapter is
			// made, and nothing sets it back to false.
			if(dataLoaded){
				if(presenter.getAllOrders().size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
					refreshList.setVisibility(View.GONE);
				}else{
					emptyLayout.setVisibility(View.GONE);
					refreshList.setVisibility(View.VISIBLE);
					adapter.setOrders(presenter.getAllOrders());
				}
			}
			break;
		case R.id.txt_ordermanager_hava:
			// For the hava and no tabs, an empty list hides the list view and shows the empty
			// layout. The adapter keeps its previous orders until a non-empty list is set.
			if(presenter.getPaidOrders().size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
				refreshList.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				adapter.setOrders(presenter.getPaidOrders());
			}
			break;
		case R.id.txt_ordermanager_no:
			if(presenter.getUnpaidOrders().size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
				refreshList.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				adapter.setOrders(presenter.getUnpaidOrders());
			}
			break;
		default:
			break;
		}
	}
}
