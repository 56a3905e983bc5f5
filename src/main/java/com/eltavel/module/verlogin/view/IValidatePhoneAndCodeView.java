/*
 * Hears of a passed code check: only replies with code 200.
 */
package com.eltavel.module.verlogin.view;

import com.kangxin.common.base.ResponseBody;

public interface IValidatePhoneAndCodeView {

    void getValidatePhoneAndCodeOk(ResponseBody responseBody);
}
