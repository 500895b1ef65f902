/*
 * Serializable line item of an order: public string fields describing the goods, plus a private
 * selection flag with accessors and a seckill check. isSecKill is true only for the exact string
 * "1"; null, "0" or anything else gives false.
 */
package com.renveto.bean;

import java.io.Serializable;

public class OrderPro implements Serializable {
    public String CommStatus;
    public String GoodsAttr; //规格
    public String GoodsId;
    public String ProductId; // 商品id
    public String GoodsImage;// 图片
    public String GoodsName;
    public String GoodsNumber; // 数量
    public String GoodsPrice; // 价格
    public String OrderGoodsId;
    public String IsSeckill; // 秒杀标识 0:不是 1:是

    public boolean isSecKill() {
        return "1".equals(IsSeckill);
    }

    /**
     * Not filled from the item fields: it starts false and changes only through setSelect.
     */
    private boolean isSelect; // 标记订单商品
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "OrderPro [GoodsId=" + ProductId + ", OrderGoodsId="
                + OrderGoodsId + ", GoodsImage=" + GoodsImage
                + ", GoodsPrice=" + GoodsPrice + ", GoodsName=" + GoodsName
                + ", GoodsNumber=" + GoodsNumber + ", GoodsAttr=" + GoodsAttr
                + ", CommStatus=" + CommStatus + "]";
    }

}
