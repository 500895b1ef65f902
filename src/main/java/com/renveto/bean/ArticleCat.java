/*
 * Holds one article category as a public id and name, with getters.
 */
package com.renveto.bean;

import java.io.Serializable;

public class ArticleCat implements Serializable {
    /*
     * "CatId": "03", "CatName": "热点资讯"
     */
    public String CatName, CatId;

    public String getCatId() {
        return CatId;
    }

    public String getCatName() {
        return CatName;
    }
}
