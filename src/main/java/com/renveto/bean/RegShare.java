/*
 * Holds sharing and invite-page text. The share part has an image, link, text and title; the
 * invite page has a title, content, note, extra text and code. Each field has a plain getter and
 * setter with no checks, so values come back exactly as set, null included. toString prints all
 * nine fields quoted.
 */
package com.renveto.bean;

public class RegShare {

    private String RegShareImg; //LOGO
    private String RegShareUrl;// 分享链接
    private String RegShareTxt;// 分享内容
    private String RegShareTitle; // 分享标题
    private String InvitePageTitle;//我的邀请码页面标题
    private String InvitePageContent;// 我的邀请码页面内容
    private String InviteCode;

    /**
     * InvitePageNote and InvitePageMore are stored and returned like the other invite-page
     * strings, with no format check.
     */
    private String InvitePageNote;
    private String InvitePageMore;

    public String getInviteCode() {
        return InviteCode;
    }

    public String getInvitePageContent() {
        return InvitePageContent;
    }

    public String getInvitePageMore() {
        return InvitePageMore;
    }

    public String getInvitePageNote() {
        return InvitePageNote;
    }

    public String getInvitePageTitle() {
        return InvitePageTitle;
    }

    public String getRegShareImg() {
        return RegShareImg;
    }

    public String getRegShareTitle() {
        return RegShareTitle;
    }

    public String getRegShareTxt() {
        return RegShareTxt;
    }

    public String getRegShareUrl() {
        return RegShareUrl;
    }

    /**
     * Setters take lowercase parameters, so the assignment reaches the capitalized field without
     * this. Renaming a parameter to match its field would turn the line into a self-assignment.
     */
    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public void setInvitePageContent(String invitePageContent) {
        InvitePageContent = invitePageContent;
    }

    public void setInvitePageMore(String invitePageMore) {
        InvitePageMore = invitePageMore;
    }

    public void setInvitePageNote(String invitePageNote) {
        InvitePageNote = invitePageNote;
    }

    public void setInvitePageTitle(String invitePageTitle) {
        InvitePageTitle = invitePageTitle;
    }

    public void setRegShareImg(String regShareImg) {
        RegShareImg = regShareImg;
    }

    public void setRegShareTitle(String regShareTitle) {
        RegShareTitle = regShareTitle;
    }

    public void setRegShareTxt(String regShareTxt) {
        RegShareTxt = regShareTxt;
    }

    public void setRegShareUrl(String regShareUrl) {
        RegShareUrl = regShareUrl;
    }

    /**
     * Each value is wrapped in single quotes, so a null prints as 'null' and an empty string as
     * ''.
     */
    @Override
    public String toString() {
        return "RegShare{" +
                "RegShareImg='" + RegShareImg + '\'' +
                ", RegShareUrl='" + RegShareUrl + '\'' +
                ", RegShareTxt='" + RegShareTxt + '\'' +
                ", RegShareTitle='" + RegShareTitle + '\'' +
                ", InvitePageTitle='" + InvitePageTitle + '\'' +
                ", InvitePageContent='" + InvitePageContent + '\'' +
                ", InviteCode='" + InviteCode + '\'' +
                ", InvitePageNote='" + InvitePageNote + '\'' +
                ", InvitePageMore='" + InvitePageMore + '\'' +
                '}';
    }
}
