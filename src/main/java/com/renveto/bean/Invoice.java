/*
 * Describes one shipment of an order: its id, time, carrier name, tracking number and link, and
 * the order items it contains.
 */
package com.renveto.bean;

import java.util.ArrayList;

public class Invoice {
	private String InvoiceId; //发货单号
	private String AddTime; //发货时间
	private String ShippingName;//快递公司
	private String ShippingNo; //快递单号
	private String ShippingUrl;//物流链接
	private ArrayList<OrderPro> GoodsList;//订单明细列表

	public String getAddTime() {
		return AddTime;
	}

	/**
	 * Creates the list on first read and keeps it, so items added to the returned list stay on
	 * this invoice; until then, toString prints GoodsList as null.
	 */
	public ArrayList<OrderPro> getGoodsList() {
		if (GoodsList == null) {
			GoodsList = new ArrayList<OrderPro>();
		}
		return GoodsList;
	}

	public String getInvoiceId() {
		return InvoiceId;
	}

	public String getShippingName() {
		return ShippingName;
	}

	public String getShippingNo() {
		return ShippingNo;
	}

	public String getShippingUrl() {
		return ShippingUrl;
	}

	@Override
	public String toString() {
		return "Invoice [InvoiceId=" + InvoiceId + ", AddTime=" + AddTime
				+ ", ShippingName=" + ShippingName + ", ShippingNo="
				+ ShippingNo + ", ShippingUrl=" + ShippingUrl + ", GoodsList="
				+ GoodsList + "]";
	}



}
