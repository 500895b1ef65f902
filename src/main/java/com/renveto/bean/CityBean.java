package com.renveto.bean;

import java.util.ArrayList;

/**
 * One node of the region tree read from the asset ly02.txt: the root's child list holds the
 * provinces, theirs the cities, theirs the districts (leaves).
 */
public class CityBean {
    public String region_id;
    public String region_name;
    public ArrayList<CityBean> child = new ArrayList<>();

    /** The wheel shows this text. */
    @Override
    public String toString() {
        return region_name;
    }
}
