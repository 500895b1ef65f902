package com.renveto.bean;

/** A favourite shop, from the List of {@code my_store}. */
public class CollectStore {
    public String StoreId;
    public String Logo;
    public String StoreName;
}
