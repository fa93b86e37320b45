/*
 * Personal-center screen that shows the user's profile and lets them change avatar, nickname,
 * WeChat number and city, start ID verification, withdraw, or log out. An AccountPresenter loads
 * the area list in onCreateContent and the user on every onStart; its callbacks showAreas and
 * showUser fill the city picker data and the profile rows. Taps are dispatched by view id in
 * onClick: the name, ID-card, nickname and WeChat rows act only after userInfo has arrived, and
 * WeChat and withdraw send users whose RuntimeDataBase auth status is not 1 to
 * IDAuthenticationActivity. Avatar and city changes go straight to the presenter through
 * updateProfile, and logout completes in showLoggedOut.
 */
package com.finance.remittance.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CropActivity;
import com.app.callback.DataCallback;
import com.app.baseproduct.activity.BaseCameraActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.AreaListP;
import com.app.baseproduct.model.protocol.bean.AreaB;
import com.app.baseproduct.utils.BaseUtils;
import com.app.baseproduct.views.CircleImageView;
import com.app.presenter.ImageLoader;
import com.app.presenter.Presenter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.finance.remittance.R;
import com.finance.remittance.view.UserAreaView;
import com.finance.remittance.presenter.AccountPresenter;

import java.util.ArrayList;

/**
 * 个人中心
 */

public class PersonalActivity extends BaseCameraActivity implements View.OnClickListener, UserAreaView {


    private LinearLayout wechatLayout;//微信
    private LinearLayout avatarLayout;//头像
    private LinearLayout withdrawLayout;//提现
    private CircleImageView avatarImage;//头像
    /**
     * Local path of the last picked avatar image, set just before it is uploaded.
     */
    private String avatarPath;
    private LinearLayout nameLayout;//姓名
    private LinearLayout idCardLayout;//身份证
    private LinearLayout nicknameLayout;//昵称
    private LinearLayout cityLayout;//所在地
    private TextView nicknameText;
    private TextView nameText;
    private TextView idCardText;
    private TextView phoneText;
    private TextView cityText;
    private ImageLoader avatarLoader;
    private TextView logoutText;
    private ImageView nameArrow, idCardArrow;
    private AccountPresenter presenter;
    /**
     * Last user delivered to showUser; while it is null, taps on the name, ID-card, nickname and
     * WeChat rows do nothing.
     */
    private UserP userInfo;
    private PageForm param;

    // 省市区地址
    private Dialog pickerDialog;
    /**
     * Selected province and city ids: seeded from the IP location in showAreas and replaced by
     * each picker choice.
     */
    private int provinceId;
    private int cityId;
    private AreaListP areaList;
    private OptionsPickerView cityPicker;
    /**
     * Picker data built in showAreas: cityOptions.get(i) lists the city names of
     * provinceOptions.get(i), so picker indices line up with areaList.getProvinces().
     */
    private ArrayList<ArrayList<String>> cityOptions = new ArrayList<>();
    private ArrayList<String> provinceOptions = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal);
        super.onCreateContent(savedInstanceState);
        avatarLoader = new ImageLoader(R.drawable.icon_my_avatar);
        wechatLayout = (LinearLayout) findViewById(R.id.linear_personal_setwechat);
        avatarLayout = (LinearLayout) findViewById(R.id.linear_personal_avatar);
        withdrawLayout = (LinearLayout) findViewById(R.id.linear_personal_withdraw);
        cityLayout = (LinearLayout) findViewById(R.id.linear_personal_cityname);
        avatarImage = (CircleImageView) findViewById(R.id.imageView_personal_avatar);
        nameLayout = (LinearLayout) findViewById(R.id.linear_personal_name);
        idCardLayout = (LinearLayout) findViewById(R.id.linear_personal_idcard);
        nicknameLayout = (LinearLayout) findViewById(R.id.linear_personal_nickname);
        nicknameText = (TextView) findViewById(R.id.txt_personal_nickname);
        nameText = (TextView) findViewById(R.id.txt_personal_name);
        idCardText = (TextView) findViewById(R.id.txt_personal_idcard);
        phoneText = (TextView) findViewById(R.id.txt_personal_phone);
        cityText = (TextView) findViewById(R.id.txt_personal_cityname);
        logoutText = (TextView) findViewById(R.id.tv_logout);
        nameArrow = (ImageView) findViewById(R.id.imageView_personal_name_right);
        idCardArrow = (ImageView) findViewById(R.id.imageView_personal_idcard_right);
        // 获取参数
        param = (PageForm) getParam();
        if (param == null) {
            finish();
        }
        // 加载城市地址
        presenter.loadAreas();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("个人中心");
        setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wechatLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // 设置头像
        if (!TextUtils.isEmpty(param.getDescription())) {
            avatarLoader.loadImage(param.getDescription(), avatarImage, R.drawable.icon_my_avatar);
        } else {
            avatarImage.setImageResource(R.drawable.icon_my_avatar);
        }

    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new AccountPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the user every time the screen starts, so edits made in screens opened from here
        // show up on return.
        presenter.loadUser();
    }

    /**
     * 设置用户信息
     */
    private void fillUserInfo(UserP user) {
        // Each field is set even when the value is empty, so text from an earlier load never
        // lingers.
        if (!TextUtils.isEmpty(user.getNickname())) {
            nicknameText.setText(user.getNickname());
        } else {
            nicknameText.setText("");
        }

        // A verified name is greyed and its arrow hidden; onClick matches this by opening
        // verification only when the name is empty.
        if (!TextUtils.isEmpty(user.getId_name())) {//已认证
            nameText.setText(user.getId_name());
            nameText.setTextColor(Color.parseColor("#CCCCCC"));
            nameArrow.setVisibility(View.GONE);
        } else {//未认证
            nameText.setText("未实名");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            // An unverified row gets a 15-pixel right margin while its arrow is shown; setMargins
            // takes pixels, not dp.
            params.setMargins(0, 0, 15, 0);
            nameText.setLayoutParams(params);
            nameArrow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(user.getId_no())) {//已认证
            idCardText.setTextColor(Color.parseColor("#CCCCCC"));
            // The ID number is masked by BaseUtils.maskIdCard before display.
            idCardText.setText(BaseUtils.maskIdCard(user.getId_no()));
            idCardArrow.setVisibility(View.GONE);
        } else {//未认证
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) idCardText.getLayoutParams();
            params.setMargins(0, 0, 15, 0);
            idCardText.setLayoutParams(params);
            idCardText.setText("未实名");
            idCardArrow.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(user.getMobile())) {
            phoneText.setText(user.getMobile());
        } else {
            phoneText.setText("");
        }
        // Shown only when a city name exists, as province and city joined by a space; a picker
        // choice writes them without the space.
        if (!TextUtils.isEmpty(user.getSelf_city_name())) {
            cityText.setText(user.getSelf_province_name() + " " + user.getSelf_city_name());
        } else {
            cityText.setText("");
        }


    }

    @Override
    public void onClick(View v) {
        // A fresh form per tap, passed to SettingWechatActivity as type 2 with the WeChat number
        // or type 1 with the nickname as subtitle.
        PageForm pageForm = new PageForm();
        switch (v.getId()) {
            case R.id.linear_personal_setwechat://设置微信
                // Only auth status 1 opens WeChat settings, and only once userInfo is loaded; any
                // other status goes to ID verification.
                if (RuntimeDataBase.getInstance().getAuth_status() == 1) {//已认证
                    if (userInfo != null) {
                        pageForm.setType(2);
                        pageForm.setSubtitle(userInfo.getWeixin_no());
                        goTo(SettingWechatActivity.class, pageForm);
                    }
                } else {
                    goTo(IDAuthenticationActivity.class);
                }

                break;
            case R.id.linear_personal_avatar://头像
                // takePicture is given CropActivity and CAMERA_STYLE_MENU; the callback receives
                // the chosen image's path as a String.
                takePicture(new DataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        uploadAvatar((String) object);
                    }

                    /**
                     * 设置头像
                     */
                    public void uploadAvatar(String path) {
                        // A null path is ignored. Otherwise the image is shown locally first and
                        // then sent with every other updateProfile argument empty or zero.
                        if (path != null) {
                            avatarImage.setImageURI(Uri.parse(path));
                            avatarPath = path;
                            presenter.updateProfile(avatarPath, "", "", "", 0, 0, "");
                        }
                    }
                }, CropActivity.class, CAMERA_STYLE_MENU);

                break;
            case R.id.linear_personal_cityname://所在地
                // Does nothing until showAreas has stored the area list.
                if (areaList != null) {
                    // The picker is built once and reused; its option lists are attached only at
                    // build time.
                    if (cityPicker == null) {
                        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            // Indices map straight into areaList: options1 = 2 and options2 = 0
                            // select the first city of the third province, whose ids are stored
                            // and sent to updateProfile with the other arguments empty or zero.
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // 设置城市
                                provinceId = areaList.getProvinces().get(options1).getId();
                                cityId = areaList.getProvinces().get(options1).getCities().get(options2).getId();
                                String province = areaList.getProvinces().get(options1).getName();
                                String city = areaList.getProvinces().get(options1).getCities().get(options2).getName();
                                cityText.setText(province + city);
                                presenter.updateProfile("", "", "", "", provinceId, cityId, "");

                            }
                        }).setCancelText("取消")
                                .setCancelColor(0xFF969696).setSubmitText("确定").setSubmitColor(0xFFFE9320)
                                .setTitleText("请选择地区").setTitleColor(0xFF3C3C3C).isDialog(true).build();
                        cityPicker.setPicker(provinceOptions, cityOptions);
                    }
                    // The dialog is laid out again on every open: full width, anchored to the
                    // bottom, sliding in with picker_view_slide_anim.
                    pickerDialog = cityPicker.getDialog();
                    if (pickerDialog != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        cityPicker.getDialogContainerLayout().setLayoutParams(params);
                        Window dialogWindow = pickerDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                            dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                        }
                    }
                    cityPicker.show();
                }
                break;
            case R.id.linear_personal_name://姓名
                if (userInfo != null) {
                    // Only an unverified name opens ID verification; a verified one is read-only
                    // here, and the ID-card row below follows the same rule.
                    if (TextUtils.isEmpty(userInfo.getId_name())) {
                        goTo(IDAuthenticationActivity.class);

                    }
                }
                break;
            case R.id.linear_personal_idcard://身份证号
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getId_no())) {
                        goTo(IDAuthenticationActivity.class);
                    }
                }
                break;
            case R.id.linear_personal_nickname://昵称
                if (userInfo != null) {
                    pageForm.setType(1);
                    pageForm.setSubtitle(userInfo.getNickname());
                    goTo(SettingWechatActivity.class, pageForm);
                }
                break;
            case R.id.linear_personal_withdraw:

                // Withdraw checks auth status in RuntimeDataBase rather than userInfo, so it
                // responds before the user is loaded.
                if (RuntimeDataBase.getInstance().getAuth_status() == 1) {//已认证
                    goTo(WithdrawActivity.class);
                } else {
                    goTo(IDAuthenticationActivity.class);
                }


                break;
            case R.id.tv_logout://退出登录
                // Logout goes through the presenter. The LoginActivity jump happens in
                // showLoggedOut.
                presenter.logout();
                break;
        }
    }

    /**
     * 设置城市地址
     */
    @Override
    public void showAreas(AreaListP areas) {
        // The IP location seeds provinceId and cityId before any picker choice.
        AreaB ipLocation = areas.getIp_localtion();
        areaList = areas;
        cityId = ipLocation.getCity_id();
        provinceId = ipLocation.getProvince_id();
        // Builds the parallel lists in areas.getProvinces() order; entries are appended to the
        // existing lists.
        for (AreaB province : areas.getProvinces()) { // 省(州)
            ArrayList<String> cityList = new ArrayList<>();
            provinceOptions.add(province.getName());
            for (AreaB city : province.getCities()) { // 市
                cityList.add(city.getName());
            }
            cityOptions.add(cityList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the picker dialog if it was ever opened, so it does not outlive the activity.
        if (pickerDialog != null) {
            pickerDialog.cancel();
        }
    }

    @Override
    public void showUser(UserP user) {
        // A null user leaves the previous info and views untouched.
        if (user != null) {
            userInfo = user;
            fillUserInfo(user);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showLoggedOut() {

        // isOpenNewTask is set on the form before it is passed to goTo for LoginActivity.
        PageForm pageForm = new PageForm();
        pageForm.isOpenNewTask = true;
        goTo(LoginActivity.class, pageForm);


    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Hides the progress indicator when a presenter request finishes.
        hideProgress();
    }


}
