/* 平台替身：在线消息服务（平台外的投递服务，这里只打印一行）。 */
package com.evtetec.framework.online;

import java.util.LinkedHashMap;

public class AlertUtil {

    public static boolean saveAlert(LinkedHashMap lhm) {
        System.out.println("在线消息 -> " + lhm.get("USERID") + ": " + lhm.get("TITLE"));
        return true;
    }
}
