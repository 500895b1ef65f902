/*
 * Serializable tasting application record in public string fields, with a getter that guards
 * GoodsAttr and a toString listing all fields.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;

public class Tasting implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized records readable; changing it breaks
     * their deserialization.
     */
    private static final long serialVersionUID = 5367414929009205241L;

    public String TastingId;
    public String TastingNumber;
    public String ReportId;
    public String GoodsId;
    public String GoodsSn;
    public String GoodsAttr;
    public String JoinNum;
    public String GoodsImage;
    public String ApplyTime;
    public String ApplyStatus;
    public String GoodsName;
    public String StoreId;
    public String StoreName;

    public String getGoodsAttr() {
        // Returns the stored value only when StringUtil.isNotEmpty accepts it, otherwise "", so
        // display code can use the result directly. toString still prints the raw field.
        if (StringUtil.isNotEmpty(GoodsAttr)) {
            return GoodsAttr;
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "Tasting [TastingNumber=" + TastingNumber + ", TastingId="
                + TastingId + ", ReportId=" + ReportId + ", GoodsId="
                + GoodsId + ", GoodsSn=" + GoodsSn + ", GoodsAttr=" + GoodsAttr
                + ", JoinNum=" + JoinNum + ", GoodsImage=" + GoodsImage
                + ", ApplyTime=" + ApplyTime + ", ApplyStatus=" + ApplyStatus
                + ", GoodsName=" + GoodsName + ", StoreId=" + StoreId
                + ", StoreName=" + StoreName + "]";
    }
}
