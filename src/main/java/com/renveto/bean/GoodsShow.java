/*
 * Holds one shared goods post: its text, author details, image lists, counters, like state and
 * share data. Counters are stored as strings and returned as they are. addZanNum is the one
 * exception: it parses the like count, increments it and writes it back. Unlike Goods, the list
 * getters do not create empty lists, so a gallery that was never set reads as null.
 */
package com.renveto.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsShow implements Serializable{
    private String ShowId;//种草清单IDs
    private String Content;//种草清单内容
    private String UserId;//作者ID
    private String NickName;//作者昵称
    private String UserImg;//作者头像
    private String UserType;//作者用户类型
    private ArrayList<String> Gallery;//种草清单轮播图
    /**
     * Counts are kept as text; only ZanNum is ever parsed, and only in addZanNum.
     */
    private String CommentNum;//评论数量
    private String TransmitNum;//转发数量
    private String ZanNum;//赞数量
    private String RewardNum;//打赏数量
    private String AddTime;//发布时间
    private String ZanOk;//是否喝彩
    private String UserTypeImage;//作者VIP
    private String ShareUrl;//分享链接
    private String ShareImage;//分享图片
    /**
     * GalleryShort, like the other two lists, is stored and returned as the same list object that
     * was passed in.
     */
    private ArrayList<String>GalleryShort;
    private ArrayList<String>GalleryThumb;//小图


    /**
     * Parses ZanNum, adds one and stores the result back as text, so "12" becomes "13". Null or
     * non-numeric text throws inside the try, and the catch leaves ZanNum unchanged. "2147483647"
     * wraps to "-2147483648" through int overflow.
     */
    public void addZanNum(){
        try {
            ZanNum = String.valueOf(Integer.valueOf(ZanNum)+1);
        }catch (Exception e){
        }
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public String getContent() {
        return Content;
    }

    public ArrayList<String> getGallery() {
        return Gallery;
    }

    public ArrayList<String> getGalleryShort() {
        return GalleryShort;
    }

    public ArrayList<String> getGalleryThumb() {
        return GalleryThumb;
    }

    /**
     * Reads ZanOk under the name IsLike, so the like state is exposed through getIsLike and
     * setIsLike rather than as ZanOk.
     */
    public String getIsLike() {
        return ZanOk;
    }

    public String getNickName() {
        return NickName;
    }

    public String getRewardNum() {
        return RewardNum;
    }

    public String getShareImage() {
        return ShareImage;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getShowId() {
        return ShowId;
    }

    public String getTransmitNum() {
        return TransmitNum;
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

    public String getZanNum() {
        return ZanNum;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setCommentNum(String commentNum) {
        CommentNum = commentNum;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setGallery(ArrayList<String> gallery) {
        Gallery = gallery;
    }

    public void setGalleryShort(ArrayList<String> galleryShort) {
        GalleryShort = galleryShort;
    }

    public void setGalleryThumb(ArrayList<String> galleryThumb) {
        GalleryThumb = galleryThumb;
    }

    /**
     * Writes ZanOk as given, with no check of its form.
     */
    public void setIsLike(String like) {
        ZanOk = like;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setRewardNum(String rewardNum) {
        RewardNum = rewardNum;
    }

    public void setShareImage(String shareImage) {
        ShareImage = shareImage;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setShowId(String showId) {
        ShowId = showId;
    }

    public void setTransmitNum(String transmitNum) {
        TransmitNum = transmitNum;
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
     * Replaces the count outright, while addZanNum changes it by one from whatever text is stored
     * here.
     */
    public void setZanNum(String zanNum) {
        ZanNum = zanNum;
    }
    @Override
    public String toString() {
        return "GoodsShow{" +
                "ShowId='" + ShowId + '\'' +
                ", Content='" + Content + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserImg='" + UserImg + '\'' +
                ", UserType='" + UserType + '\'' +
                ", UserTypeImage='" + UserTypeImage + '\'' +
                ", Gallery=" + Gallery +
                ", CommentNum='" + CommentNum + '\'' +
                ", TransmitNum='" + TransmitNum + '\'' +
                ", ZanNum='" + ZanNum + '\'' +
                ", RewardNum='" + RewardNum + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", ShareUrl='" + ShareUrl + '\'' +
                ", ShareImage='" + ShareImage + '\'' +
                 '}';
    }
}
