/*
 * Retrofit declarations for objection records on carrier orders: fetch the details, withdraw one,
 * search a paged list and add one. Each call POSTs its map as a JSON body and returns an RxJava
 * Observable of HttpResult.
 */
package com.dordavex.basemodule.http.api

import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailResponseModel
import com.dordavex.basemodule.model.exception_record_model.SearchObjectionListResponseModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ExceptionRecordService {

    @POST("api/carrierOrderObjection/getObjectionDetail")
    @Headers("Content-Type: application/json")
    fun getObjectionDetail(@Body params: HashMap<String, String>): Observable<HttpResult<ObjectionDetailResponseModel>>

    /**
     * Withdraw and add declare nullable Observables with an untyped Any payload, so callers must
     * handle null.
     */
    @POST("api/carrierOrderObjection/withdrawObjection")
    @Headers("Content-Type: application/json")
    fun withdrawObjection(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>?

    @POST("api/carrierOrderObjection/searchObjectionList")
    @Headers("Content-Type: application/json")
    fun searchObjectionList(@Body params: HashMap<String, String>): Observable<HttpResult<PageInfo<SearchObjectionListResponseModel>>>

    /**
     * Only this call takes a nullable map with Any values, so its body may hold fields that are
     * not strings.
     */
    @POST("api/carrierOrderObjection/addObjection")
    @Headers("Content-Type: application/json")
    fun addObjection(@Body params: HashMap<String, Any>?): Observable<HttpResult<Any>>?
}
