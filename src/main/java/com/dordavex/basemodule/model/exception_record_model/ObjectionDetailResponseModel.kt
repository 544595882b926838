package com.dordavex.basemodule.model.exception_record_model

/**
 * 异议详情model
 */
data class ObjectionDetailResponseModel(
        val carrierOrderObjectionId: String,
        val objectionContent: String,
        val objectionSolveTime: String,
        val objectionSolveUsername: String,
        val objectionStatus: String,
        val objectionStatusLabel: String,
        val objectionTitle: String,
        val payInfoList: List<ObjectionDetailPayInfoResponseModel>?,
        val reportRole: String,
        val reportRoleLabel: String,
        val reportTime: String,
        //责任人
        val responsibilityCompanyName: String,
        val ticketsList: List<String>?,
        //撤销异议原因
        val objectionWithdrawReason:String
)
