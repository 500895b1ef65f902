/*
 * Read-only record of a team member's nickname, avatar image and join time. With no setters or
 * constructor, the private fields can only be filled by reflection.
 */
package com.renveto.bean;

/*团队成员*/
public class TeamMember {
	private String NickName;
	private String UserImg;
	private String AddTime;

	public String getAddTime() {
		return AddTime;
	}

	public String getNickName() {
		return NickName;
	}

	public String getUserImg() {
		return UserImg;
	}

	@Override
	public String toString() {
		return "TeamMember [NickName=" + NickName + ", UserImg=" + UserImg + ", AddTime=" + AddTime + "]";
	}

}
