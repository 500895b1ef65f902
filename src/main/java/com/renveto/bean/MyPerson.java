/*
 * Read-only user record of six strings with getters and a toString naming every field. The class
 * declares no setters or constructor, so the fields stay null unless something outside these
 * methods assigns them.
 */
package com.renveto.bean;

public class MyPerson {
    private String UserId;
    private String NickName;
    private String AddTime;
    private String Avatar;
    /**
     * UserType and UserTypeName are independent strings, and nothing here keeps them consistent
     * with each other.
     */
    private String UserType;
    private String UserTypeName;

    public String getAddTime() {
        return AddTime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserType() {
        return UserType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    @Override
    public String toString() {
        return "MyPerson [UserId=" + UserId + ", NickName=" + NickName
                + ", AddTime=" + AddTime + ", Avatar=" + Avatar
                + ", UserType=" + UserType + ", UserTypeName=" + UserTypeName
                + "]";
    }
}
