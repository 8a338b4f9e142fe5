package com.obvizo.v2.modules.commerce.interfaces;

/**
 * The user module of the commerce module (no member is called yet)
 */
public interface ICommerceUserModule {
}
