/*
 * Share payload with four public strings and a private gallery list. It is not Serializable.
 */
package com.renveto.bean;

import java.util.ArrayList;

/**
 * 分享信息
 */
public class ShareInfo {

    public String title;//标题
    public String shareurl;
    public String sharepic;
    public String about;// 简介
    private ArrayList<String> ShareGallery;

    /**
     * Leaves every field null, including ShareGallery.
     */
    public ShareInfo() {

    }

    /**
     * Argument order is title, about, shareurl, sharepic, which differs from the field declaration
     * order, so positional calls must follow this signature.
     */
    public ShareInfo(String title, String about, String shareurl, String sharepic) {
        this.title = title;
        this.about = about;
        this.shareurl = shareurl;
        this.sharepic = sharepic;
    }

    /**
     * Returns the stored list reference, so caller edits change this object.
     */
    public ArrayList<String> getShareGallery() {
        return ShareGallery;
    }

    public void setShareGallery(ArrayList<String> shareGallery) {
        ShareGallery = shareGallery;
    }

    @Override
    public String toString() {
        return "Share [title=" + title + ", about=" + about + ", shareurl="
                + shareurl + ", sharepic=" + sharepic + "]";
    }
}
