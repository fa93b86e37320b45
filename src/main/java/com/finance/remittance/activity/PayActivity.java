/*
 * Pay-order screen where an agreement image toggles the pay button on and off, and a tap on the
 * pay button shows a toast. Views are looked up and wired in addViewAction rather than
 * onCreateContent; the activity itself listens to both views and tells them apart by id.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.finance.remittance.R;

/**
 * 支付订单页
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This button is clickable only while agreed is true. Unchecking the agreement image turns it off
     * and greys its background.
     */
    private TextView payYesText;//支付按钮
    private TextView gradeText;
    private TextView moneyText;
    private ImageView payYesImage;//同意确认
    /**
     * Starts true, so the first tap on the image switches to the unchecked state.
     */
    private boolean agreed = true;//当前默认

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        super.onCreateContent(savedInstanceState);


    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("支付订单");
        setLeftText("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payYesText = (TextView) findViewById(R.id.txt_pay_yes);
        gradeText = (TextView) findViewById(R.id.txt_pay_grade);
        moneyText = (TextView) findViewById(R.id.txt_pay_money);
        payYesImage = (ImageView) findViewById(R.id.image_pay_yes);
        payYesText.setOnClickListener(this);
        payYesImage.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_pay_yes:
                // The flag is flipped first and its new value picks the icon, button background
                // and clickability; e.g. starting from true, one tap gives false and a greyed
                // button that ignores clicks.
                agreed = !agreed;
                if (agreed) { // 默认已同意
                    payYesImage.setImageResource(R.drawable.icon_pay_yes);
                    payYesText.setBackgroundResource(R.drawable.icon_login_bg);
                    payYesText.setClickable(true);
                } else {
                    payYesImage.setImageResource(R.drawable.icon_registered_no_selected);
                    payYesText.setBackgroundResource(R.drawable.icon_login_no_bg);
                    payYesText.setClickable(false);
                }
                break;

            case R.id.txt_pay_yes://点击确认
                // Shows a toast only; no payment request is made here.
                showToast("点击了支付");
                break;
        }


    }


}
