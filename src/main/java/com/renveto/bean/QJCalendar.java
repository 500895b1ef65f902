/*
 * One calendar day: a time string, a sign flag kept as text, and a tip. getIsSign converts the
 * flag through toInt and compares it with 1.
 */
package com.renveto.bean;

public class QJCalendar {

    private String Time; //时间
    private String IsSign; //1是0否
    private String Tip;

    public boolean getIsSign() {
        return toInt(IsSign) == 1;
    }

    public String getTime() {
        return Time;
    }

    public String getTip() {
        return Tip;
    }

    /**
     * Any parse failure yields 0. For example, null, "" and " 1" (Integer.valueOf does not trim)
     * all give 0, so getIsSign returns false, while "1" gives true.
     */
    public int toInt(String intValue) {
        int value = 0;
        try {
            value = Integer.valueOf(intValue);
        } catch (Exception e) {

        }
        return value;
    }

    @Override
    public String toString() {
        return "QJCalendar{" +
                "Time='" + Time + '\'' +
                ", IsSign='" + IsSign + '\'' +
                ", Tip='" + Tip + '\'' +
                '}';
    }
}
