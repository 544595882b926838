/*
 * Empty-state placeholders, each pairing an id with the drawable shown for it; NULL (-1) uses the
 * app logo, and the other entries have ids 1 to 5.
 */
package com.dordavex.basemodule.constants

import com.dordavex.basemodule.R

enum class NoDataTypeEnum(val id: Int, val imageResourceId: Int) {
    NULL(
        -1,
        R.drawable.app_logo_share
    ),
    NO_DATA(
        1,
        R.drawable.no_data_img
    ),
    NO_NET(
        2,
        R.drawable.no_net_img
    ),
    NO_CAR_TYPE(
        3,
        R.drawable.no_car_type_img
    ),//暂无车型数据
    NO_EXCEPTION_RECORD_LIST_TYPE(
        4,
        R.drawable.no_exception_record_list_img
    ),//异常记录暂无异常记录
    NO_BANK_CARD_INFO(
        5,
        R.drawable.no_bank_card
    ),//银行卡暂无数据
}
