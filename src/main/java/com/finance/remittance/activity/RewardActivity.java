/*
 * Shows the user's commission balance, cumulative total and this month's amount, and links to the
 * detail, withdrawal and total screens. onStart asks UserInfoPresenter for the user info each time
 * the screen becomes visible, and showUser writes the three amounts. The click handler routes taps
 * by view id.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.utils.BaseUtils;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.UserView;
import com.finance.remittance.presenter.UserInfoPresenter;

public class RewardActivity extends BaseActivity implements View.OnClickListener, UserView {

    private LinearLayout       commissionDetailLayout;
    private LinearLayout       withdrawDetailLayout;
    private TextView           withdrawButton;
    private View               monthView;
    private View               totalView;
    private TextView           balanceText;
    private TextView           cumulativeText;
    private TextView           monthText;
    private UserInfoPresenter  presenter;
    /**
     * One form shared by both total views; onClick sets its type just before each goTo, 1 for the
     * month view and 2 for the total view.
     */
    private PageForm pageForm = new PageForm();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        super.onCreateContent(savedInstanceState);
        commissionDetailLayout = (LinearLayout) findViewById(R.id.ll_commission_detail);
        withdrawDetailLayout = (LinearLayout) findViewById(R.id.ll_withdraw_detail);
        withdrawButton = (TextView) findViewById(R.id.tv_reward_withdraw);
        monthView = findViewById(R.id.view_reward_month);
        totalView = findViewById(R.id.view_reward_total);
        balanceText = (TextView) findViewById(R.id.tv_reward_balance);
        cumulativeText = (TextView) findViewById(R.id.tv_reward_cumulative);
        monthText = (TextView) findViewById(R.id.tv_reward_selfmonth);

    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) presenter = new UserInfoPresenter(this);
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the amounts refresh after the user returns from a withdrawal or
        // detail screen; the presenter field is set only by getPresenter.
        presenter.loadUserInfo();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        monthView.setOnClickListener(this);
        totalView.setOnClickListener(this);
        commissionDetailLayout.setOnClickListener(this);
        withdrawDetailLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        findViewById(R.id.tv_reward_back_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_commission_detail:
            goTo(CommissionDetailActivity.class);
            break;
        case R.id.ll_withdraw_detail:
            goTo(WithDrawDetailActivity.class);
            break;
        case R.id.tv_reward_withdraw:
            // An auth_status of 1 opens withdrawal, and any other value sends the user to identity
            // check first.
            if (RuntimeDataBase.getInstance().getAuth_status() == 1)
            goTo(WithdrawActivity.class);
            else goTo(IDAuthenticationActivity.class);
            break;
        case R.id.view_reward_month:
            pageForm.setType(1);
            goTo(TotalMoneyActivity.class, pageForm);
            break;
        case R.id.view_reward_total:
            pageForm.setType(2);
            goTo(TotalMoneyActivity.class, pageForm);
            break;
        default:
            break;
        }
    }

    @Override
    public void showUser(UserP p) {
        if (null != p) {
            // Each amount is parsed with Float.valueOf and passed to BaseUtils.formatDecimal with
            // 2. A null response or an empty value leaves the previous text, and a non-numeric
            // string makes Float.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(p.getCommission_amount())) {
                balanceText.setText(BaseUtils.formatDecimal(2, Float.valueOf(p.getCommission_amount())));
            }
            if (!TextUtils.isEmpty(p.getTotal_commission_amount())) {
                cumulativeText.setText(BaseUtils.formatDecimal(2, Float.valueOf(p.getTotal_commission_amount())));
            }
            if (!TextUtils.isEmpty(p.getMonth_commission_amount())) {
                monthText.setText(BaseUtils.formatDecimal(2, Float.valueOf(p.getMonth_commission_amount())));
            }
        }
    }
}
