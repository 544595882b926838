/*
 * Builds parameter maps for exception (objection) record requests and hands them to a shared
 * service. The requests cover adding a complaint, loading one record's detail, paging a list and
 * withdrawing a record. Each method returns the service's RxJava Observable without subscribing,
 * so the caller decides when the request runs and where results go. addComplain builds its map
 * with HttpParamObj, which takes a list of paths. The other methods use HttpParam with string
 * values.
 */
package com.renmenex.thor.exceptionrecord.api

import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import com.dordavex.basemodule.http.HttpParam
import com.dordavex.basemodule.http.HttpParamObj
import com.dordavex.basemodule.http.api.ExceptionRecordService
import com.dordavex.basemodule.http.api.HttpResult
import com.dordavex.basemodule.http.api.RetroAPIFactory
import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailResponseModel
import com.dordavex.basemodule.model.exception_record_model.SearchObjectionListResponseModel

import io.reactivex.Observable

object ExceptionRecordApi {
    /**
     * Created on first use and then reused by every method in this object.
     */
    private val mService by lazy {
        RetroAPIFactory.create(ExceptionRecordService::class.java)
    }

    /**
     * 添加投诉
     * @param carrierOrderId String?
     * @param reason String?
     * @param desc String?
     * @param paths List<String>?
     * @return Observable<HttpResult<Any>>?
     */
    fun addComplain(
        carrierOrderId: String?,
        reason: String?,
        desc: String?,
        paths: List<String>?
    ): Observable<HttpResult<Any>>? {
        // Renames the caller's fields to request keys: reason becomes objectionTitle, desc becomes
        // objectionContent and paths becomes ticketsList. The nullable values are passed through
        // unchanged.
        val params = HttpParamObj.createParams()
            .putParam("carrierOrderId", carrierOrderId)
            .putParam("objectionTitle", reason)
            .putParam("objectionContent", desc)
            .putParam("ticketsList", paths)
            .end()
        // Returned without subscribing; the Observable is nullable only by this signature.
        return mService.addObjection(params)
    }

    /**
     * 查询异议详情
     * @param id String
     * @return Observable<HttpResult<ObjectionDetailResponseModel>>
     */
    fun getObjectionDetail(id: String): Observable<HttpResult<ObjectionDetailResponseModel>> {
        val params = HttpParam.createParams()
            .putParam("carrierOrderObjectionId", id)
            .end()
        return mService.getObjectionDetail(params)

    }

    /**
     * 查询异常单记录
     * @param fromEnum ExceptionRecordListFromEnum
     * @param pageNum Int
     * @param id String
     * @return Observable<HttpResult<PageInfo<SearchObjectionListResponseModel>>>
     */
    fun searchObjectionList(
        fromEnum: ExceptionRecordListFromEnum,
        pageNum: Int,
        id:String
    ): Observable<HttpResult<PageInfo<SearchObjectionListResponseModel>>> {
        // Page size is fixed at 15, and numbers are sent as strings. For example, pageNum 3 sends
        // pageNum "3" and pageSize "15", and id goes out as demandOrderId.
        val params = HttpParam.createParams()
            .putParam("objectionStatus", fromEnum.type)
            .putParam("demandOrderId", id)
            .putParam("pageNum", pageNum.toString())
            .putParam("pageSize", 15.toString())
            .end()
        return mService.searchObjectionList(params)

    }

    /**
     * 异常撤回申请
     */
    fun withdrawObjection(carrierOrderObjectionId:String,objectionWithdrawReason:String):Observable<HttpResult<Any>>?{
        // Sends the objection id and the withdrawal reason together; the result type is Any, so
        // callers get no typed body.
        val params = HttpParam.createParams()
            .putParam("carrierOrderObjectionId", carrierOrderObjectionId)
            .putParam("objectionWithdrawReason", objectionWithdrawReason)
            .end()
        return mService.withdrawObjection(params)
    }

}
