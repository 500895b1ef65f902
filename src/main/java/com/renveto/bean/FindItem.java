/*
 * Holds one menu-style entry: its type, icon, title, tip, count, red-dot flag and URL. Every value
 * is stored as text and converted on read. getItemType and getItemNum parse to int and fall back
 * to 0, and getItemRed turns the stored text into a flag. The boolean setItemRed writes "1" or
 * "0", which getItemRed reads back.
 */
package com.renveto.bean;

public class FindItem {
    private String ItemType;
    private String ItemIcon;
    private String ItemTitle;
    private String ItemTip;
    private String ItemNum;
    private String ItemRed;//小红点
    private String ItemUrl;
    public FindItem(){

    }
    public FindItem(String type,String icon,String title){
        ItemType = type;
        ItemIcon = icon;
        ItemTitle = title;
    }

    public String getItemIcon() {
        return ItemIcon;
    }

    /**
     * Null, empty or non-numeric ItemNum makes Integer.valueOf throw, and the catch turns that
     * into 0; "7" gives 7.
     */
    public int getItemNum() {
        try {
            return Integer.valueOf(ItemNum);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Only text that parses to exactly 1 gives true: "1" and "01" give true, while "0", "2", null
     * or "x" give false.
     */
    public boolean getItemRed() {
        boolean re = false;
        try {
            if(Integer.valueOf(ItemRed)==1){
                re = true;
            }
        }catch (Exception e){
        }
        return re;
    }

    public String getItemTip() {
        return ItemTip;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    /**
     * Uses the same parse-or-0 rule as getItemNum, so an unset type reads as 0.
     */
    public int getItemType() {
        try {
            return Integer.valueOf(ItemType);
        }catch (Exception e){
            return 0;
        }
    }

    public String getItemUrl() {
        return ItemUrl;
    }

    public void setItemIcon(String itemIcon) {
        ItemIcon = itemIcon;
    }

    public void setItemNum(String itemNum) {
        ItemNum = itemNum;
    }

    public void setItemRed(String itemRed) {
        ItemRed = itemRed;
    }

    /**
     * Stores the flag in the "1"/"0" form that getItemRed parses, so this overload and the String
     * one can be mixed.
     */
    public void setItemRed(boolean itemRed) {
        ItemRed = itemRed?"1":"0";
    }

    public void setItemTip(String itemTip) {
        ItemTip = itemTip;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public void setItemUrl(String itemUrl) {
        ItemUrl = itemUrl;
    }

    @Override
    public String toString() {
        return "FindItem{" +
                "ItemType='" + ItemType + '\'' +
                ", ItemIcon='" + ItemIcon + '\'' +
                ", ItemTitle='" + ItemTitle + '\'' +
                ", ItemTip='" + ItemTip + '\'' +
                ", ItemRed='" + ItemRed + '\'' +
                ", ItemUrl='" + ItemUrl + '\'' +
                 '}';
    }
}
