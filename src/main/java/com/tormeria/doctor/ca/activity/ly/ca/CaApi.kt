/*
 * Declares the CA endpoints as GET requests keyed by account number. API is created once through
 * RetrofitClient, so calls run on its io scheduler; activation data stays untyped.
 */
package com.tormeria.doctor.ca.activity.ly.ca

import com.kangxin.common.base.ResponseBody
import com.kangxin.common.base.RetrofitClient
import com.tormeria.doctor.ca.activity.ly.resp.DoctorInfoModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CaApi {
    @GET("ca/doctor")
    fun doctorInfo(@Query("accountNo") accountNo: String): Observable<ResponseBody<DoctorInfoModel>>

    @GET("ca/activation")
    fun activationCode(@Query("accountNo") accountNo: String): Observable<ResponseBody<Any>>

    companion object {
        val API: CaApi = RetrofitClient.create(CaApi::class.java)
    }
}
