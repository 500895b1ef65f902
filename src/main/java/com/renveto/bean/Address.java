package com.renveto.bean;

import java.io.Serializable;

/**
 * A delivery address, from the {@code AddressList} array of {@code address_list}. Province, City
 * and District are region ids of the region tree (asset ly02.txt); CityPicker turns them into names.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    public String AddressId;
    public String Consignee;
    public String Mobile;
    public String Province;
    public String City;
    public String District;
    /** The street line. */
    public String Address;
    /** "1" = the default address. */
    public String IsDefault;
}
