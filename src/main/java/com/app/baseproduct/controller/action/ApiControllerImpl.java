/*
 * Implements the app's network calls: each method resolves an endpoint URL through RuntimeData,
 * puts its fields into a NameValuePair list or a query string, and hands the request to the shared
 * HTTPCaller, which returns the parsed protocol object to the callback. One lazily created
 * instance serves all calls and keeps no fields of its own, so session values such as the sid, the
 * push cid and the activation flag live in RuntimeData. Activation, login and register wrap the
 * caller's callback so that a successful result stores the returned sid before the caller sees it.
 * Login and register then start push binding. The paged list calls work out the next page number
 * from the page object the caller passed in.
 */
package com.app.baseproduct.controller.action;

import android.text.TextUtils;

import com.app.core.AppContext;
import com.app.callback.DataCallback;
import com.app.baseproduct.controller.ApiService;
import com.app.baseproduct.model.APIDefineConst;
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
import com.app.baseproduct.utils.BaseUtils;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 网络请求的实现类.
 */
public class ApiControllerImpl implements ApiService {

    /**
     * Protected, so callers go through getInstance while subclasses can still be built.
     */
    protected ApiControllerImpl() {
    }

    /**
     * The shared instance: null until the first getInstance call, then reused.
     */
    private static ApiControllerImpl instance = null;

    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static ApiControllerImpl getInstance() {
        if (instance == null) {
            instance = new ApiControllerImpl();
        }
        return instance;
    }

    /**
     * 保存并上传推送CID.
     *
     * @param cid      推送客户端的标识
     * @param pushFrom 推送来源
     */
    @Override
    public void bindCid(final String cid, String pushFrom) {
        // The cid is stored locally before the upload, so it is kept even when postBindPush
        // returns early because there is no sid yet.
        RuntimeData.getInstance().setCid(cid, pushFrom);
        // This callback only logs, and only in debug builds. A null or failed result is otherwise
        // ignored, and bindCid reports nothing back to its caller.
        postBindPush(cid, pushFrom, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (MLog.debug) {
                    MLog.e("bindPush", "finish");
                }
                if (result != null) {
                    if (result.isErrorNone()) {
                        if (MLog.debug) {
                            MLog.e("bindPush", "success");
                        }
                    }
                }

            }
        });
    }
    /**
     * Posts the push token and its source to the bind endpoint. When the sid or the cid is empty
     * it returns without a request and never calls the callback.
     */
    private void postBindPush(String cid, String pushFrom, DataCallback<GeneralResultP> callback) {

        // Binding is tied to a session, so it is skipped while no sid is stored. Login and
        // register start binding again after they store one.
        if (TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
            MLog.w("XX", "bindPushCID:sid为空");
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            MLog.w("XX", "bindPushCID:cid为空");
            return;
        }

        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_BIND_PUSH_CID);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("push_token", cid));
        params.add(new NameValuePair("push_from", pushFrom));
        // Uses the overload that takes a request name and explicit runtime headers, as activation
        // and the status calls do. Most other calls here use the shorter form.
        HTTPCaller.Instance().post(GeneralResultP.class, "bindPushCID", url,
                RuntimeData.getInstance().getHeaders(), params, callback);
    }
    @Override
    public void fetchUpdate(final DataCallback<UpdateP> callback){
        // The update check posts no form fields. The request carries only the runtime headers.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SOFT_VERSIONS);
        HTTPCaller.Instance().post(UpdateP.class, "checkUpdate",
                url, RuntimeData.getInstance().getHeaders(), null, callback);
    }

    @Override
    public void fetchActivateResult(final DataCallback<GeneralResultP> callback) {

            // Activation identifies the device. The device id is always sent, concatenated onto an
            // empty string, so a null id goes as the text "null". The IMSI is added only when it
            // is non-empty.
            String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USERS_ACTIVE);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new NameValuePair("imei", "" + BaseUtils.getDeviceId(RuntimeData.getInstance().getContext())));//获取IMEI号，唯一识别码
            String subscriberId = BaseUtils.getImsi(RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(subscriberId)) {
                params.add(new NameValuePair("imsi", subscriberId));
            }

            // Wraps the caller's callback so that the session is stored before the caller sees the
            // result.
            DataCallback<GeneralResultP> resultCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    if (result != null) {
                        if (result.isErrorNone()) {
                            // 激活结果保存sid
                            AppContext.getInstance().getAppController().updateSid(result.getSid(), null);
                            // On success the returned sid goes both to the app controller and to
                            // RuntimeData, and the activation flag is set. A failed result leaves
                            // all three unchanged.
                            RuntimeData.getInstance().setSid(result.getSid());
                            RuntimeData.getInstance().setAct(true);
                        }
                    }
                    // The caller's callback runs for every result, including null and failed ones,
                    // after any state update.
                    callback.dataCallback(result);
                }
            };
            HTTPCaller.Instance().post(GeneralResultP.class, "act", url, RuntimeData.getInstance().getHeaders(), params,
                    resultCallback);
    }


    @Override
    public void pushStats(String type, String content, String pushId,
                          DataCallback<GeneralResultP> callback) {
    }

    @Override
    public void fetchProtocolUrls(DataCallback<ProtocolUrlListP> callback) {
    }

    @Override
    public void updateClientStatus(String clientStatus,
                                        DataCallback<GeneralResultP> callback) {
        // clientStatus is appended as given, so it must already be URL-safe.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_CLIENT_STATUS) + "?client_status=" + clientStatus;
        HTTPCaller.Instance().get(GeneralResultP.class, "clientStatus",
                url, RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public void reportPushClick(String id, String app_push_id, DataCallback<GeneralResultP> callback) {
        // The id is always appended. app_push_id is added with & only when it is non-empty; for
        // example, id 7 and app_push_id 3 give ...?id=7&app_push_id=3, and an empty app_push_id
        // gives ...?id=7.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PUSH_CLICK) + "?id=" + id;
        if (!TextUtils.isEmpty(app_push_id)) {
            url = url + "&app_push_id=" + app_push_id;
        }
        HTTPCaller.Instance().get(GeneralResultP.class, "click",
                url, RuntimeData.getInstance().getHeaders(), callback);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is judged from the stored sid alone, with no server call.
        String sid = RuntimeData.getInstance().getSid();
        // An empty sid counts as logged out. So does a sid that begins with one or more digits
        // followed by the letter d: "12dabc" returns false, while "abc12d" returns true because
        // matches() needs the digits at the very start.
        if (TextUtils.isEmpty(sid)
                || Pattern.compile("(^\\d+d).*").matcher(sid).matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void fetchBanners(DataCallback<RecordsListP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PRODUCT_MARKET_BANNER);
        HTTPCaller.Instance().get(RecordsListP.class,
                url,
                callback);
    }

    @Override
    public void login(String mobile, String password,
                              final DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_LOGIN);
        // An empty mobile or password is left out of the request rather than sent blank, so the
        // server sees the field as missing.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
        }
        if (!TextUtils.isEmpty(password)) {
            params.add(new NameValuePair("password", password));
        }
        // 异步
        DataCallback<GeneralResultP> resultCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // On success the new sid is stored first and push binding is started after it. The
                // caller gets the result either way, or null when no result arrived.
                if(result!=null){
                    if(result.isErrorNone()){//登录成功绑定推送
                        // 更新sid
                        RuntimeData.getInstance().setSid(result.getSid());
                        AppContext.getInstance().getAppController().bindCid();
                    }
                    callback.dataCallback(result);
                }else{
                    callback.dataCallback(null);
                }
            }
        };

        // Uses the overload without explicit headers or a request name, unlike activation and push
        // binding.
        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                resultCallback);
    }

    @Override
    public void register(String mobile, String smsToken, String smsCode, String password, String recommend, final DataCallback<GeneralResultP> callback) {
        // The same fields as login plus the SMS token and code. Each is added only when it is
        // non-empty.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USERS_REGISTER);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
        }
        if (!TextUtils.isEmpty(smsToken)) {
            params.add(new NameValuePair("sms_token", smsToken));
        }
        if (!TextUtils.isEmpty(smsCode)) {
            params.add(new NameValuePair("auth_code", smsCode));
        }
        if (!TextUtils.isEmpty(password)) {
            params.add(new NameValuePair("password", password));
        }
        if (!TextUtils.isEmpty(recommend)) {
            // The recommend value is sent under the key uid.
            params.add(new NameValuePair("uid", recommend));
        }

        // 异步
        DataCallback<GeneralResultP> resultCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // Same success handling as login: store the sid, start push binding, then pass the
                // result on, or null when there is none.
                if(result!=null){
                    if(result.isErrorNone()){//注册成功绑定推送
                        // 更新sid
                        RuntimeData.getInstance().setSid(result.getSid());
                        AppContext.getInstance().getAppController().bindCid();
                    }
                    callback.dataCallback(result);
                }else{
                    callback.dataCallback(null);
                }
            }
        };

        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                resultCallback);
    }

    @Override
    public void sendAuthCode(String mobile, String sms_type, DataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_SEND_AUTH_CODE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
        }
        if (!TextUtils.isEmpty(sms_type)) {
            params.add(new NameValuePair("sms_type", sms_type));
        }
        // The auth code response is parsed as UserP, not GeneralResultP.
        HTTPCaller.Instance().post(UserP.class, url, params,
                callback);
    }

    @Override
    public void fetchCurrentUser(DataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_DETAIL);
        HTTPCaller.Instance().get(UserP.class,
                url,
                callback);
    }

    @Override
    public void updateUserInfo(String avatar_file,
                               String nickname, String id_name,
                               String id_no,
                               int self_province_id, int self_city_id,
                               String weixin_no,
                               DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USERS_UPDATE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(avatar_file)) {
            // The avatar entry is built with the extra true flag, and the whole request goes
            // through postFile instead of post.
            params.add(new NameValuePair("avatar_file", avatar_file, true));
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.add(new NameValuePair("nickname", nickname));
        }
        if (!TextUtils.isEmpty(id_name)) {
            params.add(new NameValuePair("id_name", id_name));
        }
        if (!TextUtils.isEmpty(id_no)) {
            params.add(new NameValuePair("id_no", id_no));
        }
        // Zero stands for "not chosen" for the province and city ids, so a zero id is not sent.
        // For example, province 11 with city 0 sends only self_province_id=11.
        if (self_province_id != 0) {
            params.add(new NameValuePair("self_province_id", self_province_id + ""));
        }
        if (self_city_id != 0) {
            params.add(new NameValuePair("self_city_id", self_city_id + ""));
        }
        if (!TextUtils.isEmpty(weixin_no)) {
            params.add(new NameValuePair("weixin_no", weixin_no));
        }
        HTTPCaller.Instance().postFile(GeneralResultP.class, url, params,
                callback);
    }

    @Override
    public void logout(DataCallback<GeneralResultP> callback) {
        // Only calls the logout endpoint. The stored sid is not cleared in this method.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_LOGOUT);
        HTTPCaller.Instance().get(GeneralResultP.class,
                url,
                callback);
    }

    @Override
    public void fetchBankCards(DataCallback<RecordsListP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKINFO);
        HTTPCaller.Instance().get(RecordsListP.class,
                url,
                callback);
    }

    @Override
    public void fetchBanks(DataCallback<RecordsListP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKS);
        HTTPCaller.Instance().get(RecordsListP.class,
                url,
                callback);
    }

    @Override
    public void sendWithdrawAuthCode(String mobile, DataCallback<UserP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKS_AUTH);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The mobile is posted only when it is non-empty.
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
        }
        HTTPCaller.Instance().post(UserP.class, url, params,
                callback);
    }

    @Override
    public void fetchSiteMessages(String type, RecordsListP previousPage,
                                  DataCallback<RecordsListP> callback) {
        // Page numbering starts at 1. The first page is requested when there is no previous page,
        // when its message list is null, or when its current page is 0.
        int nextPage = 1;
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SITE_MESSAGES);
        if (previousPage != null && previousPage.getSite_messages() != null) {
            if (previousPage.getCurrent_page() != 0) {
                // Moves forward one page but never past the last. With current 2 of 5 it asks for
                // 3. With current 5 of 5 it gets 6, clamped back to 5, so the last page is fetched
                // again. A total of 0 turns any next page into 0.
                nextPage = previousPage.getCurrent_page() + 1;
                if (nextPage >= previousPage.getTotal_page()) {
                    nextPage = previousPage.getTotal_page();
                }
            }
        }

        url = url + "?page=" + nextPage;
        // type is appended unchecked, so an empty value gives &type= and a null one gives
        // &type=null.
        url = url + "&type=" + type;
        HTTPCaller.Instance().get(RecordsListP.class, url,
                callback, false);
    }

    @Override
    public void resetPassword(String mobile, String smsToken, String code, String password,
                                 DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USERS_RESET_PASSWORD);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
        }
        if (!TextUtils.isEmpty(smsToken)) {
            // Each field is only added when it is non-empty.
            params.add(new NameValuePair("sms_token", smsToken));
        }
        if (!TextUtils.isEmpty(code)) {
            // The SMS code is sent as auth_code, the same key register uses.
            params.add(new NameValuePair("auth_code", code));
        }
        if (!TextUtils.isEmpty(password)) {
            params.add(new NameValuePair("password", password));
        }

        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                callback);
    }

    @Override
    public void fetchAreaList(DataCallback<AreaListP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PROVINCE_ALL);
        HTTPCaller.Instance().get(AreaListP.class,
                url,
                callback);
    }

    @Override
    public void fetchMessages(DataCallback<MessageP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SITE_MESSAGES_LAST);
        HTTPCaller.Instance().get(MessageP.class,
                url,
                callback);
    }

    @Override
    public void readSiteMessage(int id, DataCallback<GeneralResultP> callback) {
        // The message id goes into the query string; for example, id 42 gives ?id=42.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SITE_MESSAGES_READ) + "?id=" + id;
        HTTPCaller.Instance().get(GeneralResultP.class,
                url,
                callback);
    }

    @Override
    public void fetchTeamMembers(RecordsListP previousPage, DataCallback<RecordsListP> callback) {
        int nextPage = 1;
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_MEMBER_LIST);
        // Same clamped paging as fetchSiteMessages, keyed on the previous page's team member list.
        // Only the page number is sent.
        if (previousPage != null && previousPage.getTeam_members() != null) {
            if (previousPage.getCurrent_page() != 0) {
                nextPage = previousPage.getCurrent_page() + 1;
                if (nextPage >= previousPage.getTotal_page()) {
                    nextPage = previousPage.getTotal_page();
                }
            }
        }
        url = url + "?page=" + nextPage;
        HTTPCaller.Instance().get(RecordsListP.class, url,
                callback);
    }

    @Override
    public void fetchShareDetails(final DataCallback<ShareDetailsP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_MEMBER_SHARE);
        HTTPCaller.Instance().get(ShareDetailsP.class,
                url,
                callback);
    }

    @Override
    public void submitIdAuthentication(String id_name, String id_no, int self_province_id, int self_city_id, String weixin_no,
                                final DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USER_AUTH);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Unlike updateUserInfo, every field is sent with no empty or zero checks, so a zero
        // province or city id goes as "0".
        params.add(new NameValuePair("id_name", id_name));
        params.add(new NameValuePair("id_no", id_no));
        params.add(new NameValuePair("self_province_id", self_province_id + ""));
        params.add(new NameValuePair("self_city_id", self_city_id + ""));
        params.add(new NameValuePair("weixin_no", weixin_no));
        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                callback);
    }



    @Override
    public void fetchLoanProducts(LoanProductP submitP, int hot, final DataCallback<LoanProductP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PRODUCT_RECOMMEND);
        // hot == 1 asks for the hot list only and sends no paging. Any other value pages through
        // the full list, 30 items per page.
        if (hot == 1) {
            url += "?hot=" + hot;
        } else {
            int current_page = 1;
            if (submitP != null) {
                // Unlike the clamped calls, reaching the end starts over at page 1. Current 2 of 3
                // gives page 3, while current 3 of 3 fails the check and gives page 1.
                if (submitP.getCurrent_page() < submitP.getTotal_page()) {
                    current_page = submitP.getCurrent_page() + 1;
                }
            }
            url += "?page=" + current_page + "&per_page=30";
        }

        HTTPCaller.Instance().get(LoanProductP.class,
                url,
                callback);
    }

    @Override
    public void fetchCreditCards(LoanProductP creditListP, int hot, final DataCallback<LoanProductP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_CREDIT_CARDS_RECOMMEND);
        // Same hot and paging rules as fetchLoanProducts, against the credit card endpoint, and
        // parsed into the same LoanProductP type.
        if (hot == 1) {
            url += "?hot=" + hot;
        } else {
            int current_page = 1;
            if (creditListP != null) {
                if (creditListP.getCurrent_page() < creditListP.getTotal_page()) {
                    current_page = creditListP.getCurrent_page() + 1;
                }
            }
            url += "?page=" + current_page + "&per_page=30";
        }

        HTTPCaller.Instance().get(LoanProductP.class,
                url,
                callback);
    }

    @Override
    public void bindBankCard(String name, String cardCode, int bankTypeId,
                                String branchName, int proID, int cityID, String mobile, String smsToken, String authCode,
                                final DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKS_BIND);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Every field is always sent, with no empty checks. The ids are sent as text.
        params.add(new NameValuePair("id_name", name));
        params.add(new NameValuePair("account_no", cardCode));
        params.add(new NameValuePair("account_bank_id", bankTypeId + ""));
        params.add(new NameValuePair("subbranch", branchName));
        // The list places city before province, which differs from the parameter order. The keys
        // carry the meaning, so proID goes out as province_id and cityID as city_id.
        params.add(new NameValuePair("city_id", cityID + ""));
        params.add(new NameValuePair("province_id", proID + ""));
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("sms_token", smsToken));
        params.add(new NameValuePair("auth_code", authCode));
        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                callback);
    }

    @Override
    public void submitWithdraw(String amount, String user_account_bank_id,
                           final DataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKS_MONEY);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The amount travels as the caller's text, without parsing. Both it and the bank account
        // id are left out when empty.
        if (!TextUtils.isEmpty(amount)) {
            params.add(new NameValuePair("amount", amount));
        }
        if (!TextUtils.isEmpty(user_account_bank_id)) {
            params.add(new NameValuePair("user_account_bank_id", user_account_bank_id));
        }
        HTTPCaller.Instance().post(GeneralResultP.class,
                url,
                params,
                callback);
    }

    @Override
    public void fetchWithdrawRecords(RecordsListP recordsP, DataCallback<RecordsListP> callback) {
        int nextPage = 1;
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_WITHDRAW_BANKS_DETAILS);
        // Same clamped paging as fetchSiteMessages, keyed on the previous page's withdraw history
        // list.
        if (recordsP != null && recordsP.getWithdraw_histories() != null) {
            if (recordsP.getCurrent_page() != 0) {
                nextPage = recordsP.getCurrent_page() + 1;
                if (nextPage >= recordsP.getTotal_page()) {
                    nextPage = recordsP.getTotal_page();
                }
            }
        }

        url = url + "?page=" + nextPage;
        HTTPCaller.Instance().get(RecordsListP.class, url,
                callback);
    }

    @Override
    public void fetchShareQRCodeByType(int type, int product_id, DataCallback<ShareQRCodeB> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SHARE_HISTORIES_CREATE);
        // A negative product_id drops the whole query, type included, so the bare endpoint is
        // requested. Zero is still sent: type 2 with id 0 gives ?type=2&product_id=0.
        if (product_id >= 0) {
            url = url + "?type=" + type + "&product_id=" + product_id + "";
        }
        HTTPCaller.Instance().get(ShareQRCodeB.class, url, callback);
    }

    @Override
    public void fetchCreditCardShareQRCode(int type, int creditCardId, DataCallback<ShareQRCodeB> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SHARE_HISTORIES_CREATE);
        // Same rule as fetchShareQRCodeByType, with credit_card_id in place of product_id. A
        // negative id sends no type either.
        if (creditCardId >= 0) {
            url = url + "?type=" + type + "&credit_card_id=" + creditCardId + "";
        }
        HTTPCaller.Instance().get(ShareQRCodeB.class, url, callback);
    }

    @Override
    public void fetchShareQRCode(int type, DataCallback<ShareQRCodeB> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_SHARE_HISTORIES_CREATE);
        // Sends only the type, with no item id, to the same share endpoint.
        url = url + "?type=" + type;
        HTTPCaller.Instance().get(ShareQRCodeB.class, url, callback);
    }

    @Override
    public void fetchPayments(String path, DataCallback<PaymentsP> callback) {
        // The caller supplies the path instead of a fixed endpoint constant, and it is resolved
        // through getURL like the others.
        String url = RuntimeData.getInstance().getURL(path);
        HTTPCaller.Instance().get(PaymentsP.class, url, callback);
    }

    @Override
    public void fetchOrders(String status, String type, RecordsListP previousPage, DataCallback<RecordsListP> callback) {
        int nextPage = 1;
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_ORDERMANAGERS);
        // Same clamped paging as fetchSiteMessages, keyed on the previous page's order list.
        if (previousPage != null && previousPage.getOrders() != null) {
            if (previousPage.getCurrent_page() != 0) {
                nextPage = previousPage.getCurrent_page() + 1;
                if (nextPage >= previousPage.getTotal_page()) {
                    nextPage = previousPage.getTotal_page();
                }
            }
        }
        url = url + "?page=" + nextPage;

        // The filters follow page=, so they join with &. The status goes under the key
        // settle_status, and each filter is left out when it is empty.
        if (!TextUtils.isEmpty(status)) {
            url = url + "&settle_status=" + status;
        }
        if (!TextUtils.isEmpty(type)) {
            url = url + "&type=" + type;
        }
        HTTPCaller.Instance().get(RecordsListP.class, url,
                callback, false);
    }

    @Override
    public void fetchCommissionRecords(String type, RecordsListP previousPage, DataCallback<RecordsListP> callback) {
        int nextPage = 1;
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_COMMISSION_DETAIL);
        // Same clamped paging, keyed on the previous page's account history list. The type filter
        // is added only when it is non-empty.
        if (previousPage != null && previousPage.getAccount_histories() != null) {
            if (previousPage.getCurrent_page() != 0) {
                nextPage = previousPage.getCurrent_page() + 1;
                if (nextPage >= previousPage.getTotal_page()) {
                    nextPage = previousPage.getTotal_page();
                }
            }
        }
        url = url + "?page=" + nextPage;
        if (!TextUtils.isEmpty(type)) {
            url = url + "&type=" + type;
        }
        HTTPCaller.Instance().get(RecordsListP.class, url,
                callback);
    }

    @Override
    public void fetchAboutInfo(DataCallback<AboutP> callback) {
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_ABOUT_WE);
        HTTPCaller.Instance().get(AboutP.class,
                url,
                callback);
    }

    @Override
    public void fetchHighAward(DataCallback<RecordsListP> callback) {
        // Reads the personal realtime data endpoint into a RecordsListP.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_PERSONAL_REALTIME_DATA);
        HTTPCaller.Instance().get(RecordsListP.class,
                url,
                callback);
    }

    @Override
    public void fetchPoster(DataCallback<PosterP> callback) {

        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_POSTERS);
        HTTPCaller.Instance().get(PosterP.class,
                url,
                callback);
    }

    @Override
    public void fetchHotInfo(DataCallback<HotInfoP> callback) {

        // The hot info comes from the users toast endpoint and is parsed as HotInfoP.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_USERS_TOAST);
        HTTPCaller.Instance().get(HotInfoP.class,
                url,
                callback);
    }

    @Override
    public void fetchActivities(DataCallback<ActivitiesB> callback) {


        // The response is parsed straight into the ActivitiesB bean rather than a protocol wrapper
        // type.
        String url = RuntimeData.getInstance().getURL(APIDefineConst.API_ACTIVITIES);
        HTTPCaller.Instance().get(ActivitiesB.class,
                url,
                callback);
    }
}
