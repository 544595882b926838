package com.dordavex.basemodule.model.home_model;

/**
 * 货主-使用记录: 里程统计 - 使用概览 - 使用原因统计
 */
public class MileageModel {
}
