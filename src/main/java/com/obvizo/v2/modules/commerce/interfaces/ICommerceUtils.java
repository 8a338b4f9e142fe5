/*
 * Formats prices and weights, given as doubles, into display strings.
 */
package com.obvizo.v2.modules.commerce.interfaces;

public interface ICommerceUtils {

    String getFormattedPrice(double price);

    String getFormattedWeight(double weight);
}
