/*
 * Integer codes marking an external order list load as a home load or a query.
 */
package com.dordavex.orders.constants;

public interface ExternalOrderListType {
    int HOME = 0;

    int QUERY = 1;
}
