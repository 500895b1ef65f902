/*
 * Holds a lighter form of a goods post: its id, content, author details and a single Gallery
 * string, where GoodsShow keeps its images as lists. It has plain getters and setters with no
 * conversion, and it does not implement Serializable.
 */
package com.renveto.bean;

public class GoodsShowGallery {
    private String ShowId;//种草清单ID
    /**
     * Stored as one string; this class does not split it into separate images.
     */
    private String Gallery;//种草清单轮播图/多图
    private String Content;//种草清单内容
    private String UserId;//作者ID
    private String NickName;//作者昵称
    private String UserImg;//作者头像
    private String UserType;//作者用户类型

    public String getContent() {
        return Content;
    }

    public String getGallery() {
        return Gallery;
    }

    public String getNickName() {
        return NickName;
    }

    public String getShowId() {
        return ShowId;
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

    public void setContent(String content) {
        Content = content;
    }

    public void setGallery(String gallery) {
        Gallery = gallery;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setShowId(String showId) {
        ShowId = showId;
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
    /**
     * The output starts with the label GoodsShow{, the same prefix GoodsShow.toString uses, so log
     * lines from the two classes look alike.
     */
    @Override
    public String toString() {
        return "GoodsShow{" +
                "ShowId='" + ShowId + '\'' +
                ", Content='" + Content + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserImg='" + UserImg + '\'' +
                ", UserType='" + UserType + '\'' +
                ", Gallery='" + Gallery + '\'' +
                 '}';
    }
}
