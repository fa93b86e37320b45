/*
 * Collects the fields for binding a bank card (cardholder name, card number, bank, branch, region,
 * phone and SMS code) and sends them to TransferPresenter in one submitTransfer call. The
 * presenter answers through the TransferView callbacks. showAreas fills the province and city name
 * lists behind the region picker, and showRecords supplies the banks for a wheel picker.
 * showSmsToken keeps the token that goes out with the submit and locks the send-code view for 60
 * seconds, and onSubmitSuccess closes the screen. boundBankPresenter is only assigned in
 * getPresenter, so that must have run before onCreateContent calls loadAreas.
 */
package com.finance.remittance.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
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
import com.app.baseproduct.dialog.DialogManager;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.protocol.AreaListP;
import com.app.baseproduct.model.protocol.bean.AreaB;
import com.app.baseproduct.model.protocol.bean.BankB;
import com.app.baseproduct.utils.CodeCountDownTimer;
import com.app.presenter.Presenter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.finance.remittance.R;
import com.finance.remittance.view.TransferView;
import com.finance.remittance.presenter.TransferPresenter;

import java.util.ArrayList;
import java.util.List;

public class BoundBankActivity extends BaseActivity implements View.OnClickListener, TransferView {
	/**
	 * Assigned only in getPresenter. Every presenter call in this class relies on it already being
	 * set.
	 */
	private TransferPresenter boundBankPresenter;
	
	private TextView returnView, yesView, songCodeView, locationView, bankNameView;
	private EditText verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit;
	
	/**
	 * Banks from the latest showRecords, kept index-aligned with bankNames so that a picker
	 * position maps straight to a bank id.
	 */
	private List<BankB> bankList = null;
	/**
	 * Set by showAreas. The location tap does nothing while this is null, and the region picker's
	 * callback reads province and city ids from it by picker index.
	 */
	private AreaListP areaList;
	private OptionsPickerView pickerView;
	private List<String> bankNames = null;
	
	/**
	 * Sent as-is on submit. It stays 0 until a bank is chosen in the wheel picker.
	 */
	private int bankId = 0;
	/**
	 * Seeded from the reported location in showAreas, then overwritten by whatever the region
	 * picker selects.
	 */
	private int cityId, provinceId;
	/**
	 * Empty until showSmsToken stores the token. It is sent on submit alongside the typed code.
	 */
	private String smsToken = "";
	private Dialog pickerDialog;
	private CodeCountDownTimer codeTimer;
	private Handler handler = new Handler();
	
	// 省、市
	private ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
	/**
	 * cityNames.get(i) lists the cities of the province at provinceNames.get(i), which is the
	 * two-level shape setPicker is given.
	 */
	private ArrayList<String> provinceNames = new ArrayList<String>();
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_boundbank);
		super.onCreateContent(savedInstanceState);
		// Areas are requested as soon as the layout is set, so the region picker has data before
		// the user reaches it.
		boundBankPresenter.loadAreas();
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		returnView = (TextView) findViewById(R.id.txt_return);
		yesView = (TextView) findViewById(R.id.txt_bound_bank_yes);
		songCodeView = (TextView) findViewById(R.id.image_bound_bank_song_code);
		verificationEdit = (EditText) findViewById(R.id.edit_bound_bank_verification);
		phoneEdit = (EditText) findViewById(R.id.edit_bound_bank_phone);
		locationView = (TextView) findViewById(R.id.txt_bound_bank_location);
		bankNameView = (TextView) findViewById(R.id.txt_bound_bank_bank_name);
		cardNumberEdit = (EditText) findViewById(R.id.edit_bound_bank_code);
		nameEdit = (EditText) findViewById(R.id.edit_bound_bank_name);
		branchEdit = (EditText) findViewById(R.id.edit_bound_bank_branch);
		
		
		returnView.setOnClickListener(this);
		yesView.setOnClickListener(this);
		locationView.setOnClickListener(this);
		songCodeView.setOnClickListener(this);
		bankNameView.setOnClickListener(this);
		
		// Each of the five inputs gets its own watcher, and each watcher rechecks all five fields.
		// The confirm button's background therefore reflects the whole form after any edit, but
		// only the checks in onClick decide whether a submit is sent.
		addInputWatcher(this, verificationEdit, verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit, yesView);
		addInputWatcher(this, phoneEdit, verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit, yesView);
		addInputWatcher(this, cardNumberEdit, verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit, yesView);
		addInputWatcher(this, nameEdit, verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit, yesView);
		addInputWatcher(this, branchEdit, verificationEdit, phoneEdit, cardNumberEdit, nameEdit, branchEdit, yesView);
	}
	
	@Override
	protected Presenter getPresenter() {
		if(boundBankPresenter == null){
			boundBankPresenter = new TransferPresenter(this);
		}
		return boundBankPresenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_bound_bank_song_code:
			// The untrimmed text must be exactly 11 characters. Any other length shows a prompt
			// and no code is requested.
			if(phoneEdit.getText().toString().length() == 11){
				boundBankPresenter.requestSmsCode(phoneEdit.getText().toString().trim());
			}else{
				showToast("请填写手机号");
			}
			break;
		case R.id.txt_bound_bank_bank_name:
			// The bank list is fetched on every tap. The picker itself opens later, in
			// showRecords, once the records arrive.
			boundBankPresenter.loadRecords();
			break;
		case R.id.txt_bound_bank_location:
			if(areaList != null){
				// The picker is built once and then reused, so later taps keep the name lists
				// passed to setPicker here.
				if(pickerView == null){
					pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2,int options3, View v) {
							// options1 indexes the province and option2 the city within it, in the
							// order showAreas built the name lists. For example, options1=2 and
							// option2=0 picks the first city of the third province.
							provinceId = areaList.getProvinces().get(options1).getId();
							cityId = areaList.getProvinces().get(options1).getCities().get(option2).getId();
							String provinceName = areaList.getProvinces().get(options1).getName();
							String cityName = areaList.getProvinces().get(options1).getCities().get(option2).getName();
							// Province and city names are joined with no separator.
							locationView.setText(provinceName + cityName);
						}
					}).setCancelText("取消").setCancelColor(0xff969696).setSubmitText("确定").setSubmitColor(0xfffe9320).setTitleText("请选择地区").setTitleColor(0xff3c3c3c).isDialog(true).build();
					pickerView.setPicker(provinceNames, cityNames);
				}
				// The dialog layout is applied again on every show: full width, anchored to the
				// bottom, with the slide animation when a window is present.
				pickerDialog = pickerView.getDialog();
				if (pickerDialog != null) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
					params.leftMargin = 0;
					params.rightMargin = 0;
					pickerView.getDialogContainerLayout().setLayoutParams(params);
					Window dialogWindow = pickerDialog.getWindow();
					if (dialogWindow != null) {
						dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
						dialogWindow.setGravity(Gravity.BOTTOM);
					}
				}
				pickerView.show();
			}
			break;
		case R.id.txt_bound_bank_yes:
			// Checks run in form order and stop at the first failure, each with its own prompt.
			// The submit goes out only when every check passes.
			if(TextUtils.isEmpty(nameEdit.getText().toString())){
				showToast("请填写持卡人姓名！");
				return;
			}
			// After trimming, the card number must be non-empty and at least 15 characters. A
			// 16-digit number passes, while a 14-digit one gets the card-number prompt.
			if(!TextUtils.isEmpty(cardNumberEdit.getText().toString().trim()) && cardNumberEdit.getText().toString().trim().length() >= 15){
				if(TextUtils.isEmpty(bankNameView.getText().toString())){
					showToast("请选择开户银行！");
					return;
				}
				if(TextUtils.isEmpty(branchEdit.getText().toString())){
					showToast("请填写开户银支行！");
					return;
				}
				if(TextUtils.isEmpty(locationView.getText().toString().trim())){
					showToast("请选择所在地！");
					return;
				}
				// The length test here uses the untrimmed phone text, which must be exactly 11
				// characters.
				if(TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().length() != 11){
					showToast("请输入正确手机号！");
					return;
				}
				if(TextUtils.isEmpty(verificationEdit.getText().toString().trim())){
					showToast("请输入验证码！");
					return;
				}
				// The name is sent untrimmed and the other text fields trimmed. bankId,
				// provinceId, cityId and smsToken come from the pickers and callbacks, not from
				// the views.
				boundBankPresenter.submitTransfer(nameEdit.getText().toString(), cardNumberEdit.getText().toString().trim(), bankId, branchEdit.getText().toString().trim(), provinceId, cityId, phoneEdit.getText().toString().trim(), smsToken, verificationEdit.getText().toString().trim());
			}else{
				showToast("请输入正确银行卡号！");
			}
			break;
		case R.id.txt_return:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * After each change to editText, sets textView's background to the disabled drawable if any of
	 * the five checked fields is empty, and to the enabled drawable otherwise. The watched field
	 * is separate from the five that are checked, so a caller can watch one field while checking a
	 * whole group.
	 */
	public static void addInputWatcher(final BoundBankActivity context, final EditText editText, final EditText editTextOne, final EditText editTextTwo,
			final EditText editTextThree, final EditText editTextFour, final EditText editTextFive, final TextView textView) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(editTextOne.getText().toString()) || TextUtils.isEmpty(editTextTwo.getText().toString())
						|| TextUtils.isEmpty(editTextThree.getText().toString()) || TextUtils.isEmpty(editTextFour.getText().toString())
						|| TextUtils.isEmpty(editTextFive.getText().toString())) {
					textView.setBackgroundResource(R.drawable.icon_login_no_bg);
				} else {
					textView.setBackgroundResource(R.drawable.icon_login_bg);
				}
			}
		});
	}
	
	@Override
	public void showRecords(RecordsListP records) {
		// Replaces any earlier list. bankNames is rebuilt right after so both lists stay aligned
		// before the picker opens.
		bankList = records.getBanks();
		buildBankNames();
		showBankPicker("请选择银行", bankNameView);
	}

	@Override
	public void showSmsToken(String smsToken) {
		this.smsToken = smsToken;
		// The view is made unclickable and a CodeCountDownTimer is started on it with a 60000 ms
		// total and 1000 ms interval. A delayed task makes the view clickable again after 60 *
		// 1000 ms.
		songCodeView.setClickable(false);
		songCodeView.setBackgroundResource(R.drawable.icon_registered_code);
		codeTimer = new CodeCountDownTimer(songCodeView, 60000, 1000);
		codeTimer.start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				songCodeView.setClickable(true);
			}
		}, 60 * 1000);
	}

	@Override
	public void showAreas(AreaListP areas) {
		// The reported location seeds provinceId and cityId, so a submit sent without opening the
		// picker uses that location.
		AreaB areaB = areas.getIp_localtion();
		areaList = areas;
		cityId = areaB.getCity_id();
		provinceId = areaB.getProvince_id();
		
		ArrayList<String> cityList;
		// Builds one city list per province, in the same order, so index i in both name lists
		// refers to province i of areas.
		for(AreaB province : areas.getProvinces()){
			cityList = new ArrayList<String>();
			provinceNames.add(province.getName());
			for(AreaB city : province.getCities()){
				cityList.add(city.getName());
			}
			cityNames.add(cityList);
		}
	}

	@Override
	public void onSubmitSuccess() {
		showToast("提交成功！");
		finish();
	}

	/**
	 * 构建银行
	 *
	 */
	private void buildBankNames() {
		// A fresh list on each call, in bankList order, so index i names bankList.get(i).
		bankNames = new ArrayList<String>();
		int length = bankList.size();
		for (int i = 0; i < length; i++) {
			bankNames.add(bankList.get(i).getName());
		}
	}
	
	/**
	 * @param title 弹出框标题
	 * @param textView 回填text值
	 */
	public void showBankPicker(final String title, final TextView textView) {
		// The wheel opens at position 0 with the given title.
		DialogManager.getInstance().showWheelPicker(bankNames, 0, title);
		DialogManager.getInstance().setListener(new DialogManager.SelectListener() {
			@Override
			public void onSelect(Object object) {
				// object is the selected position. It indexes both bankNames and bankList, which
				// buildBankNames keeps aligned.
				String text = bankNames.get((Integer) object);
				textView.setText(text);
				bankId = bankList.get((Integer)object).getId();
			}
			
			@Override
			public void onCancel(Object object) {
			}
		});
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pickerDialog != null) {
			pickerDialog.cancel();
		}
		// The SMS countdown and its delayed re-enable stop with the screen.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		// Passing null removes every pending callback and message on this handler, including the
		// 60-second re-enable task.
		handler.removeCallbacksAndMessages(null);
	}
}
