/*
 * Recharge record kept in six public string fields with no accessors. Any code can read or write
 * them directly, and toString formats the record for logging.
 */
package com.renveto.bean;

/**
 * 充值记录
 */
public class RechargeLog {
    public String RechargeId;
    public String RechargeSn;
    public String RechargeTime;
    public String RechargeAmount;
    public String RechargeType;
    public String RechargeStatus;

    @Override
    public String toString() {
        return "RechargeLog [RechargeId=" + RechargeId + ", RechargeSn="
                + RechargeSn + ", RechargeTime=" + RechargeTime
                + ", RechargeAmount=" + RechargeAmount + ", RechargeType="
                + RechargeType + "]";
    }
}
