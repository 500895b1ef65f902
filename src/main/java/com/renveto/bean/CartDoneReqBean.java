/*
 * Builds the request body for settling a cart. Session fields are filled in automatically at
 * construction, and the caller sets the address, coupon and supplier lists. The nested ScBean and
 * PrBean form a two-level list, each supplier holding its own items, and both are built through
 * setters only because no getters exist.
 */
package com.renveto.bean;

import app.util.DateUtil;

import com.renveto.MyApplication;
import com.renveto.cache.CookieStore;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车结算请求参数
 */
public class CartDoneReqBean implements Serializable{

    //userid,sesspwd,rstr,version
    public String address_id;
    public String contact_phone;
    public String is_ziti;
    public int giftSelect;
    public int giftTotal;
    private String userid;
    private String sesspwd, rstr;
    private String client, version;
    private String coupon_id;//优惠券id
    private ArrayList<ScBean> sclist;

    {
        // Runs on every construction, before any constructor body, so the user id, the temp hash
        // and the timestamp come from CookieStore and the clock at that moment; a bean built
        // before login keeps the values it read then.
        userid = CookieStore.getCookies().getUserId();
        sesspwd = CookieStore.getCookies().getTempMd5();
        // Twelve digits from year to minute, so two beans built within the same minute get the
        // same rstr.
        rstr = DateUtil.formatNow("yyyyMMddHHmm");
        client = "3";
        version = String.valueOf(MyApplication.appVersionCode);
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setSclist(ArrayList<ScBean> sclist) {
        this.sclist = sclist;
    }

    public static class PrBean implements Serializable {
        private String cart_id, gift_id, seckill_prid, mansong_id;
        private String voucher_id;//优惠券id

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public void setMansong_id(String mansong_id) {
            this.mansong_id = mansong_id;
        }

        public void setSeckill_prid(String seckill_prid) {
            this.seckill_prid = seckill_prid;
        }

        public void setVoucher_id(String voucher_id) {
            this.voucher_id = voucher_id;
        }
    }

    public static class ScBean implements Serializable {
        private String beizhu, supplier_id;
        private ArrayList<PrBean> prlist;

        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }

        public void setPrlist(ArrayList<PrBean> prlist) {
            this.prlist = prlist;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }
    }

}
