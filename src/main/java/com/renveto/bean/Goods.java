/*
 * Describes one product: ids, name, image and page links, gallery lists, sharing text, sale count
 * and a list of GoodsProduct specs (ListA). Several getters fill gaps: the WAP link falls back to
 * GoodsUrl, share text to GoodsName, and the share gallery to the goods gallery. The list getters
 * create an empty list on first read, so none of them returns null. The list prices come from the
 * first spec in ListA. localSelectPosition is a plain int that callers set and read.
 */
package com.renveto.bean;

import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {
	private String GoodsId;// 商品id
	private String GoodsName;// 商品名称
	private String GoodsImage;// 商品首图
	private String GoodsUrl;//链接
	private String GoodsWap;//wap页面
	private String GoodsAttrUrl;//属性返回链接
	private String GoodsVideoUrl;//商品视频链接

	private ArrayList<String> GoodsGallery;//商品轮播图
	private String ProductId;

	private String ProductName;//规格名称

	private ArrayList<GoodsProduct> ListA;

	/**
	 * Starts at -1 and changes only through setLocalSelectPosition.
	 */
	private int localSelectPosition = -1;
	private GoodsProductSecKill Seckill;//秒杀商品

	/**
	 * Text that StringUtil.isEmpty reports as empty becomes 0; anything else goes to
	 * Float.valueOf, so "12.5" gives 12.5.
	 */
	public Float String2Float(String price){
		if(StringUtil.isEmpty(price)){
			return 0f;
		}
		return Float.valueOf(price);
	}

	public String getGoodsAttrUrl() {
		return GoodsAttrUrl;
	}

	/**
	 * The list is created once and kept, so repeated calls return the same list, and adding to it
	 * changes this object's gallery.
	 */
	public ArrayList<String> getGoodsGallery() {
		if (GoodsGallery == null) {
			GoodsGallery = new ArrayList<String>();
		}
		return GoodsGallery;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public String getGoodsImage() {
		return GoodsImage;
	}

	public String getGoodsName() {
		return GoodsName;
	}
	public String getGoodsThumb() {
		return GoodsThumb;
	}

	public String getGoodsUrl() {
		return GoodsUrl;
	}

	/**
	 * 获取商品视频链接
	 */
	public String getGoodsVideoUrl() {
		return GoodsVideoUrl;
	}

	/**
	 * An empty GoodsWap falls back to GoodsUrl, which may itself be null.
	 */
	public String getGoodsWap() {
		if(StringUtil.isEmpty(GoodsWap)){
			return GoodsUrl;
		}else{
			return GoodsWap;
		}
	}

	/**
	 * 清单返回数据
	 */
	public ArrayList<GoodsProduct> getListA() {
		if (ListA == null) {
			ListA = new ArrayList<GoodsProduct>();
		}
		return ListA;
	}

	public int getLocalSelectPosition() {
		return localSelectPosition;
	}

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	/**
	 * Takes only the first spec's agent price, and gives 0 when there are no specs; getListA's
	 * lazy list keeps size() from being called on null.
	 */
	public Float getAgentPrice4List() {
		Float price = 0f;
		if (getListA().size() > 0) {
			price = getListA().get(0).getAgentPrice();
		}
		return price;
	}

	/**
	 * An empty or null count gives 0; any other text goes straight to Integer.valueOf.
	 */
	public int getSaleCount() {
		if (StringUtil.isNotEmpty(SaleCount)) {
			return Integer.valueOf(SaleCount);
		}else {
			return 0;
		}
	}

	public GoodsProductSecKill getSeckill() {
		return Seckill;
	}

	/**
	 * A null or empty share gallery falls back to getGoodsGallery, which never returns null.
	 */
	public ArrayList<String> getShareGallery(){
		if(ShareGallery!=null&&ShareGallery.size()>0){
			return ShareGallery;
		}else {
			return getGoodsGallery();
		}
	}
	public String getShareText() {
		if(StringUtil.isEmpty(ShareText)){
			return GoodsName;
		}else {
			return ShareText;
		}
	}

	/**
	 * Follows the same first-spec rule as getAgentPrice4List, but returns the user price.
	 */
	public Float getUserPrice4List() {
		Float price = 0f;
		if (getListA().size() > 0) {
			price = getListA().get(0).getUserPrice();
		}
		return price;
	}

	public void setLocalSelectPosition(int localSelectPosition) {
		this.localSelectPosition = localSelectPosition;
	}

	@Override
	public String toString() {
		return "Goods [ListA=" + ListA + ", GoodsGallery=" + GoodsGallery
				+ ", GoodsId=" + GoodsId + ", GoodsName=" + GoodsName
				+ ", GoodsImage=" + GoodsImage + ", GoodsUrl=" + GoodsUrl
				+ ", GoodsAttrUrl=" + GoodsAttrUrl
				+ ", GoodsWap=" + GoodsWap
				+ ", ShareText=" + ShareText
				+ ", ShareGallery=" + ShareGallery
				+ ", SaleCount=" + SaleCount
				+ "]";
	}

	// 分享标题
	private String ShareText;
	// 商品分享页轮播图
	private ArrayList<String> ShareGallery;
	// 销量
	private String SaleCount;
	// 商品缩略图
	private String GoodsThumb;
}
