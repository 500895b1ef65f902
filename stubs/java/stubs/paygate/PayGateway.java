package stubs.paygate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the card payment gateway of the card-pay SDK (billing): own code, written from the
 * SDK's requests (com.zenbevio.secure.request.*, lib.common.core.net.RequestBuilder) and the fields
 * its pages read. It lets the pay pages run; it moves no money. <b>A payment answers unpaid</b>
 * (result_pay "WAITING"): only a test's own call ({@link #setPaid}) makes an order's payment
 * answer SUCCESS.
 * <p>
 * POST /paygate (and /paygate-test): one JSON object in, one out (UTF-8). The request names its
 * transaction in "transcode" (TransType codes 2001..2013) and carries "sign_sdk" = md5 of its other
 * non-empty fields ("k=v" by key, '&'-joined) + "&key=" + {@link #SDK_KEY}; a bad one answers
 * 600101. The merchant order inside it is checked against the partner's MD5 key (known partners:
 * {@link #partnerKeys}) when a session starts (2001, 2006); a bad order sign answers 600103, later
 * calls go by the session token (else 600104). Every answer has ret_code ("000000" ok),
 * ret_msg and the session token. GET /h5/&lt;name&gt; serves small HTML pages (bank list,
 * agreements, help).
 * <p>
 * The pay init (2001) names the card that this order (no_order) was paid with before, while it is
 * still bound (pre_card_agreeno; else empty), which the SDK pays with when the order names no card.
 * <p>
 * State in memory: users (by partner + user_id) with their bound cards, session tokens, gesture
 * passwords; the SMS codes it "sent" ({@link #lastSmsCode}); orders and their pay state. The
 * supported banks and card BINs are fixed below.
 */
public class PayGateway {
	public static final String SDK_KEY = "paysdk-0001";
	public static final String SERVICE_PHONE = "4008000000";
	static final String[] ORDER_FIELDS = { "oid_partner", "sign_type", "busi_partner", "no_order",
			"name_goods", "dt_order", "money_order", "notify_url", "risk_item", "user_id", "force_bank",
			"id_type", "id_no", "acct_name", "card_no", "no_agree", "valid_order", "info_order" };

	/** A supported bank: code, name, card type ("0" debit, "1" credit), field flags, status, BIN. */
	static final class Bank {
		final String code, name, type, para, bin;
		String status = "0";

		Bank(String code, String name, String type, String para, String bin) {
			this.code = code;
			this.name = name;
			this.type = type;
			this.para = para;
			this.bin = bin;
		}
	}

	static final class Card {
		String agreementNo, bankCode, bankName, cardNo, cardType, bindMob, acctName, idNo, flagVdate = "0";
	}

	static final class User {
		String oidUserno, userLogin, signs = "";
		String idNo = "", acctName = "";
		final List<Card> cards = new ArrayList<Card>();
	}

	public final Map<String, String> partnerKeys = new HashMap<String, String>();
	final List<Bank> banks = new ArrayList<Bank>();
	public volatile String bankListVersion = "20260101";
	final Map<String, User> users = new HashMap<String, User>();
	/** token -> user key */
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	private volatile String lastSmsCode;
	private final Set<String> paidOrders = new HashSet<String>();
	/** no_order -> last pay answer */
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	final List<JsonObject> requests = new ArrayList<JsonObject>();
	private final Random random = new Random();
	private int counter = 1000;

	private final HttpServer server;
	private final String base;
	public volatile boolean log = Boolean.getBoolean("paygate.log");

	private PayGateway(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		partnerKeys.put("201600000000001", "merchant_md5_key");
		banks.add(new Bank("01020000", "工商银行", "0", "0100000", "622202"));
		banks.add(new Bank("01050000", "建设银行", "0", "0100000", "621700"));
		banks.add(new Bank("03080000", "招商银行", "1", "0100011", "622588"));
		banks.add(new Bank("03010000", "交通银行", "1", "0100011", "622258"));
		server.createContext("/paygate", this::handlePay);
		server.createContext("/paygate-test", this::handlePay);
		server.createContext("/h5", this::handlePage);
		server.setExecutor(null);
		server.start();
	}

	/** Starts a gateway on 127.0.0.1 (port 0: a free one). */
	public static PayGateway start(int port) {
		try {
			return new PayGateway(port);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The pay URL (RequestBuilder.serverUrl). */
	public String url() {
		return base + "/paygate";
	}

	public String testUrl() {
		return base + "/paygate-test";
	}

	public String webUrl() {
		return base + "/h5";
	}

	// ---- the test's own calls

	/** Makes the payment of this order answer paid (SUCCESS); only tests call this. */
	public synchronized void setPaid(String noOrder, boolean paid) {
		if (paid) {
			paidOrders.add(noOrder);
		} else {
			paidOrders.remove(noOrder);
		}
	}

	/** The last SMS code the gateway "sent" to this phone (null when none). */
	public synchronized String smsCodeFor(String phone) {
		return smsCodes.get(phone);
	}

	/** The last SMS code the gateway "sent". */
	public String lastSmsCode() {
		return lastSmsCode;
	}

	/** The requests received, in order (copies). */
	public synchronized List<JsonObject> requests() {
		return new ArrayList<JsonObject>(requests);
	}

	/** The last pay answer of an order (null when it was not paid for). */
	public synchronized JsonObject order(String noOrder) {
		return orders.get(noOrder);
	}

	/** Adds a bound card to a user (by partner and user_id); returns its agreement number. */
	public synchronized String bindCard(String partner, String userId, String cardNo, String bindMob,
			String acctName, String idNo) {
		User user = user(partner, userId);
		Card card = addCard(user, "2026" + (++counter), cardNo, bindMob, acctName, idNo);
		user.idNo = idNo;
		user.acctName = acctName;
		return card.agreementNo;
	}

	/** Binds a card of a supported bank to the user. */
	Card addCard(User user, String agreementNo, String cardNo, String bindMob, String acctName, String idNo) {
		Bank bank = bankOf(cardNo);
		Card card = new Card();
		card.agreementNo = agreementNo;
		card.bankCode = bank.code;
		card.bankName = bank.name;
		card.cardType = bank.type;
		card.cardNo = cardNo;
		card.bindMob = bindMob;
		card.acctName = acctName;
		card.idNo = idNo;
		user.cards.add(card);
		return card;
	}

	public synchronized List<String> cardsOf(String partner, String userId) {
		List<String> out = new ArrayList<String>();
		for (Card c : user(partner, userId).cards) {
			out.add(c.cardNo);
		}
		return out;
	}

	/** Sets a user's gesture password (pattern text, e.g. "01258"). */
	public synchronized void setSigns(String partner, String userId, String signs) {
		user(partner, userId).signs = signs;
	}

	public synchronized String signsOf(String partner, String userId) {
		return user(partner, userId).signs;
	}

	// ---- HTTP

	void handlePage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceFirst("^/h5/?", "");
		String html = "<html><head><meta charset='utf-8'><title>" + name + "</title></head><body><h1>" + name
				+ "</h1><ul>";
		for (Bank b : banks) {
			html += "<li>" + b.name + ("1".equals(b.type) ? " 信用卡" : " 储蓄卡") + "</li>";
		}
		html += "</ul></body></html>";
		byte[] body = html.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	void handlePay(HttpExchange ex) throws IOException {
		JsonObject answer;
		try {
			JsonObject req = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
			synchronized (this) {
				requests.add(req.deepCopy());
				answer = answer(req);
			}
		} catch (RuntimeException e) {
			answer = error("999999", "系统错误：" + e);
		}
		if (log) {
			System.out.println("paygate " + answer);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- transactions

	JsonObject answer(JsonObject req) {
		String transcode = s(req, "transcode");
		if (!md5(signText(req, Collections.singleton("sign_sdk")) + "&key=" + SDK_KEY).equals(s(req, "sign_sdk"))) {
			return error("600101", "请求签名错误");
		}
		String key = partnerKeys.get(s(req, "oid_partner"));
		if (key == null) {
			return error("600102", "商户不存在");
		}
		String userKey = s(req, "oid_partner") + "/" + s(req, "user_id");
		if ("2001".equals(transcode) || "2006".equals(transcode)) {
			// a session starts with the merchant's signed order; later calls go by its token
			if (!md5(orderText(req) + "&key=" + key).equalsIgnoreCase(s(req, "sign"))) {
				return error("600103", "商户请求签名错误");
			}
		} else {
			String tokenUser = tokens.get(s(req, "token"));
			if (tokenUser == null || !tokenUser.equals(userKey)) {
				return error("600104", "会话已失效，请重新支付");
			}
		}
		User user = user(s(req, "oid_partner"), s(req, "user_id"));
		JsonObject a;
		switch (transcode) {
		case "2001":
			a = payInit(req, user);
			break;
		case "2002":
			a = cardNoCheck(req);
			break;
		case "2003":
			a = cardPay(req, user);
			break;
		case "2004":
			a = agreementPay(req, user);
			break;
		case "2005":
			a = removeCard(req, user);
			break;
		case "2006":
			a = authInit(req, user);
			break;
		case "2007":
			a = authSign(req, user);
			break;
		case "2008":
			a = s(req, "short_idcard").equalsIgnoreCase(last4(user.idNo)) && user.idNo.length() > 0 ? ok()
					: error("100801", "证件号码校验失败");
			break;
		case "2009":
			user.signs = s(req, "signs");
			a = ok();
			break;
		case "2010":
			a = user.signs.length() > 0 && user.signs.equals(s(req, "signs")) ? ok() : error("100901", "手势密码错误");
			break;
		case "2011":
			sendSms(s(req, "tno_smscd"));
			a = ok();
			a.addProperty("ret_msg", "验证码已发送");
			break;
		case "2012":
			a = s(req, "cd_smscd").equals(smsCodes.get(s(req, "tno_smscd"))) ? ok() : error("100501", "短信验证码错误");
			break;
		case "2013":
			a = orderQuery(req);
			break;
		default:
			a = error("999999", "未知交易");
		}
		if (!a.has("token")) {
			a.addProperty("token", tokenFor(userKey));
		}
		a.addProperty("transcode", transcode);
		return a;
	}

	JsonObject payInit(JsonObject req, User user) {
		JsonObject a = ok();
		a.addProperty("user_login", user.userLogin);
		a.addProperty("oid_userno", user.oidUserno);
		a.addProperty("need_signcode", "0");
		a.addProperty("oid_traderno", s(req, "oid_partner"));
		a.addProperty("mod_passwd", "0");
		a.addProperty("service_phone", SERVICE_PHONE);
		JsonObject before = orders.get(s(req, "no_order"));
		String used = "";
		for (Card c : user.cards) {
			if (before != null && c.agreementNo.equals(s(before, "agreementno"))) {
				used = c.agreementNo;
			}
		}
		a.addProperty("pre_card_agreeno", used);
		a.addProperty("name_user", user.acctName);
		a.addProperty("oid_paybill", "");
		JsonArray list = new JsonArray();
		for (Card c : user.cards) {
			list.add(cardJson(c));
		}
		a.add("resultList", list);
		if (!user.cards.isEmpty()) {
			a.add("firstcard_bind", cardJson(user.cards.get(0)));
		}
		if (!bankListVersion.equals(s(req, "bank_version"))) {
			JsonObject bl = new JsonObject();
			bl.addProperty("version", bankListVersion);
			JsonArray arr = new JsonArray();
			for (Bank b : banks) {
				JsonObject o = new JsonObject();
				o.addProperty("bankcode", b.code);
				o.addProperty("bankname", b.name);
				o.addProperty("cardtype", b.type);
				o.addProperty("bank_para", b.para);
				o.addProperty("status", b.status);
				arr.add(o);
			}
			bl.add("banks", arr);
			a.add("bank_list", bl);
		}
		a.addProperty("token", newToken(s(req, "oid_partner") + "/" + s(req, "user_id")));
		return a;
	}

	JsonObject cardJson(Card c) {
		JsonObject o = new JsonObject();
		o.addProperty("agreementno", c.agreementNo);
		o.addProperty("bankcode", c.bankCode);
		o.addProperty("bankname", c.bankName);
		o.addProperty("bind_mob", c.bindMob);
		o.addProperty("cardno", c.cardNo);
		o.addProperty("cardtype", c.cardType);
		o.addProperty("recently_used", "0");
		o.addProperty("flag_vdate", c.flagVdate);
		return o;
	}

	JsonObject bankAnswer(Bank b, String cardNo) {
		JsonObject a = ok();
		a.addProperty("bankcode", b.code);
		a.addProperty("cardtype", b.type);
		a.addProperty("bankname", b.name);
		a.addProperty("bank_para", b.para);
		a.addProperty("idtype_list", "{\"0\":\"身份证\",\"2\":\"护照\"}");
		a.addProperty("cardlength", "1".equals(b.type) ? "16" : "19");
		return a;
	}

	JsonObject cardNoCheck(JsonObject req) {
		Bank b = bankOf(s(req, "cardno"));
		if (b == null) {
			return error("601502", "暂不支持该银行卡");
		}
		return bankAnswer(b, s(req, "cardno"));
	}

	/** Pays with a card the user entered; the card is bound when the payment goes through. */
	JsonObject cardPay(JsonObject req, User user) {
		String cardNo = s(req, "card_no");
		Bank b = bankOf(cardNo);
		if (b == null) {
			return error("601502", "暂不支持该银行卡");
		}
		if (!s(req, "bind_mob").matches("1\\d{10}")) {
			return error("100201", "手机号码格式错误");
		}
		if (s(req, "acct_name").length() < 2) {
			return error("100202", "持卡人姓名错误");
		}
		JsonObject more = needMore(req, b);
		if (more != null) {
			return more;
		}
		if (s(req, "verify_code").isEmpty()) {
			return smsSent(s(req, "bind_mob"));
		}
		if (!s(req, "verify_code").equals(smsCodes.get(s(req, "bind_mob")))) {
			return declined("0B1005", "短信验证码错误");
		}
		Card card = null;
		for (Card c : user.cards) {
			if (c.cardNo.equals(cardNo)) {
				card = c;
			}
		}
		if (card == null) {
			card = addCard(user, "2026" + (++counter), cardNo, s(req, "bind_mob"), s(req, "acct_name"), s(req, "id_no"));
		}
		if (user.idNo.isEmpty()) {
			user.idNo = s(req, "id_no");
			user.acctName = s(req, "acct_name");
		}
		return payResult(req, card.agreementNo);
	}

	/** Credit cards need CVV2 and expiry: asks for them (add_pay_para) unless sent. */
	JsonObject needMore(JsonObject req, Bank b) {
		if ("1".equals(b.type) && (s(req, "cvv2").length() != 3 || s(req, "vali_date").length() != 4)) {
			JsonObject e = error("700301", "请补充信用卡信息");
			e.addProperty("add_pay_para", "0000110");
			return e;
		}
		return null;
	}

	JsonObject agreementPay(JsonObject req, User user) {
		Card card = null;
		for (Card c : user.cards) {
			if (c.agreementNo.equals(s(req, "agreementno"))) {
				card = c;
			}
		}
		if (card == null) {
			return declined("031007", "不存在绑定的卡");
		}
		JsonObject more = needMore(req, bankOf(card.cardNo));
		if (more != null) {
			return more;
		}
		if (s(req, "verify_code").isEmpty()) {
			return smsSent(card.bindMob);
		}
		if (!s(req, "verify_code").equals(smsCodes.get(card.bindMob))) {
			return declined("0B1005", "短信验证码错误");
		}
		return payResult(req, card.agreementNo);
	}

	JsonObject removeCard(JsonObject req, User user) {
		for (int i = 0; i < user.cards.size(); i++) {
			if (user.cards.get(i).agreementNo.equals(s(req, "agreementno"))) {
				user.cards.remove(i);
				return ok();
			}
		}
		return error("100701", "银行卡不存在");
	}

	JsonObject authInit(JsonObject req, User user) {
		String cardNo = s(req, "card_no");
		Bank b = cardNo.isEmpty() ? banks.get(0) : bankOf(cardNo);
		if (b == null) {
			return error("601502", "暂不支持该银行卡");
		}
		JsonObject a = bankAnswer(b, cardNo);
		a.addProperty("oid_userno", user.oidUserno);
		a.addProperty("name_trader", "示例商户");
		a.addProperty("bankmemo", "");
		a.addProperty("service_phone", SERVICE_PHONE);
		a.addProperty("token", newToken(s(req, "oid_partner") + "/" + s(req, "user_id")));
		return a;
	}

	/** Card authorisation sign: the first call sends the SMS code, the second signs the card. */
	JsonObject authSign(JsonObject req, User user) {
		String cardNo = s(req, "card_no").isEmpty() ? s(req, "no_agree_card") : s(req, "card_no");
		if (!s(req, "bind_mob").matches("1\\d{10}")) {
			return error("100201", "手机号码格式错误");
		}
		if (s(req, "verify_code").isEmpty()) {
			return smsSent(s(req, "bind_mob"));
		}
		if (!s(req, "verify_code").equals(smsCodes.get(s(req, "bind_mob")))) {
			return error("100501", "短信验证码错误");
		}
		String agreementNo = "2026" + (++counter);
		if (!cardNo.isEmpty() && bankOf(cardNo) != null) {
			addCard(user, agreementNo, cardNo, s(req, "bind_mob"), s(req, "acct_name"), s(req, "id_no"));
		}
		JsonObject a = ok();
		a.addProperty("ret_msg", "签约成功");
		a.addProperty("oid_partner", s(req, "oid_partner"));
		a.addProperty("user_id", s(req, "user_id"));
		a.addProperty("result_sign", "SUCCESS");
		a.addProperty("no_agree", agreementNo);
		a.addProperty("partner_sign_type", "MD5");
		String key = partnerKeys.get(s(req, "oid_partner"));
		a.addProperty("partner_sign", md5("no_agree=" + agreementNo + "&oid_partner=" + s(req, "oid_partner")
				+ "&result_sign=SUCCESS&user_id=" + s(req, "user_id") + "&key=" + key));
		return a;
	}

	JsonObject orderQuery(JsonObject req) {
		JsonObject last = orders.get(s(req, "no_order"));
		if (last == null) {
			JsonObject a = ok();
			a.addProperty("ret_msg", "未支付");
			a.addProperty("result_pay", "WAITING");
			a.addProperty("no_order", s(req, "no_order"));
			a.addProperty("oid_partner", s(req, "oid_partner"));
			return a;
		}
		return payResult(req, s(last, "agreementno"));
	}

	/**
	 * The payment's answer: unpaid ("WAITING") unless a test made this order paid; the merchant
	 * result fields signed with the partner key.
	 */
	JsonObject payResult(JsonObject req, String agreementNo) {
		boolean paid = paidOrders.contains(s(req, "no_order"));
		JsonObject a = ok();
		a.addProperty("ret_msg", paid ? "交易成功" : "交易未支付");
		a.addProperty("result_pay", paid ? "SUCCESS" : "WAITING");
		a.addProperty("oid_partner", s(req, "oid_partner"));
		a.addProperty("no_order", s(req, "no_order"));
		a.addProperty("dt_order", s(req, "dt_order"));
		a.addProperty("money_order", s(req, "money_order"));
		a.addProperty("oid_paybill", paid ? "2026" + (++counter) : "");
		a.addProperty("settle_date", paid ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : "");
		a.addProperty("agreementno", agreementNo);
		a.addProperty("sign_type", "MD5");
		String text = "agreementno=" + agreementNo + "&money_order=" + s(req, "money_order") + "&no_order="
				+ s(req, "no_order") + "&oid_partner=" + s(req, "oid_partner") + "&result_pay=" + s(a, "result_pay");
		a.addProperty("sign", md5(text + "&key=" + partnerKeys.get(s(req, "oid_partner"))));
		orders.put(s(req, "no_order"), a.deepCopy());
		return a;
	}

	JsonObject smsSent(String phone) {
		sendSms(phone);
		JsonObject a = ok();
		a.addProperty("ret_msg", "验证码已发送至" + phone);
		return a;
	}

	void sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		lastSmsCode = code;
	}

	JsonObject declined(String code, String msg) {
		JsonObject e = error(code, msg);
		e.addProperty("result_pay", "FAILURE");
		return e;
	}

	// ---- helpers

	User user(String partner, String userId) {
		String key = partner + "/" + userId;
		User u = users.get(key);
		if (u == null) {
			u = new User();
			u.oidUserno = "2026" + (++counter);
			u.userLogin = userId;
			users.put(key, u);
		}
		return u;
	}

	Bank bankOf(String cardNo) {
		for (Bank b : banks) {
			if (cardNo != null && cardNo.startsWith(b.bin)) {
				return b;
			}
		}
		return null;
	}

	String newToken(String userKey) {
		String token = md5(userKey + System.nanoTime() + random.nextInt()).substring(0, 24);
		tokens.put(token, userKey);
		return token;
	}

	String tokenFor(String userKey) {
		for (Map.Entry<String, String> e : tokens.entrySet()) {
			if (e.getValue().equals(userKey)) {
				return e.getKey();
			}
		}
		return "";
	}

	static String last4(String s) {
		return s.length() <= 4 ? s : s.substring(s.length() - 4);
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ret_code", "000000");
		o.addProperty("ret_msg", "交易成功");
		return o;
	}

	static JsonObject error(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("ret_code", code);
		o.addProperty("ret_msg", msg);
		return o;
	}

	/** "k=v" of the request's non-empty fields but those left out, by key, '&'-joined. */
	static String signText(JsonObject req, Set<String> leftOut) {
		List<String> keys = new ArrayList<String>(req.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			if (leftOut.contains(k) || s(req, k).isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(k).append('=').append(s(req, k));
		}
		return sb.toString();
	}

	/** The merchant order's signed text: its non-empty order fields but sign. */
	public static String orderText(JsonObject req) {
		JsonObject order = new JsonObject();
		for (String k : ORDER_FIELDS) {
			if (req.has(k)) {
				order.add(k, req.get(k));
			}
		}
		return signText(order, new HashSet<String>(Arrays.asList("sign")));
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
