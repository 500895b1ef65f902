/*
 * Holds one cart item as raw strings and parses number, price and weight when they are read. The
 * item's selected state is kept in CommonPrefs under CartId rather than in the object.
 */
package com.renveto.bean;

import app.util.StringUtil;

import com.renveto.cache.CommonPrefs;

import java.util.ArrayList;

public class CartPro {

    public String Standard,GoodsAttrList,CartId, GoodsId, GoodsName, GoodsSn, GoodsPrice, ShopPrice, GoodsNumber, GoodsImage, CanGrab, Color,VoucherId,ProductId;
    public String GoodsWeight,GoodsAttr,GoodsTax,IsQQG,PromotePrice,IsPromote,ManSongId,SeckillPrid;
    public ArrayList<String> Acts;
    public String ManSongTitle;
    /**
     * 0正常商品  <br>1 满减<br> 2 秒杀
     */
    public int LocalCartType;

    public ArrayList<String> getActs() {
        if (Acts == null)
            Acts = new ArrayList<String>();
        return Acts;
    }

    /**
     * Empty text yields 0 and other text goes to Integer.valueOf, so "3" gives 3 while "2.5"
     * throws NumberFormatException.
     */
    public int getGoodsNumber() {
        if (StringUtil.isEmpty(GoodsNumber))
            return 0;
        else
            return Integer.valueOf(GoodsNumber);
    }

    public float getGoodsPrice() {
        if (StringUtil.isEmpty(GoodsPrice))
            return 0;
        else
            return Float.valueOf(GoodsPrice);
    }

    public float getGoodsWeight() {
        if (StringUtil.isEmpty(GoodsWeight))
            return 0;
        else
            return Float.valueOf(GoodsWeight);
    }

    /**
     * Two CartPro objects with the same CartId share one selected flag, and a null CartId is
     * passed straight on to CommonPrefs.
     */
    public boolean isSelect() {
        return CommonPrefs.getInstance().isCartSelect(CartId);
    }

    public void setSelect(boolean select) {
        CommonPrefs.getInstance().setCartSelect(CartId, select);
    }

    @Override
    public String toString() {
        return "CartPro [CartId=" + CartId + ", GoodsAttrList=" + GoodsAttrList + ", GoodsId=" + GoodsId + ", GoodsSn="
                + GoodsSn + ", GoodsName=" + GoodsName + ", GoodsPrice=" + GoodsPrice + ", ShopPrice=" + ShopPrice
                + ", GoodsNumber=" + GoodsNumber + ", GoodsImage=" + GoodsImage + ", CanGrab=" + CanGrab + "]";
    }
}
