/*
 * Holds order status codes as string constants, so callers compare status strings against these
 * names instead of literal digits.
 */
package com.dordavex.orders.constants;

/**
 * 订单状态
 */
public interface OrderState {

    String WAIT_LOAD = "20000";
    String ARRIVE_LOAD = "10000";
    String CANCELED = "0";
    String WAIT_UNLOAD = "40000";
    String ARRIVE_UNLOAD = "30000";
    String WAIT_SIGN = "50000";
    String SIGNED = "60000";
}
