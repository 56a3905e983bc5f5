/*
 * Sends a code and answers the view on the main thread. The view gets the reply's data whatever
 * its code, and null when the request fails, so null means there is no key.
 */
package com.eltavel.module.verlogin.present;

import com.eltavel.module.verlogin.module.VerLoginApi;
import com.eltavel.module.verlogin.view.IForgetSendVercodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetSendVerifyCodePersent {

    private final IForgetSendVercodeView view;

    public ForgetSendVerifyCodePersent(IForgetSendVercodeView view) {
        this.view = view;
    }

    public void receiveByVercode(String phone) {
        VerLoginApi.API.sendCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> view.receiveResult(reply.getData()), error -> view.receiveResult(null));
    }
}
