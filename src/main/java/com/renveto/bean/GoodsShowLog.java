/*
 * Holds one log entry tied to a goods post: post id, author details, time, the post's first image,
 * a message and a points value. The message and points are exposed under other names: getContent
 * and setContent for LogMsg, getPoints and setPoints for AuthorPoints. Accessor-based code
 * therefore sees content and points properties. All values are text passed through unchanged.
 */
package com.renveto.bean;

public class GoodsShowLog {
    private String ShowId;//种草清单IDs
    private String UserId;//作者ID
    private String NickName;//作者昵称
    private String UserImg;//作者头像
    private String UserType;
    private String UserTypeImage;
    private String AddTime;//添加时间
    private String ShowImage;//种草清单首图
    /**
     * Read and written through getContent and setContent.
     */
    private String LogMsg;
    /**
     * Read and written through getPoints and setPoints.
     */
    private String AuthorPoints;

    public String getAddTime() {
        return AddTime;
    }

    public String getContent() {
        return LogMsg;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPoints() {
        return AuthorPoints;
    }

    public String getShowId() {
        return ShowId;
    }

    public String getShowImage() {
        return ShowImage;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserImg() {
        return UserImg;
    }

    public String getUserType() {
        return UserType;
    }

    public String getUserTypeImage() {
        return UserTypeImage;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setContent(String content) {
        LogMsg = content;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setPoints(String points) {
        AuthorPoints = points;
    }

    public void setShowId(String showId) {
        ShowId = showId;
    }

    public void setShowImage(String showImage) {
        ShowImage = showImage;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public void setUserTypeImage(String userTypeImage) {
        UserTypeImage = userTypeImage;
    }
    /**
     * Prints LogMsg and AuthorPoints under the labels Content and Points, so the printed labels
     * match the accessors rather than the fields.
     */
    @Override
    public String toString() {
        return "GoodsShowLog{" +
                "ShowId='" + ShowId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserImg='" + UserImg + '\'' +
                ", UserType='" + UserType + '\'' +
                ", UserTypeImage='" + UserTypeImage + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", ShowImage='" + ShowImage + '\'' +
                ", Content='" + LogMsg + '\'' +
                ", Points='" + AuthorPoints + '\'' +
                 '}';
    }
}
