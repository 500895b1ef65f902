package com.renveto.bean;

/** A bonus income record, from the List of {@code my_bonus}. */
public class MyHong {
    public String BuyName;
    public String GoodsName;
    public String GoodsAmount;
    /** Seconds since the epoch. */
    public String AddTime;
    public String BonusMoney;
}
