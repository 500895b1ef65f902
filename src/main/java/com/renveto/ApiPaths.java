/*
 * Holds the relative request paths for the voucher, goods, mansong and cart endpoints as public
 * static string fields, each beginning with /v3, so they can be read without creating an instance.
 */
package com.renveto;

public class ApiPaths {
    public static String voucherListPath="/v3/my/voucher/list";
    public static String voucherInfoPath="/v3/my/voucher/info";
    public static String voucherGetPath="/v3/my/voucher/get";
    public static String voucherTemplatePath="/v3/voucher/template";
    public static String goodsVoucherTemplatesPath="/v3/goods/voucher/templates";
    public static String goodsLibRefPath="/v3/goods/lib/ref";
    public static String mansongInfoPath="/v3/mansong/info";
    public static String cartModifyPath="/v3/cart/modify";
    public static String cartGoodsPath="/v3/cart/goods";
    public static String cartCheckPath="/v3/cart/check";
    public static String cartDonePath="/v3/cart/done";
}
