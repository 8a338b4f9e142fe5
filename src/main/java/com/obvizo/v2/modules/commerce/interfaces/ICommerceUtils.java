package com.obvizo.v2.modules.commerce.interfaces;

public interface ICommerceUtils {

    /**
     * @return the price formatted with the shop currency
     */
    String getFormattedPrice(double price);

    /**
     * @return the weight formatted with the shop weight unit
     */
    String getFormattedWeight(double weight);
}
