/*
 * Holds a user's profile, balances, membership type and home-page share settings, mostly as raw
 * strings, and works out a few values from them. The money getters turn strings into floats:
 * getWithdrawall subtracts the advance from the balance, and getWaitMoney reads the funds frozen
 * while pending. The UserType string is matched against the TYPE_ constants to pick a display name
 * and a drawable resource. Tags is created on first use, so the list and set views never return
 * null.
 */
package com.renveto.bean;

import app.util.FormatUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/*用户信息*/
public class UserInfo {

	/**
	 * User type codes as they appear in UserType. Both switch statements below compare against
	 * these, so a new type needs a case in each.
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 50;
	public static final int TYPE_2 = 100;
	public static final int TYPE_3 = 150;

	private String UserImg;// 图像地址
	private String NickName;// 用户昵称
	private String Mobile;// 手机号码
	private String Sex;// 性别
	private String Birthday;// 出生日期
	private String UserMoney;// 当前余额
	private String FrozenMoney;// 冻结金额
	private String PayPoints;// 消费金额
	private String InviteCode;// 用户邀请码
	private String UserType;// 用户类型：0-普通用户/50-绿钻/100-红钻/150-金钻
	private String UserTypeLogo;// 用户类型Logo地址
	private String AdvanceMoney;// 预付账款
	private String WeixinNickName;// 微信昵称
	private String CanBecomeLeader;// 是否可以成为团长，为1时表示可以成为团长
	/**
	 * Stays null until getTagsArray replaces it with an empty list.
	 */
	private ArrayList<String> Tags;
	private String WaitMoney;//待确认状态下的冻结资金
	private String PointsNeed;//升级到下一个级别所需要的积分
	private String InviteId;//邀请人ID
	private String TribeId;//亲友团编号
	private String IndexShareTitle;//首页分享标题
	private String IndexShareTxt;//首页分享文字
	private String IndexShareImg;//首页分享图像
	private String IndexShareUrl;//首页分享链接

	public String getPointsNeed() {
		return PointsNeed;
	}

	/**
	 * True only for the exact string "1"; null, empty, "0" and " 1" all give false.
	 */
	public boolean canBecomeLeader() {
		return StringUtil.isNotEmpty(CanBecomeLeader) && "1".equals(CanBecomeLeader);
	}

	public String getAdvanceMoney() {
		return AdvanceMoney;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getCanBecomeLeader() {
		return CanBecomeLeader;
	}

	public String getFrozenMoney() {
		return FrozenMoney;
	}

	public String getIndexShareImg() {
		return IndexShareImg;
	}

	public String getIndexShareTitle() {
		return IndexShareTitle;
	}

	public String getIndexShareTxt() {
		return IndexShareTxt;
	}

	public String getIndexShareUrl() {
		return IndexShareUrl;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public String getInviteId() {
		return InviteId;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getNickName() {
		return NickName;
	}

	public String getPayPoints() {
		return PayPoints;
	}

	public String getSex() {
		return Sex;
	}

	/**
	 * Replaces a null Tags with an empty list and returns the live list, so anything the caller
	 * adds changes this object's tags.
	 */
	public ArrayList<String> getTagsArray() {
		if (Tags == null) {
			Tags = new ArrayList<>();
		}
		return Tags;
	}

	/**
	 * Copies the tags into a new HashSet, so duplicates merge and order is lost. For example, [a,
	 * b, a] gives {a, b}. Changing the returned set leaves Tags untouched.
	 */
	public Set<String> getTagsSet() {
		Set<String> mTagSet = new HashSet<>();
		for (int i = 0; i < getTagsArray().size(); i++) {
			mTagSet.add(getTagsArray().get(i));
		}
		return mTagSet;
	}

	public String getTribeId() {
		return TribeId;
	}

	public String getUserImg() {
		return UserImg;
	}

	public String getUserMoney() {
		return UserMoney;
	}

	public String getUserType() {
		return UserType;
	}

	public String getUserTypeLogo() {
		return UserTypeLogo;
	}

	/**
	 * 用户类型：0-普通用户/50-绿钻/100-红钻/150-金钻
	 */
	public String getUserTypeName() {
		String name = "";
		// UserType must hold a decimal integer, because Integer.valueOf throws
		// NumberFormatException for null or for text such as "gold". Code 0 and any value other
		// than the four codes leave the name empty.
		switch (Integer.valueOf(UserType)) {
			case TYPE_0:
				// normal user
				break;
			case TYPE_1:
				name = "\u7eff\u94bb";
				break;
			case TYPE_2:
				name = "\u7ea2\u94bb";
				break;
			case TYPE_3:
				name = "\u91d1\u94bb";
				break;
		}
		return name;
	}

	public int getUserTypeResId() {
		// Starts at the level-0 icon, so an unmatched code such as 75 still gets a drawable. As in
		// getUserTypeName, a non-numeric UserType throws before the switch.
		int id = R.drawable.icon_my_level_0;
		switch (Integer.valueOf(UserType)) {
			case TYPE_0:
				id = R.drawable.icon_my_level_0;
				break;
			case TYPE_1:
				id = R.drawable.icon_my_level_1;
				break;
			case TYPE_2:
				id = R.drawable.icon_my_level_2;
				break;
			case TYPE_3:
				id = R.drawable.icon_my_level_3;
				break;
		}
		return id;
	}

	public float getWaitMoney() {
		// An empty WaitMoney returns 0 at once without calling FormatUtil.
		return StringUtil.isNotEmpty(WaitMoney) ? FormatUtil.toFloatOrZero(WaitMoney) : 0.0f;
	}

	public String getWeixinNickName() {
		return WeixinNickName;
	}

	public float getWithdrawall() {
		// The withdrawable amount is the balance minus the advance, never below zero. For example,
		// 100.5 - 30 gives 70.5, while 20 - 50 gives -30, which is clamped to 0.
		float f = FormatUtil.toFloatOrZero(UserMoney) - FormatUtil.toFloatOrZero(AdvanceMoney);
		if (f < 0) {
			f = 0;
		}
		return f;
	}

	public void setAdvanceMoney(String advanceMoney) {
		AdvanceMoney = advanceMoney;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public void setCanBecomeLeader(String canBecomeLeader) {
		CanBecomeLeader = canBecomeLeader;
	}

	public void setFrozenMoney(String frozenMoney) {
		FrozenMoney = frozenMoney;
	}

	public void setIndexShareImg(String indexShareImg) {
		IndexShareImg = indexShareImg;
	}

	public void setIndexShareTitle(String indexShareTitle) {
		IndexShareTitle = indexShareTitle;
	}

	public void setIndexShareTxt(String indexShareTxt) {
		IndexShareTxt = indexShareTxt;
	}

	public void setIndexShareUrl(String indexShareUrl) {
		IndexShareUrl = indexShareUrl;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}

	public void setInviteId(String inviteId) {
		InviteId = inviteId;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPayPoints(String payPoints) {
		PayPoints = payPoints;
	}

	public void setPointsNeed(String pointsNeed) {
		PointsNeed = pointsNeed;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setTribeId(String tribeId) {
		TribeId = tribeId;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public void setUserMoney(String userMoney) {
		UserMoney = userMoney;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public void setUserTypeLogo(String userTypeLogo) {
		UserTypeLogo = userTypeLogo;
	}

	@Override
	public String toString() {
		// Prints only the fields up to UserType, leaving out UserTypeLogo, AdvanceMoney, Tags,
		// WaitMoney and the share fields.
		return "UserInfo [UserImg=" + UserImg + ", NickName=" + NickName + ", Mobile=" + Mobile + ", Sex=" + Sex + ", Birthday="
				+ Birthday + ", UserMoney=" + UserMoney + ", FrozenMoney=" + FrozenMoney + ", PayPoints=" + PayPoints + ", InviteCode="
				+ InviteCode + ", UserType=" + UserType + "]";
	}

}
