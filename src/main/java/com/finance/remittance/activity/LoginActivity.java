/*
 * Phone-and-password login screen that also links to registration and password recovery. Two text
 * watchers keep the login button unclickable until the phone field holds exactly 11 characters and
 * the password more than 5. A login tap sends the trimmed values through SubmitResultPresenter.
 * showResult then closes this screen and opens either IDAuthenticationActivity or MainActivity,
 * depending on the result's error URL.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.GeneralResultView;
import com.finance.remittance.presenter.SubmitResultPresenter;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, GeneralResultView {

    private TextView loginButton;
    private TextView forgetPasswordText;
    private TextView registerText;
    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView deletePasswordButton;
    private ImageView lookPasswordButton;
    /**
     * Starts false (hidden) and flips on each tap of the eye icon.
     */
    private boolean passwordVisible = false;

    /**
     * One form is shared by both links, and its type is set just before each navigation (1 from
     * the register link, 2 from the forgot-password link).
     */
    private PageForm registerParams = new PageForm();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);

        bindViews();
    }

    @Override
    public Presenter getPresenter() {
        return ensurePresenter();
    }

    public SubmitResultPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new SubmitResultPresenter(this);
        }
        return presenter;
    }

    private SubmitResultPresenter presenter;

    private void bindViews() {
        forgetPasswordText = (TextView) findViewById(R.id.txt_login_forget_password);
        loginButton = (TextView) findViewById(R.id.txt_login_yes);
        registerText = (TextView) findViewById(R.id.txt_login_registered);
        phoneInput = (EditText) findViewById(R.id.edit_login_phone);
        passwordInput = (EditText) findViewById(R.id.edit_login_password);
        deletePasswordButton = (ImageView) findViewById(R.id.image_login_delete_password);
        lookPasswordButton = (ImageView) findViewById(R.id.image_login_look_password);

        // Puts the cursor after any text already in the phone field.
        phoneInput.setSelection(phoneInput.getText().length());

        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        deletePasswordButton.setOnClickListener(this);
        lookPasswordButton.setOnClickListener(this);

        // Starts unclickable because the watchers only run after an edit.
        loginButton.setClickable(false);

        bindLoginWatcher(this, phoneInput, phoneInput, passwordInput, loginButton);
        bindLoginWatcher(this, passwordInput, phoneInput, passwordInput, loginButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_login_delete_password:
                passwordInput.setText("");
                break;
            case R.id.image_login_look_password:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    lookPasswordButton.setImageResource(R.drawable.icon_login_yes_look_password);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    lookPasswordButton.setImageResource(R.drawable.icon_login_no_look_password);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Keeps the cursor at the end of the password after the input type changes.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.txt_login_forget_password:
                registerParams.setType(2);
                goTo(RegisteredActivity.class, registerParams);
                break;
            case R.id.txt_login_registered:
                registerParams.setType(1);
                goTo(RegisteredActivity.class, registerParams);
                break;
            case R.id.txt_login_yes:
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // presenter is assigned by ensurePresenter through getPresenter; the outcome comes
                // back in showResult.
                presenter.submitForm(phone, password);
                break;
        }
    }

    /**
     * @param activity            登录界面
     * @param source             填写的文本框
     * @param phone              填写的手机号的文本框
     * @param password           填写的密码的文本框
     * @param loginButton        登录按钮
     */
    public static void bindLoginWatcher(final LoginActivity activity, EditText source, final EditText phone, final EditText password, final TextView loginButton) {
        // Each watcher reads both fields, so an edit to either one re-checks the whole form.
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: an 11-digit phone with the password "abc123" (6 characters) makes the
                // button clickable; a 10-digit phone or a 5-character password makes it
                // unclickable.
                if (TextUtils.isEmpty(phone.getText().toString()) || phone.length() != 11 || TextUtils.isEmpty(password.getText().toString()) || password.length() <= 5) {
                    loginButton.setBackgroundResource(R.drawable.icon_login_no_bg);
                    loginButton.setClickable(false);
                } else {
                    loginButton.setBackgroundResource(R.drawable.icon_login_bg);
                    loginButton.setClickable(true);
                }
            }
        });
    }

    @Override
    public void showResult(GeneralResultP result) {
        // Closes login first so it is not left beneath the next screen.
        this.finish();
        if (!TextUtils.isEmpty(result.getError_url()) && result.getError_url().startsWith("app://users/auth")) {
            PageForm pageForm = new PageForm();
            goTo(IDAuthenticationActivity.class, pageForm);
        }else{
            RuntimeDataBase.getInstance().setAuth_status(1);
            goTo(MainActivity.class);
        }
    }
}
