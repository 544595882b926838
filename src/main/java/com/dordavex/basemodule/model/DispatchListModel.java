package com.dordavex.basemodule.model;

/**
 * 调度列表（分页）
 */
public class DispatchListModel extends PageInfo<DispatchModel> {

}
