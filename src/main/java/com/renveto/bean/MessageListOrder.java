/*
 * Serializable holder for one order summary: six string fields plus a boolean flag. Each field is
 * public and also wrapped by a getter and setter, so reading or writing either way has the same
 * effect.
 */
package com.renveto.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding or removing members changes it.
 */
public class MessageListOrder implements Serializable {

    public String Logo;
    public String OrderAmount;
    public String OrderId;
    public String OrderLabel;
    public String OrderSn;
    public String OrderTime;

    /**
     * A plain flag that this class only stores: it starts false and changes only through the
     * setter or direct field writes.
     */
    public boolean LocalSelect;

    public String getLogo() {
        return Logo;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderLabel() {
        return OrderLabel;
    }

    public String getOrderSn() {
        return OrderSn;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public boolean isLocalSelect() {
        return LocalSelect;
    }

    public void setLocalSelect(boolean LocalSelect) {
        this.LocalSelect = LocalSelect;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public void setOrderAmount(String OrderAmount) {
        this.OrderAmount = OrderAmount;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public void setOrderLabel(String OrderLabel) {
        this.OrderLabel = OrderLabel;
    }

    public void setOrderSn(String OrderSn) {
        this.OrderSn = OrderSn;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }
}
