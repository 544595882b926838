package com.dordavex.resmodule.constants;

/**
 * 本地缓存（Hawk）的键
 */
public class CacheKeyConstants {

    /**
     * 运单列表首页缓存，后接订单状态
     */
    public static final String ORDER_LIST = "orderList_";
}
