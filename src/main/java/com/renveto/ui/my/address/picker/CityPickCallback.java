/*
 * Receives the chosen names first, then their region ids, in province-city-district order.
 */
package com.renveto.ui.my.address.picker;

public interface CityPickCallback {
    void onPicked(String provinceName, String cityName,
                  String districtName, String provinceId, String cityId, String districtId);
}
