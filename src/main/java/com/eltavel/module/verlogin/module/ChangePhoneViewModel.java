/*
 * Wraps the phone-change requests in LiveData. Each call starts its request at once and returns a
 * new holder. The holder gets a value later, or never if the request fails, since a failure only
 * shows a toast. Values are posted, not set, because the replies arrive on RetrofitClient's io
 * scheduler.
 */
package com.eltavel.module.verlogin.module;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.kangxin.common.base.ResponseBody;

import io.reactivex.Observable;

public class ChangePhoneViewModel extends ViewModel {

    /** The key from the send reply; nothing is posted when the send fails. */
    public LiveData<String> getCodeByPhone(String phone) {
        MutableLiveData<String> key = new MutableLiveData<>();
        VerLoginApi.API.sendCode(phone).subscribe(reply -> {
            // A reply without data is skipped as well; present data with no auth key is posted as
            // null.
            if (reply.getData() != null) {
                key.postValue(reply.getData().getAuthKey());
            }
        }, error -> ToastUtils.showShort(error.getMessage()));
        return key;
    }

    public LiveData<ResponseBody> checkCode(String code, String key) {
        return reply(VerLoginApi.API.checkCode(code, key));
    }

    public LiveData<ResponseBody> updateNewPhoneNum(String accountNo, String client, String phone) {
        return reply(VerLoginApi.API.updatePhone(accountNo, client, phone));
    }

    /** Posts the backend's reply whatever its code. */
    private LiveData<ResponseBody> reply(Observable<ResponseBody> call) {
        MutableLiveData<ResponseBody> reply = new MutableLiveData<>();
        call.subscribe(reply::postValue, error -> ToastUtils.showShort(error.getMessage()));
        return reply;
    }
}
