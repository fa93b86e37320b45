/*
 * Runs one form for two flows chosen by the PageForm type: type 1 registers a new account with an
 * optional invitation code, and type 2 resets the password. The user requests an SMS code,
 * showSmsToken keeps the returned token and locks the send button for 60 seconds, and submit sends
 * the phone, token, code and password through AuthPresenter. Submit stays unclickable until the
 * phone has exactly 11 characters, the code is non-empty, the password has at least 6 characters
 * and the agreement is ticked; the text watchers and the agreement toggle recheck this. The result
 * callbacks wait 500 ms, then open the identity check or the main screen and close this one.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.utils.CodeCountDownTimer;
import com.app.presenter.Presenter;
import com.app.model.protocol.GeneralResultP;
import com.finance.remittance.R;
import com.finance.remittance.view.ResultDetailView;
import com.finance.remittance.presenter.AuthPresenter;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener, ResultDetailView {

    private ImageView          clearPhoneButton;
    private TextView           sendCodeButton;
    private ImageView          agreeCheckBox;
    private TextView           protocolText;
    private EditText           invitationInput;
    private EditText           passwordInput;
    private View               invitationView;
    private View               protocolView;
    private EditText           verificationInput;
    private EditText           phoneInput;
    private View               backButton;
    private TextView           submitButton;
    /**
     * Starts true, so the agreement counts as accepted unless the user unticks it; in type 2 its
     * row is hidden and it stays true.
     */
    private boolean            agreed = true;
    private AuthPresenter      presenter;
    /**
     * Returned by the SMS code request through showSmsToken and sent with register or password
     * change. It is still empty if submit runs before a code was sent.
     */
    private String             token  = "";
    /**
     * A null value closes the screen at once; getType selects the flow, and a type other than 1 or
     * 2 keeps the layout defaults and makes submit and send-code do nothing.
     */
    private PageForm           registerParam;
    private TextView           titleText;
    private CodeCountDownTimer codeCountDownTimer;
    private Handler            codeHandler = new Handler();
    @Override
    public Presenter getPresenter() { return getRegisterPresenter(); }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registered);
        super.onCreateContent(savedInstanceState);
        registerParam = (PageForm) getParam();
        // initViews is skipped on a null param because it reads registerParam.getType.
        if (registerParam == null) finish();
        else initViews();

    }

    public AuthPresenter getRegisterPresenter() {
        if (presenter == null) presenter = new AuthPresenter(this);
        return presenter;
    }

    private void initViews() {
        invitationInput = (EditText) findViewById(R.id.edit_registered_invitation_code);
        passwordInput = (EditText) findViewById(R.id.edit_registered_password);
        verificationInput = (EditText) findViewById(R.id.edit_registered_verification);
        phoneInput = (EditText) findViewById(R.id.edit_registered_phone);
        clearPhoneButton = (ImageView) findViewById(R.id.image_registered_delete_password);
        sendCodeButton = (TextView) findViewById(R.id.image_registered_song_code);
        agreeCheckBox = (ImageView) findViewById(R.id.image_registered_selected);
        protocolText = (TextView) findViewById(R.id.txt_registered_protocol);
        submitButton = (TextView) findViewById(R.id.txt_registered_yes);
        titleText = (TextView)findViewById(R.id.txt_registered_title);
        invitationView = findViewById(R.id.view_registered_invitation_code);
        protocolView = findViewById(R.id.view_registered_protocol);
        backButton = findViewById(R.id.txt_return);
        // Type 1 shows the invitation and agreement rows; type 2 hides them, and invitationInput
        // is not sent in that flow.
        if (registerParam.getType() == 1) {
            titleText.setText("新用户注册");
            invitationView.setVisibility(View.VISIBLE);
            protocolView.setVisibility(View.VISIBLE);
            submitButton.setText("注册");
        } else if (registerParam.getType() == 2) {
            titleText.setText("找回密码");
            invitationView.setVisibility(View.GONE);
            protocolView.setVisibility(View.GONE);
            submitButton.setText("提交");
        }
        clearPhoneButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so submit has to be disabled after its
        // listener is attached, or the empty form could be submitted.
        submitButton.setClickable(false);
        // Each of the three fields gets its own watcher that checks all three, so editing any one
        // of them re-evaluates the button; all three calls pass agreed while it still holds its
        // initial true.
        addInputWatcher(RegisteredActivity.this,phoneInput,phoneInput,verificationInput,passwordInput,agreed,submitButton);
        addInputWatcher(RegisteredActivity.this,verificationInput,phoneInput,verificationInput,passwordInput,agreed,submitButton);
        addInputWatcher(RegisteredActivity.this,passwordInput,phoneInput,verificationInput,passwordInput,agreed,submitButton);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 清除手机号码
        case R.id.image_registered_delete_password:
            phoneInput.setText("");
            break;
        // 是否同意协议
        case R.id.image_registered_selected:
            agreed = !agreed;
            if (agreed) {
                agreeCheckBox.setImageResource(R.drawable.icon_registered_selected);
            } else {
                agreeCheckBox.setImageResource(R.drawable.icon_registered_no_selected);
            }
            // Watchers run only on text changes, so toggling the agreement repeats the same check
            // here; with an 11-character phone and a code, password "12345" keeps submit disabled
            // because length 5 is not above 5, while "123456" enables it.
            if (TextUtils.isEmpty(phoneInput.getText().toString())
                    || phoneInput.length() != 11
                    || TextUtils.isEmpty(verificationInput.getText().toString())
                    || TextUtils.isEmpty(passwordInput.getText().toString())
                    || passwordInput.length() <= 5 || !agreed) {
                submitButton.setBackgroundResource(R.drawable.icon_login_no_bg);
                submitButton.setClickable(false);
            } else {
                submitButton.setBackgroundResource(R.drawable.icon_login_bg);
                submitButton.setClickable(true);
            }
            break;
        // 发送验证码
        case R.id.image_registered_song_code:
            // Only the length is checked, so any 11 characters are sent; the second argument names
            // the purpose, "register" or "reset_password", to match the flow.
            if (phoneInput.getText().toString().length() == 11){
                if (registerParam.getType() == 1){
                    presenter.sendSmsCode(phoneInput.getText().toString(),"register");
                } else if (registerParam.getType() == 2){
                    presenter.sendSmsCode(phoneInput.getText().toString(),"reset_password");
                }
            }else showToast("请填写手机号");
            break;
        // 服务协议
        case R.id.txt_registered_protocol:
            AppControllerHub.getActions().openWeex("url://m/product_channels/service_agreement");
            break;
        case R.id.txt_registered_yes:
            // token is whatever the last showSmsToken delivered; the invitation code is sent only
            // when registering and may be empty.
            if (registerParam.getType() == 1){//注册
                presenter.register(phoneInput.getText().toString(), token, verificationInput.getText()
                        .toString(), passwordInput.getText()
                        .toString(),invitationInput.getText().toString());
            }
            else if (registerParam.getType() == 2){//找回密码
                presenter.changePassword(phoneInput.getText().toString(), token, verificationInput.getText()
                        .toString(), passwordInput.getText()
                        .toString());
            }

            break;
        // 返回上页
        case R.id.txt_return:
            finish();
            break;

        default:
            break;
        }
    }
    /**
     * watched is the field watched, and submit is the button toggled. agreedAtBind is a copy of
     * agreed taken when the watcher is attached, so the live value is read through
     * activity.agreed.
     */
    public static void addInputWatcher(final RegisteredActivity activity, EditText watched, final EditText phone, final EditText code, final EditText password, final boolean agreedAtBind, final TextView submit) {
        watched.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneValue = phone.getText().toString();
                String codeValue = code.getText().toString();
                String passwordValue = password.getText().toString();
                // Same rule as in onClick: phone length exactly 11 and password length above 5;
                // reading activity.agreed lets an untick made after binding disable the button.
                if (TextUtils.isEmpty(phoneValue) || phoneValue.length() != 11 || TextUtils.isEmpty(codeValue) || TextUtils.isEmpty(passwordValue) || passwordValue.length() <= 5 || !agreedAtBind || !activity.agreed) {
                    submit.setBackgroundResource(R.drawable.icon_login_no_bg);
                    submit.setClickable(false);
                } else {
                    submit.setBackgroundResource(R.drawable.icon_login_bg);
                    submit.setClickable(true);
                }
            }
        });

    }



    @Override
    public void showSmsToken(String smsToken) {
        token = smsToken;
        // Locks the send button for the countdown so a second code cannot be requested;
        // CodeCountDownTimer gets the button, 60000 ms in total and 1000 ms steps.
        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.icon_registered_code);
        codeCountDownTimer = new CodeCountDownTimer(sendCodeButton, 60*1000, 1000);
        codeCountDownTimer.start();
        // When the 60 seconds end, the delayed task restores the button's clickable state and
        // background; it runs on codeHandler, so onDestroy can remove it.
        codeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.icon_registered_bg);
            }
        }, 60*1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SMS countdown and its delayed re-enable stop with the screen.
        if (codeCountDownTimer != null) codeCountDownTimer.cancel();
        codeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showResult(GeneralResultP result) {
        // After a 500 ms delay, opens the identity check screen with an empty PageForm and
        // finishes, so this screen leaves the back stack.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                PageForm pageForm = new PageForm();
                goTo(IDAuthenticationActivity.class,pageForm);
                finish();
            }
        }, 500);
    }

    @Override
    public void showResultDetail(final GeneralResultP result) {
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result.getError_url()) && result.getError_url().startsWith("app://users/auth")) {
                    PageForm pageForm = new PageForm();
                    goTo(IDAuthenticationActivity.class, pageForm);
                } else {
                    goTo(MainActivity.class);
                }
                finish();
            }
        }, 500);
    }
}
