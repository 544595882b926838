package com.dordavex.basemodule.model.home_model;

/**
 * 货主-使用记录-使用原因详情
 */
public class MileageDetailModel {
}
