/*
 * Read-only description of a membership level category: its ID and name, the highest rank for new
 * users and for old users, the minimum points needed to upgrade, and a brief. All values are
 * strings, and with no setters only reflection can fill them.
 */
package com.renveto.bean;

/*用户等级*/
public class UserLevel {
	private String CatId;//会员等级分类ID
	private String CatName;//会员等级分类名称
	private String RankTypeNew;//新用户头衔ID-最高头衔
	private String RankTypeNameNew;//新用户头衔名称-最高头衔
	private String RankTypeOld;//老用户头衔ID-最高头衔
	private String RankTypeNameOld;//老用户头衔名称-最高头衔
	private String PointsNeed;//升级点数最低值
	private String Brief;//介绍信息


	public String getBrief() {
		return Brief;
	}

	public String getCatId() {
		return CatId;
	}

	public String getCatName() {
		return CatName;
	}

	public String getPointsNeed() {
		return PointsNeed;
	}

	public String getRankTypeNew() {
		return RankTypeNew;
	}

	/**
	 * The getter names put Name last, while the field names put it before New or Old. Each getter
	 * still returns the matching field.
	 */
	public String getRankTypeNewName() {
		return RankTypeNameNew;
	}

	public String getRankTypeOld() {
		return RankTypeOld;
	}

	public String getRankTypeOldName() {
		return RankTypeNameOld;
	}

	@Override
	public String toString() {
		return "UserLevel [CatId=" + CatId + ", RankTypeNew=" + RankTypeNew + ", RankTypeOld=" + RankTypeOld + ", PointsNeed="
				+ PointsNeed + ", Brief=" + Brief + "]";
	}

}
