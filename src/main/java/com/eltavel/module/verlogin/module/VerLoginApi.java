/*
 * Declares the verification and account endpoints as form-encoded POSTs. API is built once through
 * RetrofitClient, so each call runs on its io scheduler and sends its request anew on every
 * subscription.
 */
package com.eltavel.module.verlogin.module;

import com.kangxin.common.base.ResponseBody;
import com.kangxin.common.base.RetrofitClient;
import com.kangxin.common.byh.entity.response.LoginSuccess;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VerLoginApi {

    VerLoginApi API = RetrofitClient.create(VerLoginApi.class);

    /**
     * Only this reply's data is typed: its auth key is the key that checkCode takes next.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<ResponseBody<LoginSuccess>> sendCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("sms/check")
    Observable<ResponseBody> checkCode(@Field("code") String code, @Field("key") String key);

    @FormUrlEncoded
    @POST("account/phone")
    Observable<ResponseBody> updatePhone(@Field("accountNo") String accountNo, @Field("client") String client, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("password/reset")
    Observable<ResponseBody> resetPassword(@Field("phone") String phone, @Field("password") String password);
}
