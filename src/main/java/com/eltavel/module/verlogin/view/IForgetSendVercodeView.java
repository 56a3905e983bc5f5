package com.eltavel.module.verlogin.view;

import com.kangxin.common.byh.entity.response.LoginSuccess;

public interface IForgetSendVercodeView {

    /** The send reply's auth key, or null when the request failed. */
    void receiveResult(LoginSuccess loginSuccess);
}
