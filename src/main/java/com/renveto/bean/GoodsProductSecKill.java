/*
 * Holds the flash-sale terms attached to a product or spec: ids, raw start and end timestamps,
 * original and sale price, stock, purchase limit and a description. The numeric getters parse the
 * text on each call and return 0 when it is null or not a number.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;

public class GoodsProductSecKill implements Serializable{
    private String MustSubscribe;//是否必须关注
    private String SeckillProductId;//秒杀商品ID
    /**
     * The start and end timestamps are kept as raw text; their getters return them without
     * conversion.
     */
    private String StartTime;//开始时间戳
    private String EndTime;//结束时间戳
    private String Price;//原价
    private String SalePrice;//现价
    private String Stock;//秒杀库存
    private String Limit;//限购数量
    private String SeckillBrief;//秒杀活动描述
    public GoodsProductSecKill(){

    }
    /**
     * Only empty text maps to 0 here; unlike the getters below, a non-numeric price is not caught.
     */
    public Float String2Float(String price){
        if(StringUtil.isEmpty(price)){
            return 0f;
        }
        return Float.valueOf(price);
    }

    public String getEndTime() {
        return EndTime;
    }

    /**
     * Non-numeric or null Limit gives 0, so an unset limit and a limit of 0 read the same.
     */
    public int getLimit() {
        try {
            return Integer.valueOf(Limit);
        }catch (Exception e){
            return 0;
        }
    }

    public String getMustSubscribe() {
        return MustSubscribe;
    }

    public float getPrice() {
        try {
            return Float.valueOf(Price);
        }catch (Exception e){
            return  0;
        }
    }

    public float getSalePrice() {
        try {
            return Float.valueOf(SalePrice);
        }catch (Exception e){
            return  0;
        }
    }

    public String getSeckillBrief() {
        return SeckillBrief;
    }

    public String getSeckillProductId() {
        return SeckillProductId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getStock() {
        try {
            return Integer.valueOf(Stock);
        }catch (Exception e){
            return 0;
        }
    }
}
