/*
 * Represents one node of a goods category tree. Public fields hold the level, parent id, category
 * id, name, image, and home and ad settings, and a private Children list holds the subcategories.
 * getChildren creates that list on first call, so code walking the tree never meets null, and
 * toString prints the children recursively.
 */
package com.renveto.bean;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class GoodsType {


    public String Level;

    public String ParentId;
    public String CategoryId;
    public String CategoryName;
    public String CategoryImage;
    public String IsHome;
    public String AdId;
    public String PromotePic;

    /**
     * Private, unlike the other fields, so it is reached only through getChildren.
     */
    private ArrayList<GoodsType> Children;
    public ArrayList<GoodsType> getChildren() {
        if (Children == null) {
            Children = new ArrayList<GoodsType>();
        }
        return Children;
    }

    @Override
    public String toString() {
        return "GoodsType{" +
                "Level='" + Level + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", CategoryImage='" + CategoryImage + '\'' +
                ", Children=" + Children +
                ", AdId='" + AdId + '\'' +
                 ", IsHome='" + IsHome + '\'' +
                 ", PromotePic='" + PromotePic + '\'' +
                 '}';
    }
}
