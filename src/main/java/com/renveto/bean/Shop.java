/*
 * Serializable store record held in public string fields, including coordinates and distance kept
 * as text. It has one derived check, isCollect, and a toString listing most fields.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;

public class Shop implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized Shops readable; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = -5642054049112537850L;
    public String Address;// 地址
    public String Area;
    public String CityId;
    public String CityName;
    public String Class;
    public String Collected;
    public String CommentCount;
    public String DistrictId;
    public String DistrictName;
    /**
     * Distance, Latitude and Longitude are strings, so any geometric use needs parsing first.
     */
    public String Distance;
    public String Latitude;
    public String Logo;
    public String Longitude;
    public String Name;
    public String Picture;// 图片
    public String SaleId;
    public String Service;
    public String ServiceId;
    public String ServiceName;
    public String ShipBrief;
    public String ShipTime;

    public String ShopPrice;
    public String StoreId;
    public String StoreName;

    public String Telephone;// 电话

    /**
     * Only the exact string "1" counts as collected. A value that fails the emptiness check
     * returns false before the comparison, and any other text also gives false.
     */
    public boolean isCollect() {
        if (StringUtil.isNotEmpty(Collected)) {
            return "1".equals(Collected);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Shop [StoreId=" + StoreId + ", StoreName=" + StoreName
                + ", ServiceId=" + ServiceId + ", ServiceName=" + ServiceName
                + ", CityId=" + CityId + ", CityName=" + CityName
                + ", DistrictId=" + DistrictId + ", DistrictName="
                + DistrictName + ", Logo=" + Logo + ", Telephone=" + Telephone
                + ", Area=" + Area + ", Address=" + Address + ", Class="
                + Class + ", CommentCount=" + CommentCount + ", Longitude="
                + Longitude + ", Latitude=" + Latitude + ", Name=" + Name
                + ", Picture=" + Picture + ", Distance=" + Distance
                + ", Service=" + Service + "]";
    }
}
