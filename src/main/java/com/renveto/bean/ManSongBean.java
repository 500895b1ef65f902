/*
 * Holds one activity record as a tree of serializable objects. The top level carries the time
 * window, the title and two int codes. LibList holds string label/value pairs, and Rules holds
 * entries that each own a GiftList. The nested classes are static, so each can be built and filled
 * without a parent instance, and no child keeps a link back to its parent. Getters return fields
 * as stored, null included, and setters replace them with no checks.
 */
package com.renveto.bean;

import java.io.Serializable;
import java.util.List;

public class ManSongBean implements Serializable {

    /**
     * StartTime and EndTime are raw strings with no enforced format, so comparing or parsing them
     * is left to callers.
     */
    private String EndTime;
    private String StartTime;
    private int State;//活动状态
    private int Type;//活动协议
    private String Title;
    private List<LibListBean> LibList;
    /**
     * Getters hand out the stored list reference, so a caller that edits a returned list changes
     * this object's state.
     */
    private List<RulesBean> Rules;

    public String getEndTime() {
        return EndTime;
    }

    public List<LibListBean> getLibList() {
        return LibList;
    }

    public List<RulesBean> getRules() {
        return Rules;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getState() {
        return State;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setLibList(List<LibListBean> LibList) {
        this.LibList = LibList;
    }

    public void setRules(List<RulesBean> Rules) {
        this.Rules = Rules;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * The parameter is lowercase, so the plain assignment reaches the field Type without needing
     * this.
     */
    public void setType(int type) {
        Type = type;
    }

    /**
     * Label/Value pair, both strings. It has the same shape as MyVoucherBean.LibListBean but is a
     * separate type, so a list of one cannot be assigned to the other.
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

    /**
     * Price and Num are strings, so any threshold arithmetic on a rule needs the caller to parse
     * them first.
     */
    public static class RulesBean implements Serializable {

        private String Description;
        private String Price;
        private String Num;
        private List<GiftListBean> GiftList;

        public String getDescription() {
            return Description;
        }

        public List<GiftListBean> getGiftList() {
            return GiftList;
        }

        public String getNum() {
            return Num;
        }

        public String getPrice() {
            return Price;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setGiftList(List<GiftListBean> GiftList) {
            this.GiftList = GiftList;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        /**
         * Unlike its sibling types, Value here is an int, so an unset Value reads as 0 rather than
         * null.
         */
        public static class GiftListBean implements Serializable {

            private String Image;
            private String Label;
            private int Value;

            public String getImage() {
                return Image;
            }

            public String getLabel() {
                return Label;
            }

            public int getValue() {
                return Value;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setLabel(String Label) {
                this.Label = Label;
            }

            public void setValue(int Value) {
                this.Value = Value;
            }
        }
    }
}
