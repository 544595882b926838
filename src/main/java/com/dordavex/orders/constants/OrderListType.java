/*
 * Integer codes for an order list load: a home load, a time query or a text query.
 */
package com.dordavex.orders.constants;

public interface OrderListType {
    int HOME = 0;
    int QUERY_TIME = 1;
    int QUERY_STR = 2;
}
