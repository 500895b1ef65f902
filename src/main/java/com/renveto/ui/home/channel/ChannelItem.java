/*
 * Serializable category node holding an id, a name, ads and child categories. These nodes form the
 * tree the channel screen walks by level. isDelete doubles as the selection flag behind
 * getSelected, setSelected and isSelect.
 */
package com.renveto.ui.home.channel;

import com.renveto.bean.Ad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类
 */
public class ChannelItem implements Serializable {
    public String CategoryId;
    public String CategoryName;
    /**
     * Starts as an empty list, though setAds can replace it with any list, including null.
     */
    public ArrayList<Ad> AdList = new ArrayList<>();
    /**
     * Only the value 1 means not selected; 0 or any other value counts as selected.
     */
    public int isDelete;
    /**
     * Child categories walked for levels 2 and 3. Starts empty and can be replaced through
     * setChild.
     */
    public ArrayList<ChannelItem> Children = new ArrayList<>();

    public ChannelItem() {
    }

    public ChannelItem(String id, String name, int delete) {
        CategoryId = id;
        CategoryName = name;
        isDelete = delete;
    }

    public ArrayList<Ad> getAds() {
        return AdList;
    }

    public ArrayList<ChannelItem> getChild() {
        return Children;
    }

    public String getId() {
        return CategoryId;
    }

    public String getName() {
        return CategoryName;
    }

    public Integer getSelected() {
        return isDelete;
    }

    /**
     * For example, isDelete 1 gives false, while 0 or 2 gives true.
     */
    public boolean isSelect() {
        return isDelete != 1;
    }

    public void setAds(ArrayList<Ad> ads) {
        AdList = ads;
    }

    public void setChild(ArrayList<ChannelItem> child) {
        Children = child;
    }

    public void setId(String id) {
        CategoryId = id;
    }

    public void setName(String name) {
        CategoryName = name;
    }

    public void setSelected(Integer selected) {
        isDelete = selected;
    }

    @Override
    public String toString() {
        return "ChannelItem [id=" + CategoryId + ", name=" + CategoryName
                + ", selected=" + isDelete + "]";
    }

}
