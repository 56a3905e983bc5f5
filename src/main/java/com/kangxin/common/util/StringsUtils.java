/*
 * Looks up a string resource by id through utilcode's StringUtils.
 */
package com.kangxin.common.util;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;

public class StringsUtils {

    public static String getString(@StringRes int id) {
        return StringUtils.getString(id);
    }
}
