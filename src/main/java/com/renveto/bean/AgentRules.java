/*
 * Holds one rank rule as text: a name, a code, minimum points, a short description and a logo.
 */
package com.renveto.bean;

public class AgentRules {
	/*
	 * "RankName": "品牌代言人", "RankCode": "FX0104", "MinPoints": "1000", "RuleBrief":"简单描述"，RuleLogo
	 */

	private String RankName, RankCode, MinPoints, RuleBrief,RuleLogo;

	/**
	 * MinPoints comes back as raw text, so ranking by points needs a parse, and that parse fails
	 * on non-numeric values.
	 */
	public String getMinPoints() {
		return MinPoints;
	}

	public String getRankCode() {
		return RankCode;
	}

	public String getRankName() {
		return RankName;
	}

	public String getRuleBrief() {
		return RuleBrief;
	}
	/**
	 * Like the other getters, this returns only what its setter stored, and null until then.
	 */
	public String getRuleLogo() {
		return RuleLogo;
	}
	public void setMinPoints(String minPoints) {
		MinPoints = minPoints;
	}

	public void setRankCode(String rankCode) {
		RankCode = rankCode;
	}

	public void setRankName(String rankName) {
		RankName = rankName;
	}

	public void setRuleBrief(String ruleBrief) {
		RuleBrief = ruleBrief;
	}
	public void setRuleLogo(String ruleLogo){
		RuleLogo=ruleLogo;
	}

	@Override
	public String toString() {
		return "AgentRules{" +
				"RankName='" + RankName + '\'' +
				", RankCode='" + RankCode + '\'' +
				", MinPoints='" + MinPoints + '\'' +
				", RuleBrief='" + RuleBrief + '\'' +
				", RuleLogo='" + RuleLogo + '\'' +
				'}';
	}
}
