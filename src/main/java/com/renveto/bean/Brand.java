/*
 * Declares an empty type with no fields or methods.
 */
package com.renveto.bean;

public class Brand {
}
