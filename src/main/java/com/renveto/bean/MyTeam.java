/*
 * Serializable team record whose two derived getters build display text from the current and next
 * TeamLevel. getCurrentLevelStr and getNextLevelStr follow the same rule. A leader (IsLeader equal
 * to "1") with a non-empty intro gets the leader rights and the intro joined by a newline;
 * everyone else gets the intro alone. Both read the level through its getter, so that level must
 * be set before either is called.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;

public class MyTeam implements Serializable {
    private String TribeId;
    private String Name;
    private String Logo;
    private String Brief;
    private String Contact;
    private String LeagureNumber;
    private String Score;
    private String Level;
    private String LeaderName;
    private String IsLeader; //1 是队长
    /**
     * Serializing a MyTeam with non-null levels also requires TeamLevel to be serializable,
     * otherwise writing throws NotSerializableException.
     */
    private TeamLevel CurrentLevel;
    private TeamLevel NextLevel;

    public String getBrief() {
        return Brief;
    }

    public String getContact() {
        return Contact;
    }

    public TeamLevel getCurrentLevel() {
        return CurrentLevel;
    }

    /**
     * Example: IsLeader "1" with rights "A" and intro "B" gives "A\nB", while IsLeader "0" gives
     * "B". A leader with an empty intro falls through and also gets the intro alone. A null
     * CurrentLevel throws NullPointerException.
     */
    public String getCurrentLevelStr() {
        if ("1".equals(getIsLeader())) {
            if (StringUtil.isNotEmpty(getCurrentLevel().getLevelIntro())) {
                return getCurrentLevel().getLeaderRights()+"\n"+getCurrentLevel().getLevelIntro();
            }
        }
        return getCurrentLevel().getLevelIntro();
    }

    public String getIsLeader() {
        return IsLeader;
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

    public TeamLevel getNextLevel() {
        return NextLevel;
    }

    /**
     * Same rule as getCurrentLevelStr, applied to NextLevel, which must be non-null.
     */
    public String getNextLevelStr() {
        if ("1".equals(getIsLeader())) {
            if (StringUtil.isNotEmpty(getNextLevel().getLevelIntro())) {
                return getNextLevel().getLeaderRights()+"\n"+getNextLevel().getLevelIntro();
            }
        }
        return getNextLevel().getLevelIntro();
    }

    public String getScore() {
        return Score;
    }

    public String getTribeId() {
        return TribeId;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public void setCurrentLevel(TeamLevel CurrentLevel) {
        this.CurrentLevel = CurrentLevel;
    }

    public void setIsLeader(String IsLeader) {
        this.IsLeader = IsLeader;
    }

    public void setNextLevel(TeamLevel NextLevel) {
        this.NextLevel = NextLevel;
    }

    @Override
    public String toString() {
        return "MyTeam [TribeId=" + TribeId + ", Name=" + Name + ", Logo="
                + Logo + ", Brief=" + Brief + ", LeagureNumber=" + LeagureNumber
                + ", Score=" + Score + ", Level="
                + Level + ", LeaderName=" + LeaderName + ", IsLeader=" + IsLeader
                + "]";
    }

}
