/*
 * The send-code reply's data; Gson fills authKey from the JSON.
 */
package com.kangxin.common.byh.entity.response;

public class LoginSuccess {

    private String authKey;

    public String getAuthKey() {
        return authKey;
    }
}
