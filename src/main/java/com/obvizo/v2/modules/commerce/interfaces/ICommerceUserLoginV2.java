package com.obvizo.v2.modules.commerce.interfaces;

/**
 * The user login of the commerce module (no member is called yet)
 */
public interface ICommerceUserLoginV2 {
}
