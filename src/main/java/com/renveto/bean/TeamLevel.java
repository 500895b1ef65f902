/*
 * Holds one team level's settings as strings: its level ID, logo, member cap, minimum score,
 * money, point and score ratios, intro text and leader rights. No value is parsed or checked here,
 * so callers must convert numeric fields such as MemLimit or the ratios themselves. Because the
 * class implements Serializable, whole instances can be passed through Java serialization.
 */
package com.renveto.bean;

import java.io.Serializable;

/*团队等级*/
public class TeamLevel implements Serializable {
	/**
	 * Every field starts null. Each getter returns the stored reference unchanged, and each setter
	 * overwrites it with no checks.
	 */
	private String Level;
	private String LevelLogo;
	private String MemLimit;
	private String ScoreMin;
	private String MoneyRatio;
	private String PointRatio;
	private String ScoreRatio;
	private String LevelIntro;
	private String LeaderRights;

	public String getLeaderRights() {
		return LeaderRights;
	}

	public String getLevel() {
		return Level;
	}

	public String getLevelIntro() {
		return LevelIntro;
	}

	public String getLevelLogo() {
		return LevelLogo;
	}

	public String getMemLimit() {
		return MemLimit;
	}

	public String getMoneyRatio() {
		return MoneyRatio;
	}

	public String getPointRatio() {
		return PointRatio;
	}

	public String getScoreMin() {
		return ScoreMin;
	}

	public String getScoreRatio() {
		return ScoreRatio;
	}

	public void setLeaderRights(String leaderRights) {
		LeaderRights = leaderRights;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public void setLevelIntro(String levelIntro) {
		LevelIntro = levelIntro;
	}

	public void setLevelLogo(String levelLogo) {
		LevelLogo = levelLogo;
	}

	public void setMemLimit(String memLimit) {
		MemLimit = memLimit;
	}

	public void setMoneyRatio(String moneyRatio) {
		MoneyRatio = moneyRatio;
	}

	public void setPointRatio(String pointRatio) {
		PointRatio = pointRatio;
	}

	public void setScoreMin(String scoreMin) {
		ScoreMin = scoreMin;
	}

	public void setScoreRatio(String scoreRatio) {
		ScoreRatio = scoreRatio;
	}

	/**
	 * Prints every field in declaration order, and a null field appears as the text null.
	 */
	@Override
	public String toString() {
		return "TeamLevel{" +
				"Level='" + Level + '\'' +
				", LevelLogo='" + LevelLogo + '\'' +
				", MemLimit='" + MemLimit + '\'' +
				", ScoreMin='" + ScoreMin + '\'' +
				", MoneyRatio='" + MoneyRatio + '\'' +
				", PointRatio='" + PointRatio + '\'' +
				", ScoreRatio='" + ScoreRatio + '\'' +
				", LevelIntro='" + LevelIntro + '\'' +
				", LeaderRights='" + LeaderRights + '\'' +
				'}';
	}
}
