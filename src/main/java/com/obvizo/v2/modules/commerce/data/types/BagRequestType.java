package com.obvizo.v2.modules.commerce.data.types;

/** How a bag line is sent: PUT adds the quantity, POST sets it, DELETE removes the line. */
public enum BagRequestType {
    PUT, POST, DELETE
}
