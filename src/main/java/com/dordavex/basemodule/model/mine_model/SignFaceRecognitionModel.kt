package com.dordavex.basemodule.model.mine_model

/**
 *  sign face recognition info
 */
data class SignFaceRecognitionModel(
    var faceAuthSign:String = "",
    var faceId:String = "",
    var orderNo:String = "",
    var randomStr:String = "",
    var tencentAppId:String = "",
    var version:String = "",
    var webankUserid:String = "",
)
