/*
 * Search result for one user: four strings, each with a getter and setter that store and return
 * the value unchanged. The setters use this because the parameters share the field names.
 */
package com.renveto.bean;

public class SearchUser {

    private String Mobile;
    private String UserImg;
    private String NickName;
    private String UserId;

    public String getMobile() {
        return Mobile;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }
}
