/*
 * Pairs a category name with a goods list. Because pros is always null when the constructor runs,
 * each new instance gets eight empty Goods objects as placeholders.
 */
package com.renveto.bean;

import java.util.ArrayList;

//分类
public class HomeSort{
    public String name;//分类名称
    public ArrayList<Goods> pros;//示例
    public HomeSort(String name){
        this.name = name;
        if(pros==null){
            pros = new ArrayList<>();
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
            pros.add(new Goods());
        }
    }
}
