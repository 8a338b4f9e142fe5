package com.obvizo.v2.modules.commerce.interfaces;

/**
 * The bag module of the commerce module (no member is called yet)
 */
public interface ICommerceBagModule {
}
