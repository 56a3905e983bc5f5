/*
 * Checks a user's code against an auth key through the backend and acts on the reply on the main
 * thread.
 */
package com.eltavel.module.verlogin.present;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.module.VerLoginApi;
import com.eltavel.module.verlogin.present.inter.IValidatePhoneCodePresent;
import com.eltavel.module.verlogin.view.IValidatePhoneAndCodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ValidatePhoneAndCodePresent implements IValidatePhoneCodePresent {

    private final IValidatePhoneAndCodeView view;

    public ValidatePhoneAndCodePresent(IValidatePhoneAndCodeView view) {
        this.view = view;
    }

    @Override
    public void getValidatePhoneCodePresenter(String code, String authKey, boolean flag) {
        VerLoginApi.API.checkCode(code, authKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only code 200 reaches the view. A refused code or a failed request shows
                    // just a toast, so the view hears nothing of either and must not wait on a
                    // reply.
                    if (reply.getCode() == 200) {
                        view.getValidatePhoneAndCodeOk(reply);
                    } else {
                        ToastUtils.showShort(reply.getMsg());
                    }
                }, error -> ToastUtils.showShort(error.getMessage()));
    }
}
