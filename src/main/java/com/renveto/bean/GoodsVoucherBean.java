/*
 * Holds one promotion as plain properties: text for the amount basis, time range, rank and amount
 * limits, title and type label; ints for amount, counts and type; and two nested lists, linked
 * goods libraries and rules. Every member is a direct getter or setter with no parsing or
 * fallback. The nested classes are static and Serializable, so the whole object can be serialized,
 * lists included, as long as the list implementations are serializable too.
 */
package com.renveto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 促销活动
 */

public class GoodsVoucherBean implements Serializable{

    private String AmountBased;
    private String StartTime;
    /**
     * The int fields read 0 when never set, while the String fields and both lists read null.
     */
    private int Amount;
    private String Tid;
    private String EndTime;
    private String RankLimited;
    private String Title;
    private int NumberLimit;
    private int Type;
    private int Number;
    private String AmountLimit;
    private String TypeText;
    /**
     * Neither list is created on read, so callers have to handle null before iterating.
     */
    private List<LibListBean> LibList;
    private List<RulesBean> Rules;

    public String getAmountBased() {
        return AmountBased;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getAmount() {
        return Amount;
    }

    public String getTid() {
        return Tid;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getRankLimited() {
        return RankLimited;
    }

    public String getTitle() {
        return Title;
    }

    public int getNumberLimit() {
        return NumberLimit;
    }

    public int getType() {
        return Type;
    }

    public int getNumber() {
        return Number;
    }

    public String getAmountLimit() {
        return AmountLimit;
    }

    public String getTypeText() {
        return TypeText;
    }

    public List<LibListBean> getLibList() {
        return LibList;
    }

    public List<RulesBean> getRules() {
        return Rules;
    }

    public void setAmountBased(String AmountBased) {
        this.AmountBased = AmountBased;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public void setTid(String Tid) {
        this.Tid = Tid;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setRankLimited(String RankLimited) {
        this.RankLimited = RankLimited;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setNumberLimit(int NumberLimit) {
        this.NumberLimit = NumberLimit;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public void setAmountLimit(String AmountLimit) {
        this.AmountLimit = AmountLimit;
    }

    public void setTypeText(String TypeText) {
        this.TypeText = TypeText;
    }

    public void setLibList(List<LibListBean> LibList) {
        this.LibList = LibList;
    }

    public void setRules(List<RulesBean> Rules) {
        this.Rules = Rules;
    }

    /**
     * Each entry is an id and name pair with the same shape as GoodsLibBean, but it is a separate
     * class.
     */
    public static class LibListBean implements Serializable {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    /**
     * Each rule pairs a Value with a Label, both kept as text.
     */
    public static class RulesBean implements Serializable {

        private String Value;
        private String Label;

        public String getValue() {
            return Value;
        }

        public String getLabel() {
            return Label;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public void setLabel(String Label) {
            this.Label = Label;
        }
    }
}
