/* 平台替身：字符串工具。 */
package com.evtetec.util;

public class StringUtil {

    /**
     * 非 null 且去空白后非空
     */
    public static boolean hasValue(String str) {
        return str != null && str.trim().length() > 0;
    }
}
