/*
 * Captures the generic type List<CartShop> for Gson deserialization; the constructor ignores its
 * argument.
 */
package com.renveto.ui.cart;

import com.google.gson.reflect.TypeToken;
import com.renveto.bean.CartShop;

import java.util.List;

class CartShopListType extends TypeToken<List<CartShop>> {
    CartShopListType(CartFragment cartFragment) {
    }
}
