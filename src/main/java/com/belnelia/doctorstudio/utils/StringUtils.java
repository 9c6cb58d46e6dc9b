/*
 * Checks a string against a mainland-China mobile-number pattern with one regex, and treats null
 * or empty input as invalid.
 */
package com.belnelia.doctorstudio.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 中国大陆手机号: 11位, 1开头, 第二位3-9
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
