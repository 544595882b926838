package com.dordavex.basemodule.model;

/**
 * 调度列表分页
 */
public class DispatchListModel extends PageInfo<DispatchModel> {
}
