package com.dordavex.basemodule.constants

/**
 * type is the numeric dictionary code; each entry has its own code, from 1 to 11.
 */
enum class DictionaryCodeListRequestEnum(val type: Int) {
    TYPE_OF_TRANSPORT(1),//运输类型
    LICENSE_PLATE_COLOR(2),//车牌颜色
    TYPES_OF_OPERATING_VEHICLES(3),//营运车辆类型
    VEHICLE_ENERGY_TYPE(4),//车辆能源类型
    CARGO_CLASSIFICATION(5),//货物分类
    LOAN_METHOD(6),//银行卡放款方式
    BANK(7),//银行卡开户行
    TRANSPORT_ORGANIZATION(8),//运输组织
    INSURANCE_AGENCY(9),//保险代理机构
    COUNTRY(10),//国籍
    GOODS_NAME(11),//货物名称
}
