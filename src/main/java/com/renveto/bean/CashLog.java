package com.renveto.bean;

/** A withdraw record, from the List of {@code cash_list}. */
public class CashLog {
    public String Money;
    /** Seconds since the epoch; the server's field is spelled AdddTime (see WithdrawLog). */
    public String AdddTime;
    /** "1" paid out, "2" failed, anything else pending. */
    public String Status;
}
