/*
 * Read-only log entry of three strings (title, time and point label) exposed through getters and
 * printed by toString. It has no setters or constructor, so the fields stay null unless assigned
 * from outside.
 */
package com.renveto.bean;

public class QJCalendarLog {

    private String Title;
    private String AddTime;
    private String PointLabel;

    public String getAddTime() {
        return AddTime;
    }

    public String getPointLabel() {
        return PointLabel;
    }

    public String getTitle() {
        return Title;
    }

    @Override
    public String toString() {
        return "QJCalendarLog{" +
                "Title='" + Title + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", PointLabel='" + PointLabel + '\'' +
                '}';
    }
}
