/*
 * Edits one profile text value chosen by the PageForm type: type 1 a nickname capped at 12
 * characters, type 2 a second value with its own title and label. The field is prefilled from the
 * form's subtitle, and the save button is enabled only while the trimmed text is non-empty. Saving
 * sends the value through RemitSubmitPresenter, and the screen closes when onDataLoaded is called.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.RefreshView;
import com.finance.remittance.presenter.RemitSubmitPresenter;

public class SettingWechatActivity extends BaseActivity implements RefreshView {
    private TextView              nicknameLabel;
    private TextView              saveButton;
    private EditText              nameInput;
    private PageForm              settingParam;
    private RemitSubmitPresenter  presenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settingwechat);
        super.onCreateContent(savedInstanceState);
        nicknameLabel = (TextView) findViewById(R.id.txt_setwechat_nickname);
        saveButton = (TextView) findViewById(R.id.txt_setwechat_save);
        nameInput = (EditText) findViewById(R.id.edit_setwechat_name);
        settingParam = (PageForm) getParam();
        if (settingParam == null) finish();
    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) presenter = new RemitSubmitPresenter(this);
        return presenter;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setBackBtn(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (settingParam.getType() == 1) {
                    // The trimmed text goes in the second argument for type 1 and in the last for
                    // type 2, with every other argument empty or 0.
                    if (!TextUtils.isEmpty(nameInput.getText().toString().trim()))
                        presenter.submitRemit("", nameInput.getText().toString().trim(), "", "", 0, 0, "");
                } else if (settingParam.getType() == 2) {
                    if (!TextUtils.isEmpty(nameInput.getText().toString().trim()))
                        presenter.submitRemit("", "", "", "", 0, 0, nameInput.getText().toString().trim());
                }
            }
        });
        // The prefill happens before the watcher is attached, so updateSaveButton is called
        // directly below to set the button's state for the prefilled text.
        if (TextUtils.isEmpty(settingParam.getSubtitle())) nameInput.setText("");
        else nameInput.setText(settingParam.getSubtitle());

        if (settingParam.getType() == 1) {
            // Only the nickname gets a 12-character cap; type 2 input has no length filter.
            nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
            setTitle("设置昵称");
            nicknameLabel.setText("昵称：");
        } else if (settingParam.getType() == 2) {
            setTitle("设置微信");
            nicknameLabel.setText("微信号：");
        }
        updateSaveButton();
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
    }

    private void updateSaveButton() {
        // Text made only of spaces counts as empty after trim, so for example "  " keeps save
        // disabled.
        if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            saveButton.setBackgroundResource(R.drawable.icon_login_bg);
            saveButton.setClickable(true);
        } else {
            saveButton.setBackgroundResource(R.drawable.icon_login_no_bg);
            saveButton.setClickable(false);
        }
    }

    @Override
    public void onDataLoaded() {
        this.finish();
    }
}
