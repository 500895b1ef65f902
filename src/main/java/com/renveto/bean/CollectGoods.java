package com.renveto.bean;

/** A favourite goods item, from the List of {@code my_goods}. */
public class CollectGoods {
    public String GoodsId;
    public String GoodsImage;
    public String GoodsName;
    public String GoodsPrice;
}
