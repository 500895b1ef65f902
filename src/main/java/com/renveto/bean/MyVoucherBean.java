/*
 * Serializable voucher record. It holds string identity, title and time fields; int amount, state,
 * supplier and type codes; and two lists: LibList of string label/value pairs and Rules of
 * GoodsVoucherBean.RulesBean entries. Getters return stored values unchanged and setters replace
 * them, with no validation or derived values. An unset int reads as 0.
 */
package com.renveto.bean;

import java.io.Serializable;
import java.util.List;

public class MyVoucherBean implements Serializable {

    /**
     * AmountBased is a string while Amount is an int, so comparing the two requires parsing
     * AmountBased first.
     */
    private String AmountBased;
    private String Code;
    private String EndTime;//铜板有效期限
    private String StartTime;//开始日期
    private String Title;//标题
    private String VoucherId;//优惠劵Id
    private String SupplierName;//渠道名
    private String TypeText;
    private int Amount;//铜板面额
    private int State;//状态
    private int SupplierId;//渠道Id
    private int Type;// 类型

    private List<LibListBean> LibList;
    /**
     * Rules reuses the rule type nested in GoodsVoucherBean instead of declaring one here, so
     * changes to that type affect both classes.
     */
    private List<GoodsVoucherBean.RulesBean > Rules;

    public int getAmount() {
        return Amount;
    }

    public String getAmountBased() {
        return AmountBased;
    }

    public String getCode() {
        return Code;
    }

    public String getEndTime() {
        return EndTime;
    }

    /**
     * The stored list reference is returned, so edits made by the caller show up in this object.
     */
    public List<LibListBean> getLibList() {
        return LibList;
    }

    public List<GoodsVoucherBean.RulesBean> getRules() {
        return Rules;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getState() {
        return State;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getTypeText() {
        return TypeText;
    }

    public String getVoucherId() {
        return VoucherId;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public void setAmountBased(String AmountBased) {
        this.AmountBased = AmountBased;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setLibList(List<LibListBean> LibList) {
        this.LibList = LibList;
    }

    public void setRules(List<GoodsVoucherBean.RulesBean> Rules) {
        this.Rules = Rules;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setSupplierId(int SupplierId) {
        this.SupplierId = SupplierId;
    }

    public void setSupplierName(String SupplierName) {
        this.SupplierName = SupplierName;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setTypeText(String TypeText) {
        this.TypeText = TypeText;
    }

    /**
     * The lowercase parameter lets the assignment reach the capitalized field without this.
     */
    public void setVoucherId(String voucherId) {
        VoucherId = voucherId;
    }

    /**
     * A separate pair type with the same shape as ManSongBean.LibListBean, so the two are not
     * assignable to each other.
     */
    public static class LibListBean implements Serializable {

        private String Label;
        private String Value;

        public String getLabel() {
            return Label;
        }

        public String getValue() {
            return Value;
        }

        public void setLabel(String Label) {
            this.Label = Label;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
