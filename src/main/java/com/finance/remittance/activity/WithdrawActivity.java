/*
 * Lets the user withdraw commission to the first linked bank card. User info supplies the
 * withdrawable amount through showUser, and bank accounts arrive through showRecords on every
 * onStart. The confirm button checks both before calling submitAccount.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.dialog.DialogManager;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.bean.BankB;
import com.app.baseproduct.utils.BaseUtils;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.RecordsView;
import com.finance.remittance.presenter.RemitUserPresenter;

import java.util.List;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements RecordsView {

    private TextView moneyText, bankNameText, sureButton;
    private ImageView bankIcon;
    private LinearLayout bankLayout;
    private RemitUserPresenter presenter;
    /**
     * Raw commission string from the last showUser. It is null until then, and the confirm button
     * does nothing while it is empty.
     */
    private String commission;
    /**
     * Bank accounts from the last showRecords. Only the first entry is shown and used.
     */
    private List<BankB> bankList;

    private ImagePresenter imageLoader;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw);
        super.onCreateContent(savedInstanceState);
        imageLoader = new ImagePresenter(R.drawable.icon_my_avatar);
        moneyText = (TextView) findViewById(R.id.txt_withdraw_money);
        bankIcon = (ImageView) findViewById(R.id.imageView_withdraw_bankicon);
        bankNameText = (TextView) findViewById(R.id.txt_withdraw_bankname);
        bankLayout = (LinearLayout) findViewById(R.id.linear_withdraw_bank);
        sureButton = (TextView) findViewById(R.id.txt_withdraw_sure);

        presenter.loadUserInfo();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RemitUserPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bank records reload each time the screen becomes visible, so a card added or chosen on
        // the bank screens appears on return.
        presenter.loadRecords();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("提现");
        setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one card, the tap opens the bank list; otherwise it opens the
                // screen for binding a card.
                if (bankList != null && bankList.size() > 0) {
                    goTo(BankActivity.class);
                } else {
                    goTo(BoundBankActivity.class);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This unbraced if wraps the whole bank check, so an empty commission gives no
                // toast at all.
                if (!TextUtils.isEmpty(commission))
                    if (bankList != null && bankList.size() > 0) {
                        // Example: "25.5" submits, "0" reports nothing to withdraw, and "8" or
                        // "10" reports that the amount must exceed 10.
                        if (Float.valueOf(commission) > 10) {
                            // Submits the displayed formatted amount, not the raw commission
                            // string, with the first card's id turned into a string.
                            presenter.submitAccount(moneyText.getText().toString().trim(), bankList.get(0).getId() + "");
                        } else if (commission.equals("0")) {
                            showToast("没有可提现金额！");
                        } else {
                            showToast("可提现金额必须大于10元！");
                        }

                    } else {
                        showToast("请添加银行卡！");
                    }
            }
        });
    }

    @Override
    public void showRecords(RecordsListP recordsList) {
        bankList = recordsList.getUser_account_bank();
        if (recordsList.getUser_account_bank() != null && recordsList.getUser_account_bank().size() > 0) {
            bankIcon.setVisibility(View.VISIBLE);
            // The icon is loaded only for a non-empty URL, but the card name is set either way.
            if (!TextUtils.isEmpty(recordsList.getUser_account_bank().get(0).getIcon_url()))
                imageLoader.loadImage(recordsList.getUser_account_bank().get(0).getIcon_url(), bankIcon);
            bankNameText.setText(recordsList.getUser_account_bank().get(0).getAccount_bank_name());
        } else {
            bankIcon.setVisibility(View.GONE);
            bankNameText.setText("添加银行卡");
        }
    }

    /**
     * Confirming reloads user info so the shown amount updates; cancelling does nothing.
     */
    @Override
    public void showWithdrawSuccess() {
        DialogManager.getInstance().showConfirmDialog(this, "提示", "提现成功", null, "确定", new DialogManager.SelectListener() {
            @Override
            public void onSelect(Object o) {
                presenter.loadUserInfo();
            }

            @Override
            public void onCancel(Object o) {

            }
        });
    }

    @Override
    public void showUser(UserP data) {
        commission = data.getCommission_amount();
        // Exactly "0" is formatted without parsing. Any other value is parsed as a float first.
        if (TextUtils.equals(data.getCommission_amount(), "0")) {
            moneyText.setText(BaseUtils.formatDecimal(2, 0));
        } else {
            moneyText.setText(BaseUtils.formatDecimal(2, Float.valueOf(data.getCommission_amount())));
        }
    }
}
