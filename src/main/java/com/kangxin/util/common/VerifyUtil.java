package com.kangxin.util.common;

import com.blankj.utilcode.util.RegexUtils;

public class VerifyUtil {

    /** A mainland mobile number: 11 digits, starting with 1. */
    public static boolean isMobilePhoneNumber(String phone) {
        return RegexUtils.isMobileSimple(phone);
    }
}
