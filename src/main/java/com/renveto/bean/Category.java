/*
 * Describes one node of a category tree; Children holds the nested nodes, and toString prints them
 * recursively through the list's own toString.
 */
package com.renveto.bean;

import java.util.ArrayList;

public class Category {

    public String CategoryId, CategoryName, ParentId;
    public ArrayList<Category> Children;
    public int Level, IsDelete;

    @Override
    public String toString() {
        return "Category [Level=" + Level + ", ParentId=" + ParentId + ", CategoryName=" + CategoryName
                + ", CategoryId=" + CategoryId + ", Children=" + Children + ", IsDelete=" + IsDelete + "]";
    }
}
