/*
 * Holds one supplier's share of the cart and flattens its item lists for display. getPros merges
 * ManSong items, seckill items and normal items into one list, setting each CartPro's
 * LocalCartType on the way. getNumberTotal builds on that merged list, and getShopTotal builds on
 * the parsed amount fields. A shop with an empty or "0" SupplierId counts as invalid, which
 * changes both the merge and selection.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.util.ArrayList;

public class CartShop {

    //<br>供应商的信息======
    public String ShipFee, SupplierId, SubAmount, SupplierName, IsOpen, ShipForFree, Logo,Status,ShipMsg;
    //<br>===地址列表
    public ArrayList<String> PickUpPoints;
    private ArrayList<CartManSongBean> MansongList;
    private ArrayList<CartPro> SeckillPrList;
    private ArrayList<CartPro> NormalPrList;
    private boolean isSelect;//<br>店铺全选===
    private ArrayList<CartPro> TempList;

    public ArrayList<CartPro> getTempList() {
        if (TempList == null)
            TempList = new ArrayList<CartPro>();
        return TempList;
    }

    public void setTempList(ArrayList<CartPro> tempList) {
        TempList = tempList;
    }

    /**
     * <br>是否是无效商品
     * @return
     */
    public boolean isInvalidShop() {
        return StringUtil.isEmpty(SupplierId) || "0".equals(SupplierId);
    }

    public ArrayList<CartManSongBean> getMansongList() {
        if (MansongList == null)
            MansongList = new ArrayList<CartManSongBean>();
        return MansongList;
    }

    public ArrayList<CartPro> getNormalPrList() {
        if (NormalPrList == null)
            NormalPrList = new ArrayList<CartPro>();

        return NormalPrList;
    }

    /**
     * Calls getPros twice on each pass, and every call rebuilds the list and resets the items'
     * tags; items with GoodsNumber "2" and "3" give a total of 5.
     */
    public int getNumberTotal() {
        int result = 0;
        for (int i = 0; i < getPros().size(); i++) {
            result += getPros().get(i).getGoodsNumber();
        }
        return result;
    }

    /**
     * order -1 无效<br>1 满减<br> 2 秒杀
     * @return
     */
    @Deprecated
    public ArrayList<CartPro> getPros() {
        // For an invalid shop only NormalPrList is returned, with each item tagged -1. Otherwise
        // ManSong items come first, tagged 1 and given their group's id, with the title set only
        // on the first item of each group. Seckill items follow, tagged 2, then normal items,
        // whose LocalCartType is left as it was.
        ArrayList<CartPro> pros = new ArrayList<CartPro>();
        if (isInvalidShop()) {//<br>如果是无效商品
            int j = 0;
            while (j < getNormalPrList().size()) {
                getNormalPrList().get(j).LocalCartType = -1;//<br>-1表示无效商品
                pros.add(getNormalPrList().get(j));
                j += 1;
            }
            return pros;
        }
        int i = 0;
        while (i < getMansongList().size()) {//<br>满减数据全部添加
            String manSongId = getMansongList().get(i).getManSongId();
            String title = getMansongList().get(i).getTitle();
            ArrayList<CartPro> pl = getMansongList().get(i).getPrList();
            for (int k = 0; k < pl.size(); k++) {
                pl.get(k).LocalCartType = 1;
                pl.get(k).ManSongId = manSongId;
                if (k == 0) {//<br>只在商品的第一个加上标题字段
                    pl.get(k).ManSongTitle = title;
                }
                pros.add(pl.get(k));
            }
            i++;
        }
        int j = 0;
        while (j < getSeckillPrList().size()) {//<br>秒杀类型
            getSeckillPrList().get(j).LocalCartType = 2;
            pros.add(getSeckillPrList().get(j));
            j++;
        }
        pros.addAll(getNormalPrList());//<br>普通商品
        return pros;
    }

    public ArrayList<CartPro> getSeckillPrList() {
        if (SeckillPrList == null)
            SeckillPrList = new ArrayList<CartPro>();
        return SeckillPrList;
    }

    /**
     * An empty ShipFee gives -1, not 0.
     */
    public float getShippingFee() {
        if (StringUtil.isEmpty(ShipFee))
            return -1;
        else
            return Float.valueOf(ShipFee);
    }

    /**
     * With SubAmount "10" and ShipFee "5" the total is 15.
     */
    public float getShopTotal() {//运费所有商品价格
        // With an empty ShipFee no fee is added, so SubAmount "10" gives 10.
        return getSubAmount() + (StringUtil.isEmpty(ShipFee) ? 0 : getShippingFee());
    }


    public float getSubAmount() {
        if (StringUtil.isEmpty(SubAmount))
            return 0;
        else
            return Float.valueOf(SubAmount);
    }

    public boolean isSelect() {
        if (isInvalidShop()) {
            return false;
        } else
            return isSelect;
    }

    /**
     * Stores select as given; isSelect is the method that reports false for an invalid shop.
     */
    public void setSelect(boolean select) {
        if(isInvalidShop()){
            //<br>防止无效商品被选中
            isSelect = false;
        }
        isSelect = select;
    }

}
