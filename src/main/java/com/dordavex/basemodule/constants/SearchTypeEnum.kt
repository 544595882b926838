/*
 * Search categories, each with a numeric id and a display label; NULL (-1) marks an unknown type.
 */
package com.dordavex.basemodule.constants

enum class SearchTypeEnum(
    val id: Int,
    val nameStr: String
) {
    NULL(-1, "未知类型"),
    CAR_TYPE(1, "车辆类型"),
    BANK_NAME_TYPE(2, "银行名称"),
    DRIVER_CAR_NUMBER_TYPE(3, "调度司机车牌号"),
    DRIVER_NAME_AND_PHONE_TYPE(4, "调度司机联系方式"),
    BIND_BANK_CARD(5, "绑定银行卡选择银行");


}
