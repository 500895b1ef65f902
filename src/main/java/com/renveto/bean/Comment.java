package com.renveto.bean;

/** One of my comments, from the List of {@code my_comment}. */
public class Comment {
    public String StoreName;
    public String Image;
    /** The rating, a number as text. */
    public String CommentRank;
    public String Content;
    /** Seconds since the epoch. */
    public String AddTime;
    public String GoodsId;
}
