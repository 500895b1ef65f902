package com.renveto.bean;

/** A message to the user, from the List of {@code my_message}. */
public class Message {
    public String Title;
    /** Seconds since the epoch. */
    public String AddTime;
    public String MsgDesc;
    /** The page to open; MsgUrl is used when Link is empty. */
    public String Link;
    public String MsgUrl;
}
