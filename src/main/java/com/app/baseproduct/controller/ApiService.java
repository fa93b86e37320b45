package com.app.baseproduct.controller;

import com.app.baseproduct.model.MessageP;
import com.app.baseproduct.model.RecordsListP;
import com.app.baseproduct.model.ShareDetailsP;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.AboutP;
import com.app.baseproduct.model.protocol.AreaListP;
import com.app.baseproduct.model.protocol.HotInfoP;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.app.baseproduct.model.protocol.PosterP;
import com.app.baseproduct.model.protocol.bean.ActivitiesB;
import com.app.baseproduct.model.protocol.bean.ShareQRCodeB;
import com.app.callback.DataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;

/**
 * Network calls of the app. Results arrive through the DataCallback, while isLoggedIn answers
 * synchronously.
 */
public interface ApiService {

	public void submitDeviceInfo(String appId, String appName, String appVersion, String appLabel, DataCallback<GeneralResultP> dataCallback);
	
	/**
	 * There is no callback, so the caller never learns the outcome.
	 */
	public void bindCid2(String cid, String cidFrom);

	boolean isLoggedIn();

	void fetchGeneralResultById(int id, DataCallback<GeneralResultP> callback);

	void fetchGeneralResultByKey(String key, DataCallback<GeneralResultP> callback);

	/**
	 * AppActions passes a null callback here, so implementations must accept one.
	 */
	void fetchGeneralResultByPair(String key, String value, DataCallback<GeneralResultP> callback);

	void fetchRecordsList(DataCallback<RecordsListP> callback);

	/**
	 * The records methods take a RecordsListP as the request form and answer with the same type.
	 */
	void updateRecords(RecordsListP form, DataCallback<RecordsListP> callback);

	void fetchRecordsByKey(String key, RecordsListP form, DataCallback<RecordsListP> callback);

	void updateRecordsByKey(String key, RecordsListP form, DataCallback<RecordsListP> callback);

	void fetchRecordsByPair(String key, String value, RecordsListP form, DataCallback<RecordsListP> callback);

	void fetchAreaList(DataCallback<AreaListP> callback);

	void fetchGeneralResult(DataCallback<GeneralResultP> callback);

	void fetchUpdate(DataCallback<UpdateP> callback);

	void fetchActivateResult(DataCallback<GeneralResultP> callback);

	void pushStats(String pageid, String action, String label, DataCallback<GeneralResultP> callback);

	void fetchProtocolUrls(DataCallback<ProtocolUrlListP> callback);

	/**
	 * Fetching and creating a share QR code take the same type and id pair.
	 */
	void fetchShareQRCodeByType(int type, int productId, DataCallback<ShareQRCodeB> callback);

	void fetchShareQRCodeWithSize(int type, int creditCardId, DataCallback<ShareQRCodeB> callback);

	void fetchShareQRCodeById(int id, DataCallback<ShareQRCodeB> callback);

	/**
	 * applyLoanProduct takes the same form and type parameters, and both answer with a
	 * LoanProductP.
	 */
	void submitLoanProduct(LoanProductP form, int type, DataCallback<LoanProductP> callback);

	void applyLoanProduct(LoanProductP form, int type, DataCallback<LoanProductP> callback);

	/**
	 * The submit methods place their String and int arguments at different positions. Argument
	 * order must match each signature exactly, since a swapped pair of the same type still
	 * compiles.
	 */
	void submitOrderInfo(String first, String second, int firstNumber, int secondNumber, String third,
			DataCallback<GeneralResultP> callback);

	void submitApplyInfo(String first, String second, int firstNumber, String third, int secondNumber,
			int thirdNumber, String fourth, String fifth, String sixth, DataCallback<GeneralResultP> callback);

	void submitBankCard(String first, String second, String third, String fourth, int firstNumber,
			int secondNumber, String fifth, DataCallback<GeneralResultP> callback);

	void submitLoginInfo(String first, String second, String third, String fourth, String fifth,
			DataCallback<GeneralResultP> callback);

	void submitRecords(RecordsListP form, DataCallback<RecordsListP> callback);

	void fetchUserByKey(String id, DataCallback<UserP> callback);

	void submitPair(String key, String value, DataCallback<GeneralResultP> callback);

	void fetchPayments(String id, DataCallback<PaymentsP> callback);

	void fetchUserByPair(String first, String second, DataCallback<UserP> callback);

	void submitComment(String key, String value, DataCallback<GeneralResultP> callback);

	void fetchCurrentUser(DataCallback<UserP> callback);

	void fetchFavorites(DataCallback<RecordsListP> callback);

	void fetchOrders(DataCallback<RecordsListP> callback);

	void fetchMessages(DataCallback<MessageP> callback);

	void fetchShareDetails(DataCallback<ShareDetailsP> callback);

	void fetchAboutInfo(DataCallback<AboutP> callback);

	void fetchNotices(DataCallback<RecordsListP> callback);

	void fetchPoster(DataCallback<PosterP> callback);

	void fetchHotInfo(DataCallback<HotInfoP> callback);

	void fetchActivities(DataCallback<ActivitiesB> callback);

}
