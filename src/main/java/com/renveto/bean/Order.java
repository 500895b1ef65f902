/*
 * Serializable order record kept in public string fields, with a list of OrderPro lines and a list
 * of Invoice entries. Its getters turn the stored status codes into ints. getStatus treats an
 * empty value as 0. getOrderStatus, getPayStatus and getShippingStatus parse directly and throw
 * NumberFormatException on null or non-numeric text.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized Orders readable; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = 3375594816345769521L;
    public String Address;
    public String AddTime;
    public String AutoTime;
    public String Beizhu;
    public String City;
    public String Consignee;
    public String CouponMoney;
    public String District;
    public String GoodsAmount;// 商品金额
    public ArrayList<OrderPro> GoodsList;
    public String Logo;
    public String Mobile;
    public String OrderAmount;// 订单总价
    public String OrderId;
    public String OrderLabel;
    public String OrderSn;
    public String OrderTax;// 税金
    public String PayStatus;
    public String Province;
    public String ShippingFee;
    public String ShippingStatus;
    public String ShippingUrl;

    public String SupplierId;
    public String SupplierName;
    public String Status;
    public String TotalAmount;
    public String TotalFee;// 合计
    public String VoucherAmount;// 优惠券:抵扣的金额
    public String OrderStatus;
    private String IsZiti; //是否是自提

    public ArrayList<Invoice> InvoiceList; // 发票
    public String OrderType;

    /**
     * Example: "2" returns 2, while null or "" throws NumberFormatException, so callers need a
     * numeric value here.
     */
    public int getOrderStatus() {
        return Integer.valueOf(OrderStatus);
    }

    public int getPayStatus() {
        return Integer.valueOf(PayStatus);
    }

    public int getShippingStatus() {
        return Integer.valueOf(ShippingStatus);
    }

    public int getStatus() {
        // A Status that StringUtil.isEmpty reports as empty maps to 0 instead of throwing; other
        // text is parsed as in the getters above.
        if (StringUtil.isEmpty(Status)) {
            return 0;
        } else {
            return Integer.valueOf(Status);
        }
    }

    /**
     * Only the exact string "1" yields true. IsZiti is private and has no setter, so none of the
     * methods here assign it.
     */
    public boolean isZiti() {
        if (StringUtil.isNotEmpty(IsZiti)) {
            return "1".equals(IsZiti);
        }
        return false;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
