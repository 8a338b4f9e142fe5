package com.obvizo.v2.modules.commerce.interfaces;

/**
 * The links manager of the commerce module (no member is called yet)
 */
public interface ICommerceLinksManagerModule {
}
