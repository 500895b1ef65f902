package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Backend stand-in calls of the login area: password login, register with an SMS code,
 * message_verify, pwd, pwd_by_phone, user_info_modify, WeChat login and binding (app/wxlogin,
 * app/wxbind) and the phone sign-up/change calls of PhoneEdit* (posted without an apic). Users
 * are seeded from user.json (and loginmy.json); passwords are kept as md5 of the plain text, as
 * the app sends them.
 */
public final class LoginApi {
	private static final Random random = new Random();

	private LoginApi() {
	}

	public static void register(Backend b) {
		// username = mobile, password = md5 of the typed password (LoginActivity sends
		// ApiClient.encodeText(password)). The reply carries the user's fields at top level plus
		// Userid and Sesspwd, which LoginActivity stores as CookieData userId / tempMd5. A bind_token
		// (BindActivity) binds the WeChat account that asked for it.
		b.register("login", LoginMySeed.wrap(r -> {
			String mobile = r.require("username", "请输入手机号");
			String password = r.require("password", "请输入密码");
			JsonObject user = r.store.userByMobile(mobile);
			if (user == null)
				throw ApiError.fail("该手机号尚未注册");
			if (!password.equalsIgnoreCase(Store.str(user, "Password")))
				throw ApiError.fail("密码错误");
			if (r.has("bind_token"))
				bindWechat(r, user, takeBindToken(r));
			return sessionReply(r, user, "登录成功");
		}));

		// verify_type 1 = register (the phone must be new), 4 = reset a password (it must be known).
		// The reply carries the SmsId only; register and pwd_by_phone check the code against it.
		b.register("message_verify", LoginMySeed.wrap(r -> {
			String type = r.require("verify_type");
			String phone = r.require("phone", "请输入手机号码");
			if (!phone.matches("1\\d{10}"))
				throw ApiError.fail("手机号码不正确");
			JsonObject user = r.store.userByMobile(phone);
			if ("1".equals(type) && user != null)
				throw ApiError.fail("该手机号已注册，请直接登录");
			if ("4".equals(type) && user == null)
				throw ApiError.fail("该手机号尚未注册");
			String code = newCode();
			String smsId = r.store.nextId("sms");
			r.store.smsCodes.put(type + ":" + phone, code);
			r.store.smsCodes.put("sms:" + smsId, type + "|" + phone + "|" + code);
			JsonObject o = r.ok("验证码已发送");
			o.addProperty("SmsId", smsId);
			return o;
		}));

		b.register("register", LoginMySeed.wrap(r -> {
			String phone = r.require("username", "请输入手机号码");
			String password = r.require("password", "请输入密码");
			String[] sms = sms(r, "1");
			if (!sms[1].equals(phone))
				throw ApiError.fail("验证码与手机号不符");
			if (!r.require("code", "请输入验证码").equals(sms[2]))
				throw ApiError.fail("验证码不正确");
			if (r.store.userByMobile(phone) != null)
				throw ApiError.fail("该手机号已注册，请直接登录");
			String inviterId = "0";
			if (r.has("invite")) {
				JsonObject inviter = Store.find(r.store.users, "InviteCode", r.param("invite"));
				if (inviter == null)
					throw ApiError.fail("邀请码不存在");
				inviterId = Store.str(inviter, "UserId");
			}
			JsonObject user = newUser(r, phone, password, inviterId);
			r.store.smsCodes.remove("sms:" + r.param("sms_id"));
			if (r.has("bind_token"))
				bindWechat(r, user, takeBindToken(r));
			return sessionReply(r, user, "注册成功");
		}));

		b.register("pwd", LoginMySeed.wrap(r -> {
			JsonObject user = r.requireUser();
			String old = r.require("password", "请输入原密码");
			String now = r.require("password2", "请输入新密码");
			if (!old.equalsIgnoreCase(Store.str(user, "Password")))
				throw ApiError.fail("原密码不正确");
			user.addProperty("Password", now);
			return r.ok("密码修改成功");
		}));

		// Two screens post here after a verify_type 4 code: the forgotten-password screen sends the
		// plain code and md5(new password), which resets the login password; the withdraw-password
		// screen sends md5(code) and its salted hash, which sets the withdraw password.
		b.register("pwd_by_phone", LoginMySeed.wrap(r -> {
			String[] sms = sms(r, "4");
			String code = r.require("code", "请输入验证码");
			String password = r.require("password", "请输入密码");
			JsonObject user = r.store.userByMobile(sms[1]);
			if (user == null)
				throw ApiError.fail("该手机号尚未注册");
			String message;
			if (code.equals(sms[2])) {
				user.addProperty("Password", password);
				message = "密码已重置，请用新密码登录";
			} else if (code.equalsIgnoreCase(Store.md5(sms[2]))) {
				user.addProperty("WithdrawPassword", password);
				message = "提现密码设置成功";
			} else {
				throw ApiError.fail("验证码不正确");
			}
			r.store.smsCodes.remove("sms:" + r.param("sms_id"));
			return r.ok(message);
		}));

		// MyEditActivity: avatar (an uploaded FilePath), sex, birthday, nick_name.
		b.register("user_info_modify", LoginMySeed.wrap(r -> {
			JsonObject user = r.requireUser();
			String nick = r.require("nick_name", "店铺名不能为空");
			if (r.has("avatar"))
				user.addProperty("UserImg", r.url(r.param("avatar")));
			if (r.has("sex"))
				user.addProperty("Sex", r.param("sex"));
			if (r.has("birthday"))
				user.addProperty("Birthday", r.param("birthday"));
			user.addProperty("NickName", nick);
			return r.ok("保存成功");
		}));

		// openid / access_token come from the WeChat authorization (ShareSDK's platform db). A
		// known openid logs its user in; an unknown one answers 71 with a token that register or
		// login (bind_token) use to bind it.
		b.register("app/wxlogin", LoginMySeed.wrap(r -> {
			String openid = r.require("openid", "微信授权失败");
			r.require("access_token", "微信授权失败");
			JsonObject user = Store.find(r.store.users, "WxOpenId", openid);
			if (user != null)
				return sessionReply(r, user, "登录成功");
			String token = Store.md5("bind" + openid + r.store.nextId("bind"));
			JsonObject bind = new JsonObject();
			bind.addProperty("openid", openid);
			bind.addProperty("NickName", wxNick(openid));
			LoginMySeed.state(r.store, "_bindTokens").add(token, bind);
			throw new ApiError("71", "该微信尚未绑定账号，请绑定已有账号或注册新账号")
					.with("BindToken", token)
					.with("Headimg", r.url("/img/wx_" + openid + "_80x80.png"))
					.with("NickName", wxNick(openid));
		}));

		// MyEditActivity binds the WeChat account to the logged-in user.
		b.register("app/wxbind", LoginMySeed.wrap(r -> {
			JsonObject user = r.requireUser();
			String openid = r.require("openid", "微信授权失败");
			r.require("access_token", "微信授权失败");
			JsonObject other = Store.find(r.store.users, "WxOpenId", openid);
			if (other != null && other != user)
				throw ApiError.fail("该微信已绑定其他账号");
			user.addProperty("WxOpenId", openid);
			user.addProperty("WeixinNickName", wxNick(openid));
			return r.ok("绑定成功");
		}));

		// PhoneEdit* post through ApiClient.sendParams without an apic: {mobiles, type} sends a code
		// (the reply's data holds nothing), {member_account, cellphone, code, password} changes the logged-in user's phone or, logged
		// out, signs the phone up. A phone that is taken answers "101".
		b.register("", LoginMySeed.wrap(r -> {
			JsonObject me = r.user();
			if (r.has("mobiles")) {
				String phone = r.param("mobiles");
				if (!phone.matches("1\\d{10}"))
					throw ApiError.fail("手机号码不正确");
				JsonObject owner = r.store.userByMobile(phone);
				if (owner != null)
					throw new ApiError("101", owner == me ? "这已是您的手机号" : "该手机号已注册，请直接登录");
				String code = newCode();
				r.store.smsCodes.put("phone:" + phone, code);
				// an empty data object: the screens take it as the sign that the code went out
				JsonObject o = r.ok("验证码已发送");
				o.add("data", new JsonObject());
				return o;
			}
			if (r.has("member_account")) {
				String phone = r.require("cellphone", "请输入手机号码");
				String password = r.require("password", "请输入密码");
				if (!r.store.smsCodes.containsKey("phone:" + phone))
					throw ApiError.fail("请先获取验证码");
				if (!r.require("code", "请输入验证码").equals(r.store.smsCodes.get("phone:" + phone)))
					throw ApiError.fail("验证码不正确");
				if (r.store.userByMobile(phone) != null)
					throw new ApiError("101", "该手机号已注册，请直接登录");
				r.store.smsCodes.remove("phone:" + phone);
				if (me != null) {
					if (!Store.md5(password).equalsIgnoreCase(Store.str(me, "Password")))
						throw ApiError.fail("密码不正确");
					me.addProperty("Mobile", phone);
					return r.ok("手机号已更换");
				}
				newUser(r, phone, Store.md5(password), "0");
				return r.ok("注册成功，请登录");
			}
			throw ApiError.fail("未知接口");
		}));
	}

	/** ok + the user's public fields at top level + UserInfo + Userid + Sesspwd of a new session + its chat Token. */
	public static JsonObject sessionReply(Req r, JsonObject user, String message) {
		JsonObject o = r.ok(message);
		JsonObject pub = Store.publicUser(user);
		pub.remove("WithdrawPassword");
		for (String k : pub.keySet())
			o.add(k, pub.get(k).deepCopy());
		o.add("UserInfo", pub);
		String userId = Store.str(user, "UserId");
		o.addProperty("Userid", userId);
		String sesspwd = r.store.createSession(userId);
		o.addProperty("Sesspwd", sesspwd);
		o.addProperty("Token", stubs.chat.ChatServer.tokenOf(sesspwd));
		return o;
	}

	private static String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** The code sent under sms_id, of the given verify_type: {type, phone, code}. */
	private static String[] sms(Req r, String type) throws ApiError {
		String entry = r.store.smsCodes.get("sms:" + r.require("sms_id", "请先获取验证码"));
		if (entry == null)
			throw ApiError.fail("验证码已失效，请重新获取");
		String[] s = entry.split("\\|");
		if (!type.equals(s[0]))
			throw ApiError.fail("验证码已失效，请重新获取");
		return s;
	}

	private static JsonObject takeBindToken(Req r) throws ApiError {
		JsonObject tokens = LoginMySeed.state(r.store, "_bindTokens");
		String token = r.param("bind_token");
		if (!tokens.has(token))
			throw ApiError.fail("微信绑定已失效，请重新授权");
		return tokens.remove(token).getAsJsonObject();
	}

	private static void bindWechat(Req r, JsonObject user, JsonObject bind) throws ApiError {
		String openid = Store.str(bind, "openid");
		JsonObject other = Store.find(r.store.users, "WxOpenId", openid);
		if (other != null && other != user)
			throw ApiError.fail("该微信已绑定其他账号");
		user.addProperty("WxOpenId", openid);
		user.addProperty("WeixinNickName", Store.str(bind, "NickName"));
	}

	private static String wxNick(String openid) {
		return "微信用户" + (openid.length() > 4 ? openid.substring(openid.length() - 4) : openid);
	}

	/** A new user shaped like the seeded ones (user.json), with no money, points or team yet. */
	static JsonObject newUser(Req r, String phone, String passwordMd5, String inviterId) {
		String id = r.store.nextId("user");
		String code = "RV" + id;
		JsonObject u = new JsonObject();
		u.addProperty("UserId", id);
		u.addProperty("Mobile", phone);
		u.addProperty("Password", passwordMd5);
		u.addProperty("NickName", phone);
		u.addProperty("UserImg", "");
		u.addProperty("Sex", "0");
		u.addProperty("Birthday", "");
		for (String k : new String[] { "UserMoney", "FrozenMoney", "WaitMoney", "AdvanceMoney", "PayPoints" })
			u.addProperty(k, "0.00");
		u.addProperty("PointsNeed", "500");
		u.addProperty("InviteCode", code);
		u.addProperty("InviteId", inviterId);
		u.addProperty("UserType", "0");
		u.addProperty("UserTypeLogo", r.url("/img/level0_40x40.png"));
		u.addProperty("WeixinNickName", "");
		u.addProperty("CanBecomeLeader", "0");
		u.addProperty("TribeId", "0");
		JsonArray tags = new JsonArray();
		tags.add("level0");
		u.add("Tags", tags);
		u.addProperty("IndexShareTitle", "一起来逛商城");
		u.addProperty("IndexShareTxt", "好货低价，邀请码 " + code);
		u.addProperty("IndexShareImg", r.url("/img/share_logo_120x120.png"));
		u.addProperty("IndexShareUrl", r.url("/page/reg?code=" + code));
		u.addProperty("AddTime", String.valueOf(LoginMySeed.now()));
		r.store.users.add(u);
		return u;
	}
}
