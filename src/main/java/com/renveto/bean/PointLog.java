/*
 * Read-only log entry of three strings with getters and a toString. There are no setters, so the
 * fields are assigned only from outside these methods. PayPoints is a string, so any totals need
 * parsing.
 */
package com.renveto.bean;

/**
 * 积分记录
 */
public class PointLog {
    private String PayPoints;//积分值
    private String ChangeDesc;//改变描述
    private String ChangeTime;//改变的时间

    public String getChangeDesc() {
        return ChangeDesc;
    }

    public String getChangeTime() {
        return ChangeTime;
    }

    public String getPayPoints() {
        return PayPoints;
    }

    @Override
    public String toString() {
        return "PointLog [PayPoint=" + PayPoints + ", ChangeDesc=" + ChangeDesc
                + ", ChangeTime=" + ChangeTime + "]";
    }

}
