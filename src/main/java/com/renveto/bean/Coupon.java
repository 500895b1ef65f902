/*
 * Holds one coupon as text fields plus a local unusable flag.
 */
package com.renveto.bean;

public class Coupon {

    /**
     * CouponId : 119
     * PromotionId : 0
     * CouponTitle : 立行折
     * Amount : 2.1
     * AmountBased : 0
     * StartTime : 2017-08-08 00:00:00
     * ExpireTime : 2017-09-10 00:00:00
     * PromoAddon :
     * TimeLabel : 还有29天过期
     * Status : 0
     * Brief : 【仅限活动商品】
     */

    public String CouponId;
    /**
     * A boolean that defaults to false and is separate from the server's Status text; nothing here
     * keeps the two in step, so callers may need to check both.
     */
    public boolean unusable;//不可用
    public String PromotionId;
    public String CouponTitle;
    public String Status;//0-可用 1-不可用
    public String Amount;
    public String AmountBased;
    public String ExpireTime;
    public String Brief;
    public String TimeLabel;//距离过期时间
    public String StartTime;

    @Override
    public String toString() {
        return "Coupon [CouponId=" + CouponId + ", CouponTitle=" + CouponTitle + ", Status=" + Status + ", PromotionId="
                + PromotionId + ", Amount=" + Amount + ", AmountBased=" + AmountBased + ", ExpireTime=" + ExpireTime
                + ", Brief=" + Brief + "]";
    }
}
