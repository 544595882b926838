/*
 * Specializes the shared PageInfo base to OrderBean items and adds no members of its own.
 */
package com.dordavex.orders.model;

import com.dordavex.basemodule.model.PageInfo;

public class OrderListModel extends PageInfo<OrderBean> {

}
