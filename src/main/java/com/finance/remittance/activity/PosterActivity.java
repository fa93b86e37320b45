/*
 * Full-screen share poster: fields of the DetailForm passed in fill the background, user icon, QR
 * code, name and recommendation code, and the promote text opens a ShareDialog that shares the
 * poster container. Tapping the poster closes the screen, and activity results are forwarded to
 * UMShareAPI for the share flow.
 */
package com.finance.remittance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.DetailForm;
import com.app.presenter.ImageLoader;
import com.finance.remittance.R;
import com.umeng.loginshare.ShareDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * 海报页
 */

public class PosterActivity extends BaseActivity {

    private ImageView backgroundImage;//海报背景图片
    private ImageView userIconImage;//用户图标
    private TextView nameText;//姓名
    private TextView recommendCodeText;//推荐码
    private ImageView qrCodeImage;//二维码
    private TextView promoteText;//推广
    private FrameLayout posterLayout;//父控件
    private ImageLoader imageLoader;
    private DetailForm posterInfo;
    private ShareDialog shareDialog;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster);
        super.onCreateContent(savedInstanceState);

        backgroundImage = (ImageView) findViewById(R.id.iv_poster_page_background);
        userIconImage = (ImageView) findViewById(R.id.iv_poster_page_user_icon);
        nameText = (TextView) findViewById(R.id.tv_poster_page_name);
        recommendCodeText = (TextView) findViewById(R.id.tv_poster_page_recommend_code);
        qrCodeImage = (ImageView) findViewById(R.id.iv_poster_page_qr_code);
        promoteText = (TextView) findViewById(R.id.tv_poster_promote);


        posterLayout = (FrameLayout) findViewById(R.id.fl_poster_page);


        imageLoader = new ImageLoader(-1);
        // Without a form the views keep their layout defaults. With one, the fields are used as:
        // link for the background, category for the user icon, imageUrl for the QR code, content
        // for the code and title for the name.
        if (getParam() != null) {
            posterInfo = (DetailForm) getParam();
            // 设置背景
            imageLoader.displayImage(posterInfo.link, backgroundImage);
            imageLoader.displayImage(posterInfo.category, userIconImage);
            imageLoader.displayImage(posterInfo.imageUrl, qrCodeImage);
            recommendCodeText.setText("推荐码：" + posterInfo.content);
            nameText.setText(posterInfo.title);
        }

        promoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One dialog is created on the first tap and reused; the share content is set
                // after show, using the poster layout and the background's measured height.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(PosterActivity.this);
                }
                shareDialog.show();
                shareDialog.setShareContent(getActivity(), posterLayout, backgroundImage.getHeight(), "");

            }
        });


        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to UMShareAPI after the base handling, so the share SDK can finish
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
