/*
 * Describes one spec of a product, with prices, stock and attributes stored as text and parsed on
 * read. Prices go through String2Float, so empty values become 0. getMaxPrice returns the market
 * price and getMinPrice the agent price. getGoodsAttr joins standard and color into one label.
 * localSelect is a flag that callers set and read back.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;

public class GoodsProduct implements Serializable{
    private String ProductId;
    private String MarketPrice;//市场价

    private String Color;//商品属性value
    private String Standard;//商品属性value
    private String AgentPrice; //代理价
    private String UserPrice;// 用户价格
    private String SalePrice;// 会员价（当前商品会员价格）
    private String StockNumber;//库存
    private String ProductImage;// 商品规格缩略图
    private GoodsProductSecKill Seckill;
    private boolean localSelect;

    private Float getMarkerPrice() {
            return String2Float(MarketPrice);
    }
    /**
     * Empty text gives 0; non-empty text is handed to Float.valueOf unchanged.
     */
    public Float String2Float(String price){
        if(StringUtil.isEmpty(price)){
            return 0f;
        }
        return Float.valueOf(price);
    }

    public Float getAgentPrice() {
           return String2Float(AgentPrice);
    }

    public String getColor() {
        return Color;
    }

    /**
     * Joins with a comma.
     */
    public String getGoodsAttr() {
        return getGoodsAttr(",");
    }

    /**
     * 规格与颜色以分隔符拼接；无颜色时去掉分隔符
     */
    private String getGoodsAttr(String separator) {
        // Standard "L" with Color "Red" gives "L,Red". Standard "L" with no color becomes "L," and
        // then "L". No standard with Color "Red" gives "Red", because the separator is added only
        // after a non-empty standard.
        String attr = "";
        if(StringUtil.isNotEmpty(Standard)){
            attr = attr + Standard;
        }
        if(StringUtil.isNotEmpty(attr)){
            attr = attr + separator;
        }
        if(StringUtil.isNotEmpty(Color)){
            attr = attr + Color;
        }else{
            // replace removes every separator in the string, so a standard such as "A,B" with no
            // color comes back as "AB".
            attr=attr.replace(separator,"");}
        return attr;
    }

    public Float getMaxPrice() {
        return getMarkerPrice();
    }

    public Float getMinPrice() {
        return getAgentPrice();
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public GoodsProductSecKill getSeckill() {
        return Seckill;
    }

    public String getStandard() {
        return Standard;
    }

    /**
     * Empty stock reads as 0; other text is parsed by Integer.valueOf.
     */
    public int getStockNumber() {
        if(StringUtil.isEmpty(StockNumber)){
            return 0;
        }
        return Integer.valueOf(StockNumber);
    }

    public Float getUserPrice() {
            return String2Float(UserPrice);
    }

    public boolean isLocalSelect() {
        return localSelect;
    }

    public void setLocalSelect(boolean localSelect) {
        this.localSelect = localSelect;
    }

    public void setUserPrice(String userPrice) {
        UserPrice = userPrice;
    }
}
