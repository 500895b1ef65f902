/*
 * Carries a goods record's id, name, attribute text and image, together with an isSelect flag. The
 * flag starts false and changes through setSelect, so a list of these can track which entries are
 * chosen.
 */
package com.renveto.bean;

public class GoodsFinder{
    private boolean isSelect;//是否选中
    private String GoodsId;//商品id
    private String GoodsName;//商品名称
    private String GoodsAttr;//商品属性
    private String GoodsImage;//商品图片

    public String getGoodsAttr() {
        return GoodsAttr;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public String getGoodsImage() {
        return GoodsImage;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    /**
     * The getter is isSelect and the setter setSelect, so JavaBeans-style tools see a boolean
     * property named select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setGoodsAttr(String goodsAttr) {
        GoodsAttr = goodsAttr;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        GoodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "GoodsFinder{" +
                "isSelect=" + isSelect +
                ", GoodsId='" + GoodsId + '\'' +
                ", GoodsName='" + GoodsName + '\'' +
                ", GoodsImage='" + GoodsImage + '\'' +
                '}';
    }
}
