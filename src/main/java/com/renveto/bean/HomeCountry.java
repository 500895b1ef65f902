/*
 * Pairs a country name with a list of sample goods. pros is still null when the constructor runs,
 * so every instance gets four blank Goods.
 */
package com.renveto.bean;

import java.util.ArrayList;

public class HomeCountry{
    public String name;//国家名称

    public ArrayList<Goods> pros;//示例
    public HomeCountry(String name){
        this.name = name;
            if(pros==null){
                pros = new ArrayList<>();
                pros.add(new Goods());
                pros.add(new Goods());
                pros.add(new Goods());
                pros.add(new Goods());
            }
        }
}
