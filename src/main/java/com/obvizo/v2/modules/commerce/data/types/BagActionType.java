package com.obvizo.v2.modules.commerce.data.types;

/** What a bag change does, for the stats and the request. */
public enum BagActionType {
    ADD, REMOVE, UPDATE
}
