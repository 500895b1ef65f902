package com.renveto.bean;

/** A help-centre entry, from the List of {@code article}: a sub-category or a page. */
public class Article {
    public String Title;
    /** "1" = a sub-category (CatId), otherwise a page (Url). */
    public String IsCategory;
    public String CatId;
    public String Url;
}
