/*
 * Holds an id and name pair for a linked goods library. The only constructor takes both, and the
 * class is Serializable.
 */
package com.renveto.bean;

import java.io.Serializable;

/**
 * 关联商品库
 */

public class GoodsLibBean implements Serializable {


    public GoodsLibBean(String id,String name){
        Id = id;
        Name = name;
    }
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
