package com.dordavex.basemodule.model.exception_record_model

/**
 * 查询异议list  responseModel
 */
data class SearchObjectionListResponseModel(
        val carrierOrderCode: String,
        val carrierOrderObjectionId: String,
        val objectionStatus: String,
        //撤销异议标识
        val canWithdrawObjection: String,
        val objectionStatusLabel: String,
        val objectionTitle: String,
        val reportRole: String,
        val reportRoleLabel: String,
        val reportTime: String
)
