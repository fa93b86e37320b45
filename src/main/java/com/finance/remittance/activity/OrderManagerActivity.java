/*
 * Order-management entry screen with two rows: tapping the loan-order row opens
 * OrderManagerListActivity and tapping the credit-purchase row opens CreditOrderListActivity.
 * onCreateContent looks up both rows and addViewAction attaches their listeners, so the lookups
 * must have run before addViewAction dereferences the fields.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.baseproduct.activity.BaseActivity;
import com.finance.remittance.R;

/**
 * 订单管理页
 */
public class OrderManagerActivity extends BaseActivity {


    private LinearLayout loanLayout;//借款订单
    private LinearLayout creditLayout;//赊购订单

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ordermanager);
        super.onCreateContent(savedInstanceState);
        // Both fields are read in addViewAction, so each id must exist in activity_ordermanager or
        // the listener setup there fails.
        loanLayout = (LinearLayout) findViewById(R.id.linear_ordermanager_loan);
        creditLayout = (LinearLayout) findViewById(R.id.linear_ordermanager_credit);

    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("订单管理");
        setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 借款订单
        loanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list with no parameter; the list screen starts on its all-orders tab.
                goTo(OrderManagerListActivity.class);
            }
        });
        // 赊购订单
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              goTo(CreditOrderListActivity.class);
            }
        });

    }


}
