/*
 * Collects a user's name, ID number, WeChat and area, and submits them through ApplyPresenter. On
 * creation it asks the presenter for the area list. showAreas stores that list, presets the
 * province and city ids from the location block, and builds the two parallel option lists that the
 * area picker shows. Text watchers on all four fields keep submit disabled until the area, ID and
 * name have text, and a submit click sends the typed values with the stored ids. A non-null page
 * param makes skipping, going back and a successful submit all lead on to MainActivity instead of
 * only closing this screen.
 */
package com.finance.remittance.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.protocol.AreaListP;
import com.app.baseproduct.model.protocol.bean.AreaB;
import com.app.presenter.Presenter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.finance.remittance.R;
import com.finance.remittance.view.ApplyView;
import com.finance.remittance.presenter.ApplyPresenter;

import java.util.ArrayList;

/**
 * 完善个人信息界面
 */
public class IDAuthenticationActivity extends BaseActivity implements View.OnClickListener, ApplyView {

    //提交按钮
    private TextView submitText;
    //填写地区文本框
    private TextView cityText;
    //填写微信文本框
    private EditText wechatInput;
    //填写身份证文本框
    private EditText idInput;
    //填写姓名文本框
    private EditText nameInput;
    //自定义地区选择器
    private OptionsPickerView cityPicker;

    private ApplyPresenter presenter;
    /**
     * cityOptions.get(i) holds the city names of the province at provinceOptions.get(i); the
     * picker returns these indexes, and the select handler maps them back into areaList.
     */
    private ArrayList<ArrayList<String>> cityOptions = new ArrayList<ArrayList<String>>();
    private ArrayList<String> provinceOptions = new ArrayList<String>();
    /**
     * Both stay 0 until showAreas presets them from the location, and each picker selection
     * replaces them; submitApply sends whatever they hold.
     */
    private int cityId;
    private int provinceId;
    private AreaListP areaList;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_idauthentication);
        super.onCreateContent(savedInstanceState);
        setTitle("身份验证");


        if (getParam() != null) {
            setRightText("跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RuntimeDataBase.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
                    goTo(MainActivity.class);
                }
            });
        } else {
            setBackBtn(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }
            );
        }
        // presenter is assigned only inside getPresenter, so this call depends on getPresenter
        // having run earlier in setup; the answer arrives in showAreas.
        presenter.loadAreas();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this screen; in param mode MainActivity is
        // opened as well, the same as the skip button.
        if (getParam() != null) {
            RuntimeDataBase.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
            goTo(MainActivity.class);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        submitText = (TextView) findViewById(R.id.txt_IDAuthentication_yes);
        cityText = (TextView) findViewById(R.id.txt_IDAuthentication_city);
        wechatInput = (EditText) findViewById(R.id.edit_IDAuthentication_WeChat);
        idInput = (EditText) findViewById(R.id.edit_IDAuthentication_ID);
        nameInput = (EditText) findViewById(R.id.edit_IDAuthentication_name);

        // Starts disabled because the watchers only re-check after a text change, so an untouched
        // empty form cannot be submitted.
        submitText.setEnabled(false);

        submitText.setOnClickListener(this);
        cityText.setOnClickListener(this);

        bindSubmitWatcher(this, wechatInput, wechatInput, idInput, nameInput, submitText);
        bindSubmitWatcher(this, idInput, wechatInput, idInput, nameInput, submitText);
        bindSubmitWatcher(this, nameInput, wechatInput, idInput, nameInput, submitText);
        // Watching cityText means that setting the area, from showAreas or from the picker,
        // re-runs the check, because setText on a TextView notifies its watchers.
        bindSubmitWatcher(this, cityText, wechatInput, idInput, nameInput, submitText);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_IDAuthentication_city:
                // Nothing happens until showAreas has stored the area list. The picker is built
                // once and kept, so later taps reuse it with the options it was given at that
                // time.
                if (areaList != null) {
                    if (cityPicker == null) {
                        cityPicker = new OptionsPickerBuilder(IDAuthenticationActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Example: options1 = 2 and option2 = 0 pick the third province
                                // and its first city. Both ids are stored and the two names are
                                // joined with no separator, which also re-runs the submit check.
                                provinceId = areaList.getProvinces().get(options1).getId();
                                cityId = areaList.getProvinces().get(options1).getCities().get(option2).getId();
                                String provinceName = areaList.getProvinces().get(options1).getName();
                                String cityName = areaList.getProvinces().get(options1).getCities().get(option2).getName();
                                cityText.setText(provinceName + cityName);
                            }
                        }).setCancelText("取消").setCancelColor(-6908266)
                                .setSubmitText("确定").setSubmitColor(-93408).setTitleText("请选择地区")
                                .setTitleColor(-12829636).isDialog(true).build();
                        cityPicker.setPicker(provinceOptions, cityOptions);
                    }

                    // The dialog is kept in a field so onDestroy can cancel it. Its container is
                    // stretched to full width at the bottom with no side margins, and the window
                    // slides in at the bottom.
                    pickerDialog = cityPicker.getDialog();
                    if (pickerDialog != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        cityPicker.getDialogContainerLayout().setLayoutParams(params);
                        Window w = pickerDialog.getWindow();
                        if (w != null) {
                            w.setWindowAnimations(com.finance.remittance.R.style.picker_view_slide_anim);
                            w.setGravity(Gravity.BOTTOM);
                        }
                    }
                    cityPicker.show();
                }
                break;
            case R.id.txt_IDAuthentication_yes:
                String name = nameInput.getText().toString();
                String id = idInput.getText().toString();
                String wechat = wechatInput.getText().toString();
                // The area goes out as the stored ids, not as the displayed text; the WeChat value
                // may be empty because the watcher does not check it.
                presenter.submitApply(name, id, provinceId, cityId, wechat);

                break;
        }
    }

    /**
     * @param activity 完善个人信息界面
     * @param source   填写的文本框
     * @param wechat   填写的微信文本框
     * @param id       填写的身份证文本框
     * @param name     填写的姓名文本框
     * @param yesText  提交按钮
     */
    public void bindSubmitWatcher(final IDAuthenticationActivity activity, TextView source, final EditText wechat, final EditText id, final EditText name, final TextView yesText) {
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the area text, ID and name are all non-empty. The
                // check runs on edits to the watched inputs and whenever the area text is set.
                if (TextUtils.isEmpty(cityText.getText().toString()) || TextUtils.isEmpty(id.getText().toString()) || TextUtils.isEmpty(name.getText().toString())) {
                    yesText.setBackgroundResource(R.drawable.icon_login_no_bg);
                    yesText.setEnabled(false);
                } else {
                    yesText.setBackgroundResource(R.drawable.icon_login_bg);
                    yesText.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void showAreas(AreaListP areaList) {
        // The ip_localtion block supplies the defaults. Its ids fill provinceId and cityId even
        // when its names are empty; in that case cityText stays blank and submit stays disabled.
        AreaB locationB = areaList.getIp_localtion();
        this.areaList = areaList;
        cityId = locationB.getCity_id();
        provinceId = locationB.getProvince_id();

        for (AreaB province : areaList.getProvinces()) {
            ArrayList<String> cityList = new ArrayList<>();
            provinceOptions.add(province.getName());
            for (AreaB city : province.getCities()) {
                cityList.add(city.getName());
            }
            cityOptions.add(cityList);
        }

        if (!TextUtils.isEmpty(locationB.getProvince_name()) && !TextUtils.isEmpty(locationB.getCity_name())) {
            cityText.setText(locationB.getProvince_name() + locationB.getCity_name());
        }
    }

    private Dialog pickerDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled only if it was fetched, so its window is not left attached to a
        // destroyed activity.
        if (pickerDialog != null) {
            pickerDialog.cancel();
        }
    }

    @Override
    public void onApplySuccess() {
        // Stores auth status 1 in the shared runtime data before leaving; LoginActivity stores the
        // same value after a plain login.
        RuntimeDataBase.getInstance().setAuth_status(1);
        if (getParam() != null) {
            RuntimeDataBase.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
            goTo(MainActivity.class);
        } else {
            finish();
        }
    }
}
