/*
 * Builds, signs and posts requests to one API address, where the apic field picks the server
 * function. A request method sets apic in the caller's map and calls send. send runs
 * buildRequestParams, which adds session, time, client and version fields, signs the non-empty
 * values with an MD5 over their sorted order plus a fixed key, and hands the result to the shared
 * asynchronous client. Uploads start from the same signed parameters and add their files
 * afterward. Results arrive only through the handler, which on the test server also receives the
 * call's apic and URL for its log lines.
 */
package com.renveto.api;

import app.util.Md5Util;
import app.util.DateUtil;
import app.util.Logger;
import app.util.StringUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renveto.AppConfig;
import com.renveto.MyApplication;
import com.renveto.cache.CookieStore;
import com.renveto.util.StringUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; its state is the shared client and the two constants below.
 */
public class ApiClient {
	/**
	 * Every post here targets this one address; the server function is chosen by the apic field,
	 * not by the path.
	 */
	public static final String baseUrl = AppConfig.apiUrl;
	/**
	 * Read once at class load and sent as the version field of each signed request.
	 */
	public static final String appVersion = String.valueOf(MyApplication.appVersionCode);
	/**
	 * One client serves every call in this class, so the limits set below apply to all requests
	 * together.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// At most 10 connections at once and a 30000 ms (30 s) timeout for all requests through
		// the shared client.
		client.setMaxConnections(10);
		client.setTimeout(30000);
	}

	/**
	 * Starts the parameters for a call with no caller fields, as the uploads use. With no handler,
	 * the test-server logging step is skipped, so uploads never fill apiFun or apiUrl.
	 */
	public static RequestParams buildParams(String apic) {
		return buildRequestParams(null, apic, null);
	}

	/**
	 * Used by send. Here apic comes from the map itself, because a null apic argument leaves any
	 * existing apic entry untouched.
	 */
	public static RequestParams buildRequestParams(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		return buildRequestParams(params, null, mHandler);
	}

	/**
	 * A caller's map, when given, is changed in place: it gains apic, the session fields and the
	 * fixed fields, and keeps them after the call. All fields are added before signing so they
	 * take part in the hash.
	 */
	private static RequestParams buildRequestParams(Map<String, String> params, String apic, AsyncHttpResponseHandler mHandler) {
		if (params == null)
			params = new HashMap<String, String>();
		// A null or empty apic leaves the map's own apic as it is; a non-empty one overwrites it.
		if (StringUtil.isNotEmpty(apic)) {
			params.put("apic", apic);
		}
		// Session fields are added only for a logged-in user, and they replace any userid or
		// sesspwd the caller set.
		if (CookieStore.isLoggedIn()) {
			params.put("userid", CookieStore.getCookies().getUserId());
			params.put("sesspwd", CookieStore.getCookies().getTempMd5());
		}
		// The current time to the minute, so 09:30 gives a value ending in 0930; the signature of
		// otherwise identical parameters changes every minute.
		params.put("rstr", DateUtil.formatNow("yyyyMMddHHmm"));
		// These fields are set on every call and overwrite caller entries of the same names;
		// client is fixed at 3.
		params.put("client", "3");
		params.put("version", appVersion);
		params.put("seckey", "YOUR_SECKEY");// 固定key
		// Copies the entries so they can be filtered without touching the map.
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(params.entrySet());
		List<Map.Entry<String, String>> vsignItems = new ArrayList<Map.Entry<String, String>>();
		// Entries with a null or empty value are left out of both the signature and the sent
		// request, because rParams is filled only from vsignItems; a caller's "" field is never
		// sent.
		for (int i = 0; i < entries.size(); i++) {
			if (StringUtil.isNotEmpty(entries.get(i).getValue()))
				vsignItems.add(entries.get(i));
		}
		// sign the sorted non-empty values, then drop the secret key from the request
		Collections.sort(vsignItems, new ParamsComparator());
		// Each kept entry is put in the request and appended to the signing string in sorted
		// order. For sorted values "3", "login" and "x" the string is "3loginx", and vsign is its
		// MD5.
		RequestParams rParams = new RequestParams();
		StringBuffer vsign = new StringBuffer();
		for (int i = 0; i < vsignItems.size(); i++) {
			rParams.put(vsignItems.get(i).getKey(), vsignItems.get(i).getValue());
			vsign.append(vsignItems.get(i).getValue());
		}
		// vsign is added after the loop so it is not part of its own input.
		rParams.put("vsign", Md5Util.md5(vsign.toString()));
		// rParams was filled from vsignItems, so seckey is in it until this point; removing it now
		// also keeps it out of the test-server URL built below.
		rParams.remove("seckey");
		// Only on the test server, and only for an ApiResponseHandler, the handler gets the apic
		// value and a query-string form of the final parameters for its log lines. The request
		// itself is still posted.
		if (MyApplication.isTestServer() && mHandler != null && mHandler instanceof ApiResponseHandler) {
			ApiResponseHandler apiResponseHandler = (ApiResponseHandler) mHandler;
			apiResponseHandler.apiFun = params.get("apic");
			apiResponseHandler.apiUrl = baseUrl + "?" + rParams.toString();
		}
		return rParams;
	}

	/**
	 * Signs and posts a prebuilt RequestParams like send() (its text fields, read from its
	 * URL-encoded form, so a value keeps its '&' and '=').
	 */
	public static void sendParams(RequestParams params, AsyncHttpResponseHandler mHandler) {
		// Collects the values into a plain map so they go through the same signing path as send. A
		// name that appears more than once keeps only its last value.
		Map<String, String> map = new HashMap<String, String>();
		try {
			for (NameValuePair pair : URLEncodedUtils.parse(params.getEntity(null)))
				map.put(pair.getName(), pair.getValue());
		} catch (IOException e) {
			// On a read error the handler gets a failure with status 0 and then finish, so its
			// finish logic still runs even though nothing is sent.
			e.printStackTrace();
			mHandler.sendFailureMessage(0, null, null, e);
			mHandler.sendFinishMessage();
			return;
		}
		send(map, mHandler);
	}

	/**
	 * Returns at once. The post runs asynchronously and its outcome reaches only mHandler, and the
	 * map passed in is modified by the signing step.
	 */
	public static void send(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		RequestParams rParams = buildRequestParams(params, mHandler);
		client.post(baseUrl, rParams, mHandler);
	}

	public static void uploadFile(File file, AsyncHttpResponseHandler mHandler) {
		// The parameters are signed before the file is added, so the file part is not covered by
		// vsign.
		RequestParams params = buildParams("file_upload");
		// If the file cannot be opened, the error is printed, the handler is told of the failure
		// and nothing is sent.
		try {
			// The library's put with a File throws FileNotFoundException when the file is not
			// there.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mHandler.sendFailureMessage(0, null, null, e);
			mHandler.sendFinishMessage();
			return;
		}
		// Logs the whole parameter set at debug level, including any session fields.
		Logger.logDebug(params.toString());
		// Posts to the same address as every other call; the upload is told apart only by its apic
		// field.
		client.post(baseUrl, params, mHandler);
	}

	/**
	 * Files go under files[0], files[1] and so on, in list order. If any file cannot be opened,
	 * the handler is told of the failure and nothing is sent. An empty list sends a request with
	 * no files. None of the files are signed.
	 */
	public static void uploadFiles(ArrayList<File> files, AsyncHttpResponseHandler mHandler) {
		RequestParams params = buildParams("files_upload");
		try {
			// files must not be null, or size() throws a NullPointerException before anything is
			// sent.
			for (int i = 0; i < files.size(); i++) {
				params.put("files[" + i + "]", files.get(i));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mHandler.sendFailureMessage(0, null, null, e);
			mHandler.sendFinishMessage();
			return;
		}
		Logger.logDebug(params.toString());
		// Posts the signed base fields together with the unsigned file parts under the files[i]
		// names.
		client.post(baseUrl, params, mHandler);
	}

	/**
	 * A plain GET to any full URL through the shared client, with none of the signed fields added.
	 */
	public static void getUrl(String url, AsyncHttpResponseHandler mHandler) {
		client.get(url, mHandler);
	}
	public static String encodeText(String text) {
		return StringUtils.convert(text);
	}

	/**
	 * Each request method below has this shape. params must be non-null; apic is overwritten in
	 * the caller's map; the map is then signed and posted by send, so it keeps apic and the added
	 * fields afterward.
	 */
	public static void requestCollect(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "collect");
		send(params, mHandler);
	}

	public static void requestUserInviter(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "user_inviter");
		send(params, mHandler);
	}

	public static void requestGoodsFinder(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "goods_finder");
		send(params, mHandler);
	}

	public static void requestGoodsGroup(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "goods_group");
		send(params, mHandler);
	}

	public static void requestGoodsInfo(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "goods_info");
		send(params, mHandler);
	}

	public static void requestGoodsList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "goods_list");
		send(params, mHandler);
	}

	/**
	 * A login call carries userid and sesspwd only if CookieStore still reports a login when it is
	 * signed.
	 */
	public static void requestLogin(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "login");
		send(params, mHandler);
	}
	/**
	 * The apic value may contain a slash; it is sent as an ordinary field value and is not
	 * appended to the URL.
	 */
	public static void requestWxLogin(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "app/wxlogin");
		send(params, mHandler);
	}
	
	public static void requestMessageVerify(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "message_verify");
		send(params, mHandler);
	}

	public static void requestMyBonus(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_bonus");
		send(params, mHandler);
	}

	public static void requestMyComment(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_comment");
		send(params, mHandler);
	}

	public static void requestMyCouponList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_coupon_list");
		send(params, mHandler);
	}

	public static void requestMyGoods(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_goods");
		send(params, mHandler);
	}

	public static void requestMyJunior(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_junior");
		send(params, mHandler);
	}

	public static void requestMyMessage(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_message");
		send(params, mHandler);
	}

	public static void requestMyMoney(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_money");
		send(params, mHandler);
	}

	public static void requestMyPoints(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_points");
		send(params, mHandler);
	}

	public static void requestMyStore(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "my_store");
		send(params, mHandler);
	}

	public static void requestOrderCancel(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_cancel");
		send(params, mHandler);
	}

	public static void requestOrderGoodsFinder(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_goods_finder");
		send(params, mHandler);
	}

	public static void requestOrderInfo(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_info");
		send(params, mHandler);
	}

	public static void requestOrderList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_list");
		send(params, mHandler);
	}

	public static void requestOrderPay(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_pay");
		send(params, mHandler);
	}

	public static void requestOrderReceived(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "order_received");
		send(params, mHandler);
	}

	public static void requestPageInfo(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "page_info");
		send(params, mHandler);
	}

	public static void requestPwd(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "pwd");
		send(params, mHandler);
	}

	public static void requestUserInfo(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "user_info");
		send(params, mHandler);
	}

	/**
	 * The only request method here that builds its own map, so callers pass just the handler. The
	 * request carries only apic plus the fields added during signing.
	 */
	public static void requestVersionCheck(AsyncHttpResponseHandler mHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("apic", "version_check");
		send(params, mHandler);
	}

	public static void requestAdIndexCat(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "ad_index_cat");
		send(params, mHandler);
	}
	public static void requestAdByPosition(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "ad_by_position");
		send(params, mHandler);
	}
	public static void requestPwdByPhone(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "pwd_by_phone");
		send(params, mHandler);
	}

	public static void requestAddressDefault(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "address_default");
		send(params, mHandler);
	}
	public static void requestAddressDelete(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "address_delete");
		send(params, mHandler);
	}
	public static void requestAddressList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "address_list");
		send(params, mHandler);
	}
	public static void requestAddressModify(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "address_modify");
		send(params, mHandler);
	}
	public static void requestAgentItems(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "agent_items");
		send(params, mHandler);
	}
	public static void requestAgentJoin(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "agent_join");
		send(params, mHandler);
	}
	public static void requestAgentRules(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "agent_rules");
		send(params, mHandler);
	}
	public static void requestAppFeedback(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "app_feedback");
		send(params, mHandler);
	}
	public static void requestArticle(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "article");
		send(params, mHandler);
	}
	public static void requestArticleCat(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "article/cat");
		send(params, mHandler);
	}
	public static void requestArticleList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "article/list");
		send(params, mHandler);
	}

		public static void requestBankCardAdd(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
			params.put("apic", "bank_card_add");
			send(params, mHandler);
		}
		public static void requestBankCardDelete(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
			params.put("apic", "bank_card_delete");
			send(params, mHandler);
		}
		public static void requestBankCardList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
			params.put("apic", "bank_card_list");
			send(params, mHandler);
		}
		public static void requestBankList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "bank_list");
		send(params, mHandler);
	}
	public static void requestCartModify(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "cart_modify");
		send(params, mHandler);
	}
	public static void requestCashApply(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "cash_apply");
		send(params, mHandler);
	}
	public static void requestCashList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "cash_list");
		send(params, mHandler);
	}
	public static void requestCategoryOnly(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "category_only");
		send(params, mHandler);
	}
	public static void requestCommentPost(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "comment_post");
		send(params, mHandler);
	}
	public static void requestCouponList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "coupon_list");
		send(params, mHandler);
	}
	public static void requestDiscovery(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "discovery");
		send(params, mHandler);
	}
	public static void requestRecharge(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "recharge");
		send(params, mHandler);
	}
	public static void requestRechargeList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "recharge_list");
		send(params, mHandler);
	}
	public static void requestRegister(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "register");
		send(params, mHandler);
	}
	public static void requestRegShare(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "reg_share");
		send(params, mHandler);
	}
	public static void requestSalerPrice(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "saler_price");
		send(params, mHandler);
	}
	public static void requestSalerPrices(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "saler_prices");
		send(params, mHandler);
	}
	public static void requestSeckillProducts(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "seckill/products");
		send(params, mHandler);
	}
	public static void requestShowBefore(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_before");
		send(params, mHandler);
	}
	public static void requestShowList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_list");
		send(params, mHandler);
	}
	public static void requestShowLogList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_log_list");
		send(params, mHandler);
	}
	public static void requestShowModify(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_modify");
		send(params, mHandler);
	}
	public static void requestShowOn(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_on");
		send(params, mHandler);
	}
	public static void requestShowShare(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_share");
		send(params, mHandler);
	}
	public static void requestShowStat(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_stat");
		send(params, mHandler);
	}
	public static void requestShowZan(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "show_zan");
		send(params, mHandler);
	}
	public static void requestSignNow(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "sign_now");
		send(params, mHandler);
	}
	public static void requestTribeCreateApply(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_create_apply");
		send(params, mHandler);
	}
	public static void requestTribeInfo(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_info");
		send(params, mHandler);
	}
	public static void requestTribeJoin(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_join");
		send(params, mHandler);
	}
	public static void requestTribeJoined(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_joined");
		send(params, mHandler);
	}
	public static void requestTribeLeagues(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_leagures");
		send(params, mHandler);
	}
	public static void requestTribeLeave(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_leave");
		send(params, mHandler);
	}
	public static void requestTribeList(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "tribe_list");
		send(params, mHandler);
	}
	public static void requestUserInfoModify(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "user_info_modify");
		send(params, mHandler);
	}
	public static void requestUserSearch(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "user/search");
		send(params, mHandler);
	}
	/**
	 * A map reused for another call still holds the fields the previous call added. userid and
	 * sesspwd are rewritten only while logged in; otherwise the earlier values are sent as they
	 * are.
	 */
	public static void requestWxBind(Map<String, String> params, AsyncHttpResponseHandler mHandler) {
		params.put("apic", "app/wxbind");
		send(params, mHandler);
	}

}
