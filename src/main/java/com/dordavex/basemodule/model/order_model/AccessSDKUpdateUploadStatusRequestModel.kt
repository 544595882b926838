package com.dordavex.basemodule.model.order_model

/**
 * carrierOrderId 承运人订单id，不为空
 * operateType 操作类型，不为空
 * unloadUploadStatus 上传状态，不为空
 */
data class AccessSDKUpdateUploadStatusRequestModel (
    val carrierOrderId:String,
    val operateType:String,
    val unloadUploadStatus:String
)
