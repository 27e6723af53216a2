/* 平台替身：流程引擎的工作移交与接收。 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHandover;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLWork {

    /**
     * 每个工作写一条待接收的移交记录
     */
    public static String HandoverWork(List workIds, String oldUser, String newUser,
            boolean preservePermissions, String identifier) {
        LinkedHashMap saveMap = new LinkedHashMap();
        for (Object workId : workIds) {
            XMLDBHandover handover = new XMLDBHandover();
            handover.setId(Access.getUUID());
            handover.setWorkid((String) workId);
            handover.setOlduser(oldUser);
            handover.setNewuser(newUser);
            handover.setPreservepermissions(preservePermissions ? "1" : "0");
            handover.setStatus("0");
            handover.getSQL(saveMap);
        }
        return StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier) ? "工作移交成功!"
                : StaticVar.getInstance().WF_00170();
    }

    /**
     * 接收这些工作的移交：原用户的权限交给新用户（preservepermissions 为 "1" 时原用户保留），记入移交成功表，删除移交记录
     */
    public static String receiveHandover(List workIds, String identifier) {
        LinkedHashMap saveMap = new LinkedHashMap();
        for (Object workId : workIds) {
            List<String> params = new ArrayList<String>();
            params.add((String) workId);
            List handovers = Access.getMultiList("select id, olduser, newuser, preservepermissions from tw_horizon_handoverwork where workid=?",
                    params, identifier);
            for (Object o : handovers) {
                List h = (List) o;
                List<String> authorParams = new ArrayList<String>();
                authorParams.add((String) h.get(2));
                authorParams.add((String) workId);
                authorParams.add((String) h.get(1));
                if ("1".equals(h.get(3))) {
                    XMLDBHandover.addSQL(saveMap, "insert into tw_horizon_author(workid, author) select workid, ? from tw_horizon_author where workid=? and author=?", authorParams);
                } else {
                    XMLDBHandover.addSQL(saveMap, "update tw_horizon_author set author=? where workid=? and author=?", authorParams);
                }
                List<String> successParams = new ArrayList<String>();
                successParams.add((String) workId);
                successParams.add((String) h.get(1));
                successParams.add((String) h.get(2));
                XMLDBHandover.addSQL(saveMap, "insert into tw_horizon_handover_success(workid, olduser, newuser) values(?,?,?)", successParams);
                XMLDBHandover.addSQL(saveMap, "delete from tw_horizon_handoverwork where id=?", h.subList(0, 1));
            }
        }
        return StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier) ? "工作接收成功!"
                : StaticVar.getInstance().WF_00170();
    }
}
