/*
 * Models the server's reply to a cart check as plain fields with getters and setters: a total
 * amount, a coupon list and one sheet per supplier. Each SheetListBean nests that supplier's
 * vouchers, ManSong gift groups and item lists, and each ManSongsGifeBean nests its GiftsBean
 * options. No method computes anything. List getters return the stored reference, or null when
 * nothing was set, unlike the lazy getters in CartShop.
 */
package com.renveto.bean;

import java.util.ArrayList;
import java.util.List;

public class CartCheckResultBean {

    /**
     * Kept as raw text, so callers that need a number must parse it; a null or empty value is
     * passed on unchanged.
     */
    private String TotalAmount;
    /**
     * Uses the shared Coupon type, so the Status and unusable fields of each entry are the ones
     * callers read.
     */
    private List<Coupon> CouponList;
    /**
     * Null until set, because getSheetList does not create an empty list, so callers that iterate
     * must check for null.
     */
    private List<SheetListBean> SheetList;

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public List<Coupon> getCouponList() {
        return CouponList;
    }

    public void setCouponList(List<Coupon> CouponList) {
        this.CouponList = CouponList;
    }

    public List<SheetListBean> getSheetList() {
        return SheetList;
    }

    public void setSheetList(List<SheetListBean> SheetList) {
        this.SheetList = SheetList;
    }

    /**
     * Holds one supplier's part of the result: its id, name, logo, counts and amounts, together
     * with the items and offers grouped under it.
     */
    public static class SheetListBean {

        private String SupplierId;
        private String SupplierName;
        /**
         * Number and ShipFee are primitive ints, so a missing value reads as 0 rather than null;
         * CartShop keeps ShipFee as text instead, and its getShippingFee returns -1 when that text
         * is empty.
         */
        private int Number;
        private String Logo;
        /**
         * SubAmount and SubTotal stay as text, unlike the numeric ShipFee and SubWeight beside
         * them, so any sum must parse them first.
         */
        private String SubAmount;
        private int ShipFee;
        private float SubWeight;
        private String SubTotal;
        /**
         * Holds the gift groups offered for this supplier's items; the getter returns null if the
         * list was never set.
         */
        private List<ManSongsGifeBean> ManSongs;
        /**
         * Voucher entries keep VoucherId as a String, while NormalPrListBean stores its VoucherId
         * as an int, so comparing the two needs a conversion.
         */
        private List<VoucherListBean> VoucherList;
        /**
         * Declared with a wildcard element type, so callers get Object elements and must cast them
         * to the type they expect.
         */
        private List<?> GoodsList;
        /**
         * Typed with CartPro, the class CartShop also uses for its item lists, rather than the
         * nested NormalPrListBean, so CartPro's string fields and parsing getters apply here.
         */
        private List<CartPro> NormalPrList;

        public String getSupplierId() {
            return SupplierId;
        }

        public void setSupplierId(String supplierId) {
            SupplierId = supplierId;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getSubAmount() {
            return SubAmount;
        }

        public void setSubAmount(String SubAmount) {
            this.SubAmount = SubAmount;
        }

        public int getShipFee() {
            return ShipFee;
        }

        public void setShipFee(int ShipFee) {
            this.ShipFee = ShipFee;
        }

        public float getSubWeight() {
            return SubWeight;
        }

        public void setSubWeight(int SubWeight) {
            this.SubWeight = SubWeight;
        }

        public String getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(String SubTotal) {
            this.SubTotal = SubTotal;
        }

        /**
         * Returns the same list object that was stored, so any change a caller makes to it is seen
         * by every later reader of this sheet.
         */
        public List<ManSongsGifeBean> getManSongs() {
            return ManSongs;
        }

        public void setManSongs(List<ManSongsGifeBean> ManSongs) {
            this.ManSongs = ManSongs;
        }

        public List<VoucherListBean> getVoucherList() {
            return VoucherList;
        }

        public void setVoucherList(List<VoucherListBean> vouchers) {
            VoucherList = vouchers;
        }

        /**
         * The wildcard type lets any list be set, but nothing except null can be added through the
         * returned reference.
         */
        public List<?> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<?> GoodsList) {
            this.GoodsList = GoodsList;
        }

        public List<CartPro> getNormalPrList() {
            return NormalPrList;
        }

        public void setNormalPrList(List<CartPro> NormalPrList) {
            this.NormalPrList = NormalPrList;
        }

        /**
         * One cart line with numeric ids and a text name, weight and price; every int field reads
         * 0 when never set, so 0 cannot be told apart from a missing value.
         */
        public static class NormalPrListBean {
            private int CartId;
            private int GoodsId;
            private String GoodsName;
            private String GoodsSn;
            /**
             * Null until setActs is called, unlike CartPro.getActs, which creates an empty list on
             * its first read.
             */
            private List<String> Acts;
            private String GoodsImage;
            private String GoodsAttr;
            private int GoodsNumber;
            /**
             * GoodsWeight and GoodsPrice stay as text here; CartPro parses fields of the same
             * names to float in its getters, but this class does not.
             */
            private String GoodsWeight;
            private String GoodsPrice;
            private int ProductId;
            /**
             * VoucherId, ManSongId and SeckillPrid are ints here, while ManSongsGifeBean holds
             * ManSongId as a String, so matching an item to its gift group needs a conversion.
             */
            private int VoucherId;
            private int ManSongId;
            private int SeckillPrid;
            private String Warning;

            public int getCartId() {
                return CartId;
            }

            public void setCartId(int CartId) {
                this.CartId = CartId;
            }

            public int getGoodsId() {
                return GoodsId;
            }

            public void setGoodsId(int GoodsId) {
                this.GoodsId = GoodsId;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public String getGoodsSn() {
                return GoodsSn;
            }

            public void setGoodsSn(String GoodsSn) {
                this.GoodsSn = GoodsSn;
            }

            public List<String> getActs() {
                return Acts;
            }

            public void setActs(List<String> Acts) {
                this.Acts = Acts;
            }

            public String getGoodsImage() {
                return GoodsImage;
            }

            public void setGoodsImage(String GoodsImage) {
                this.GoodsImage = GoodsImage;
            }

            public String getGoodsAttr() {
                return GoodsAttr;
            }

            public void setGoodsAttr(String GoodsAttr) {
                this.GoodsAttr = GoodsAttr;
            }

            public int getGoodsNumber() {
                return GoodsNumber;
            }

            public void setGoodsNumber(int GoodsNumber) {
                this.GoodsNumber = GoodsNumber;
            }

            public String getGoodsWeight() {
                return GoodsWeight;
            }

            public void setGoodsWeight(String GoodsWeight) {
                this.GoodsWeight = GoodsWeight;
            }

            public String getGoodsPrice() {
                return GoodsPrice;
            }

            public void setGoodsPrice(String GoodsPrice) {
                this.GoodsPrice = GoodsPrice;
            }

            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int ProductId) {
                this.ProductId = ProductId;
            }

            public int getVoucherId() {
                return VoucherId;
            }

            public void setVoucherId(int VoucherId) {
                this.VoucherId = VoucherId;
            }

            public int getManSongId() {
                return ManSongId;
            }

            public void setManSongId(int ManSongId) {
                this.ManSongId = ManSongId;
            }

            public int getSeckillPrid() {
                return SeckillPrid;
            }

            public void setSeckillPrid(int SeckillPrid) {
                this.SeckillPrid = SeckillPrid;
            }

            public String getWarning() {
                return Warning;
            }

            public void setWarning(String Warning) {
                this.Warning = Warning;
            }
        }

        /**
         * One voucher offer for the supplier; all four fields are strings, Amount included, so
         * callers must parse it before adding amounts up.
         */
        public static class VoucherListBean {
            private String Amount;
            private String Title;
            private String Description;
            private String VoucherId;

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public String getVoucherId() {
                return VoucherId;
            }

            public void setVoucherId(String voucherId) {
                VoucherId = voucherId;
            }
        }

        /**
         * Groups one ManSong offer with its gift options: Gifts lists the choices and
         * SelectGiftIds holds the ids picked from them.
         */
        public static class ManSongsGifeBean {
            /**
             * ManSongId : 4
             * Title : 满18元送汇源橙汁1瓶.
             * Description : 满18元送优乐美1盒
             * Discount : 18
             * Num : 0
             * SelectGiftIds : []
             * Gifts : [{"ProductId":"409","GoodsName":"冰糖龙眼","ProductAttr":"绿色","Image":"/UploadFiles/20170620/1497945913728.jpg","Stock":"99000","Checked":1,"selectTime":1502497235}]
             */

            private String ManSongId;
            private String Title;
            private String Description;
            private String Discount;
            /**
             * Num and Discount stay as text, so callers can compare or add them only after
             * parsing.
             */
            private String Num;
            /**
             * Declared as ArrayList rather than List, so the setter accepts only that class, and
             * both list getters hand back the stored object itself.
             */
            private ArrayList<String> SelectGiftIds;
            private ArrayList<GiftsBean> Gifts;

            public String getManSongId() {
                return ManSongId;
            }

            public void setManSongId(String ManSongId) {
                this.ManSongId = ManSongId;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }

            public String getNum() {
                return Num;
            }

            public void setNum(String Num) {
                this.Num = Num;
            }

            public ArrayList<String> getSelectGiftIds() {
                return SelectGiftIds;
            }

            public void setSelectGiftIds(ArrayList<String> SelectGiftIds) {
                this.SelectGiftIds = SelectGiftIds;
            }

            public ArrayList<GiftsBean> getGifts() {
                return Gifts;
            }

            public void setGifts(ArrayList<GiftsBean> Gifts) {
                this.Gifts = Gifts;
            }

            /**
             * One selectable gift: ProductId is a String here while NormalPrListBean uses an int,
             * and Stock and Checked are ints that read 0 when unset.
             */
            public static class GiftsBean {
                /**
                 * ProductId : 409
                 * GoodsName : 冰糖龙眼
                 * ProductAttr : 绿色
                 * Image : /UploadFiles/20170620/1497945913728.jpg
                 * Stock : 99000
                 * Checked : 1
                 * selectTime : 1502497235
                 */

                private String ProductId;
                private String GoodsName;
                private String ProductAttr;
                private String Image;
                private int Stock;
                private int Checked;
                /**
                 * Stored as a long, so values beyond the int range fit without overflow; it reads
                 * 0 when never set.
                 */
                private long selectTime;

                public String getProductId() {
                    return ProductId;
                }

                public void setProductId(String ProductId) {
                    this.ProductId = ProductId;
                }

                public String getGoodsName() {
                    return GoodsName;
                }

                public void setGoodsName(String GoodsName) {
                    this.GoodsName = GoodsName;
                }

                public String getProductAttr() {
                    return ProductAttr;
                }

                public void setProductAttr(String ProductAttr) {
                    this.ProductAttr = ProductAttr;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public int getStock() {
                    return Stock;
                }

                public void setStock(int Stock) {
                    this.Stock = Stock;
                }

                /**
                 * An int rather than a boolean, and nothing here limits it to 0 or 1, so callers
                 * decide what any other value means.
                 */
                public int getChecked() {
                    return Checked;
                }

                public void setChecked(int Checked) {
                    this.Checked = Checked;
                }

                public long getSelectTime() {
                    return selectTime;
                }

                public void setSelectTime(long selectTime) {
                    this.selectTime = selectTime;
                }
            }
        }
    }

}
