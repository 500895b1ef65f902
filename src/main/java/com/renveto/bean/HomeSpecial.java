/*
 * Pairs a topic name with a goods list. pros starts null, so the constructor always seeds it with
 * five empty Goods.
 */
package com.renveto.bean;

import java.util.ArrayList;

//专题
public class HomeSpecial{
    public String name;//专题
    public ArrayList<Goods> pros;//示例
    public HomeSpecial(String name){
        this.name = name;
        if(pros==null){
            pros = new ArrayList<>();
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
        }
    }
}
