/*
 * Serializable record with MyTeam's fields minus the leader flag, contact and next level. Getters
 * return stored values, only CurrentLevel has a setter, and toString prints everything except the
 * level. Serializing one with a non-null CurrentLevel also requires TeamLevel to be serializable,
 * otherwise writing throws NotSerializableException.
 */
package com.renveto.bean;

import java.io.Serializable;

public class Teacher implements Serializable {
    private String TribeId;
    private String Name;
    private String Logo;
    private String Brief;
    private String LeagureNumber;
    private String Score;
    private String Level;
    private String LeaderName;
    private TeamLevel CurrentLevel;

    public String getBrief() {
        return Brief;
    }

    public TeamLevel getCurrentLevel() {
        return CurrentLevel;
    }

    public String getLeaderName() {
        return LeaderName;
    }

    public String getLeagureNumber() {
        return LeagureNumber;
    }

    public String getLevel() {
        return Level;
    }

    public String getLogo() {
        return Logo;
    }

    public String getName() {
        return Name;
    }

    public String getScore() {
        return Score;
    }

    public String getTribeId() {
        return TribeId;
    }
    public void setCurrentLevel(TeamLevel CurrentLevel) {
        this.CurrentLevel = CurrentLevel;
    }
    @Override
    public String toString() {
        return "Teacher [TribeId=" + TribeId + ", Name=" + Name + ", Logo="
                + Logo + ", Brief=" + Brief + ", LeagureNumber=" + LeagureNumber
                + ", Score=" + Score + ", Level=" + Level + ", LeaderName="
                + LeaderName + "]";
    }
}
