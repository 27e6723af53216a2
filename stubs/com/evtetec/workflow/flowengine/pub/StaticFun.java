/* 平台替身：流程引擎的公共方法，及引擎配置的组织、数据访问和历史实现。 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.todo.grdb.GrdbManager;
import com.evtetec.util.DateUtil;
import com.evtetec.workflow.flowengine.impl.entity.XMLAccess;
import com.evtetec.workflow.flowengine.impl.entity.XMLHistory;
import com.evtetec.workflow.flowengine.impl.entity.XMLOrg;

import java.util.Map;

public class StaticFun {

    /**
     * 以 "|" 连接，null 为 ""
     */
    public static String join(String[] strs) {
        if (strs == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            if (i > 0) {
                sb.append("|");
            }
            sb.append(strs[i]);
        }
        return sb.toString();
    }

    public static String getNowTime() {
        return DateUtil.getNow();
    }

    /**
     * 给 "|" 分隔的每个 id 加上 fix + "_" 前缀（已有的不加）
     */
    public static String reUserOrg(String ids, String fix) {
        String[] strs = ids.split("\\|", -1);
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() > 0 && !strs[i].startsWith(fix + "_")) {
                strs[i] = fix + "_" + strs[i];
            }
        }
        return join(strs);
    }

    /**
     * 去掉 "|" 分隔的每个 id 的 fix + "_" 前缀
     */
    public static String subUserOrg(String ids, String fix) {
        String[] strs = ids.split("\\|", -1);
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].startsWith(fix + "_")) {
                strs[i] = strs[i].substring(fix.length() + 1);
            }
        }
        return join(strs);
    }

    public static String getValueFromHashMapByName(Map map, String name) {
        Object value = map.get(name);
        return value == null ? "" : value.toString();
    }

    /**
     * 引擎配置的组织类：本模块的 GrdbManager
     */
    public static XMLOrg getXMLOrg() {
        return new GrdbManager();
    }

    public static XMLAccess getXMLAccess() {
        return new XMLAccess();
    }

    public static XMLHistory getXMLHistoryInterface() {
        return new XMLHistory();
    }
}
