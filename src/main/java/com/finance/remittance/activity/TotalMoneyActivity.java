/*
 * Lists commission records for either this month or the running total, chosen by the type in the
 * PageForm parameter, and shows the matching amount from the user info. Type 1 means this month
 * and presenter key "2"; type 2 means the total and key "1". The same mapping is repeated for the
 * first load, pull-down refresh and pull-up paging. CommissionRecordsPresenter holds the record
 * list that the adapter and showCommissions read, and reports back through showCommissions,
 * showUser and requestDataFinish.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.utils.BaseUtils;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.adapter.CommissionAdapter2;
import com.finance.remittance.view.UserInfoView;
import com.finance.remittance.presenter.CommissionRecordsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 本月佣金/累计佣金
 */

public class TotalMoneyActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    private CommissionRecordsPresenter presenter;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private CommissionAdapter2 adapter;
    private TextView backButton;

    private TextView titleText,nameText,amountText,yesButton,emptyText;

    private LinearLayout emptyLayout;

    /**
     * Screen parameter. Its type selects the commission kind used by every request and by the
     * amount text.
     */
    private PageForm totalParam;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_totalmoney);
        super.onCreateContent(savedInstanceState);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        listView = pullRefreshList.getRefreshableView();
        // BOTH enables pull-down refresh and pull-up loading of further pages.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        backButton = (TextView) findViewById(R.id.tv_reward_back_btn);
        titleText = (TextView)findViewById(R.id.txt_total_title);
        nameText = (TextView)findViewById(R.id.txt_total_name);
        amountText = (TextView)findViewById(R.id.txt_total_num);
        yesButton = (TextView)findViewById(R.id.txt_total_yes);
        emptyLayout = (LinearLayout)findViewById(R.id.layout_total_empty);
        emptyText = (TextView)findViewById(R.id.txt_withdrawdetail_empty);
        totalParam = (PageForm)getParam();
        // Without a parameter, the screen closes before any request or adapter setup.
        if (totalParam==null){
            finish();
            return;
        }

        // A type other than 1 or 2 sets no titles and makes no first request.
        if (totalParam.getType()==1){
            presenter.refresh("2");
            titleText.setText("本月佣金");
            nameText.setText("本月佣金(元)");
        }
        else if (totalParam.getType()==2){
            presenter.refresh("1");
            titleText.setText("累计佣金");
            nameText.setText("累计佣金(元)");
        }

        // The adapter gets the presenter, whose getCommissions list showCommissions also checks.
        adapter = new CommissionAdapter2(this, presenter);
        listView.setAdapter(adapter);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new CommissionRecordsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // User info is reloaded each time the screen becomes visible, so the amount reflects
        // changes such as a withdrawal made on another screen.
        presenter.loadUserInfo();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        yesButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (totalParam.getType()==1)
                    presenter.refresh("2");
                else if (totalParam.getType()==2)
                    presenter.refresh("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (totalParam.getType()==1)
                    presenter.loadNextPage("2");
                else if (totalParam.getType()==2)
                    presenter.loadNextPage("1");
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_reward_back_btn){
            finish();
        }
        else if (view.getId()==R.id.txt_total_yes){
            // Withdrawing needs auth_status 1. Any other value sends the user to identity
            // authentication instead.
            if (RuntimeDataBase.getInstance().getAuth_status()==1){
                goTo(WithdrawActivity.class);
            }
            else{
                goTo(IDAuthenticationActivity.class);
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull indicator after every finished request.
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void showCommissions() {
        // An empty list hides the list view and shows the empty layout with a no-records message.
        if (presenter.getCommissions().size() > 0) {
            adapter.notifyDataSetChanged();
            pullRefreshList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            pullRefreshList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("无佣金记录");
        }
    }

    @Override
    public void showUser(UserP userP) {
        if (userP!=null){
            // Only the amount matching the screen type is shown, and only when non-empty. It is
            // parsed as a float and passed to formatDecimal with 2.
            if (totalParam.getType()==2){//累计佣金
                if (!TextUtils.isEmpty(userP.getTotal_commission_amount())){
                    amountText.setText(BaseUtils.formatDecimal(2, Float.valueOf(userP.getTotal_commission_amount())));
                }
            }
            else if (totalParam.getType()==1){//本月佣金
                if (!TextUtils.isEmpty(userP.getMonth_commission_amount()))
                    amountText.setText(BaseUtils.formatDecimal(2,Float.valueOf(userP.getMonth_commission_amount())));
            }
        }
    }
}
