/*
 * Holds one ManSong group from a cart: its id, its title and the CartPro items under it.
 */
package com.renveto.bean;

import java.util.ArrayList;

public class CartManSongBean {

    private String ManSongId, Title;

    public String getManSongId() {
        return ManSongId;
    }

    public String getTitle() {
        return Title;
    }

    private ArrayList<CartPro> PrList;

    /**
     * Never returns null: an unset or null list is replaced by a new empty list and stored, so
     * later calls share that list.
     */
    public ArrayList<CartPro> getPrList() {
        if (PrList == null)
            PrList = new ArrayList<CartPro>();
        return PrList;
    }

    public void setManSongId(String manSongId) {
        this.ManSongId = manSongId;
    }

    public void setPrList(ArrayList<CartPro> prList) {
        PrList = prList;
    }

    public void setTitle(String title) {
        this.Title = title;
    }


}
