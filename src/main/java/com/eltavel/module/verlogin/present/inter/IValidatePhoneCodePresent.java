/*
 * The presenter side of a code check: code, authKey and flag in.
 */
package com.eltavel.module.verlogin.present.inter;

public interface IValidatePhoneCodePresent {

    void getValidatePhoneCodePresenter(String code, String authKey, boolean flag);
}
