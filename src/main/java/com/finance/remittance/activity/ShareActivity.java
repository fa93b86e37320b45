/*
 * Shows a shareable promotion card. It asks ShareQRCodePresenter for QR-code share data using the
 * PageForm passed to the screen. When showShareQRCode delivers the result, it fills the QR image,
 * background, phone, icon and name. It keeps that result so the promote button can hand the card
 * frame and its URL to the share dialog.
 */
package com.finance.remittance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.protocol.bean.ShareQRCodeB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.ShareQRCodeView;
import com.finance.remittance.presenter.ShareQRCodePresenter;
import com.umeng.loginshare.ShareDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements ShareQRCodeView {

    private ShareQRCodePresenter presenter;
    private ImageView qrCodeImage;
    private TextView phoneText;
    private ImageView backgroundImage;
    private LinearLayout userInfoLayout;
    private Bitmap shareBitmap;
    private Bitmap backgroundBitmap;
    private NestedScrollView scrollView;
    private ShareDialog shareDialog;
    private FrameLayout shareFrame;
    private ImageView agencyIcon;
    private TextView agencyNameText;
    private TextView promoteButton;
    private ImagePresenter imageLoader;
    /**
     * Latest server result. It is null until showShareQRCode runs, and the promote button sets
     * share content only once it holds a non-empty URL.
     */
    private ShareQRCodeB shareData;


    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        super.onCreateContent(savedInstanceState);

        qrCodeImage = (ImageView) findViewById(R.id.iv_share_qrcode);
        phoneText = (TextView) findViewById(R.id.tv_phone_number);
        backgroundImage = (ImageView) findViewById(R.id.tv_share_background);
        shareFrame = (FrameLayout) findViewById(R.id.fl_share);
        promoteButton = (TextView)findViewById(R.id.tv_promote);
        agencyIcon = (ImageView) findViewById(R.id.iv_agency_user_icon);
        agencyNameText = (TextView) findViewById(R.id.tv_agency_name);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        imageLoader = new ImagePresenter(-1);
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused afterwards. It is shown even
                // before share data arrives, and in that case no content is set on it.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(ShareActivity.this);
                }
                shareDialog.show();
                if (shareData!=null) {
                    if (!TextUtils.isEmpty(shareData.getUrl())) {
                        // Passes the whole card frame, the background image's current measured
                        // height and the share URL.
                        shareDialog.setShareContent(getActivity(), shareFrame, backgroundImage.getHeight(), shareData.getUrl());
                    }
                }
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background image closes the screen.
                finish();
            }
        });

        // Without a PageForm parameter, no request is made and the card stays as laid out.
        if (getParam() != null) {
            PageForm form = (PageForm) getParam();
            // The user info block is hidden and the phone text turns white only when both count
            // and size are zero. For example, count 0 and size 3 keeps the block visible.
            if (form.count == 0 && form.size == 0) {
                userInfoLayout.setVisibility(View.GONE);
                phoneText.setTextColor(getResources().getColor(R.color.white_normal));
            }else{
                userInfoLayout.setVisibility(View.VISIBLE);
            }
            // presenter is not assigned in this method, so the field must already have been set
            // through getPresenter.
            presenter.requestShareQRCode(form.type, form.count, form.size);

        }
    }

    @Override
    protected Presenter getPresenter() {
        // Creates one presenter bound to this view on the first call and returns the same instance
        // afterwards.
        if (presenter == null) {
            presenter = new ShareQRCodePresenter(this);
        }
        return presenter;
    }

    @Override
    public void showShareQRCode(ShareQRCodeB shareQRCodeB) {
        // Each field below is applied only when non-empty, so a missing value leaves that view
        // unchanged.
        this.shareData=shareQRCodeB;
        String qrCodeUrl = shareQRCodeB.getQrcode_url();
        String backgroundUrl = shareQRCodeB.getDetail_img_url();
        String phone = shareQRCodeB.getMobile();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            imageLoader.loadImage(qrCodeUrl, qrCodeImage);
        }
        if (!TextUtils.isEmpty(backgroundUrl)) {
            imageLoader.displayImage(backgroundUrl,backgroundImage);
        }
        if (!TextUtils.isEmpty(phone)){
            phoneText.setText("联系电话："+phone);
        }

        if (!TextUtils.isEmpty(shareQRCodeB.getProduct_icon_url())){
            imageLoader.displayImage(shareQRCodeB.getProduct_icon_url(),agencyIcon);
        }

        if (!TextUtils.isEmpty(shareQRCodeB.getProduct_name())){
            agencyNameText.setText(shareQRCodeB.getProduct_name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Umeng share API after the base handling, so its share flows
        // can report back.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
