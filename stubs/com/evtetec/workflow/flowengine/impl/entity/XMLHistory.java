/* 平台替身：流程历史，向保存集合加入一条 tw_horizon_history 记录。 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.workflow.flowengine.xmldb.XMLDBHandover;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XMLHistory {

    public void saveHistory(Map saveMap, Map otherMap, Map dataMap) {
        List<String> params = new ArrayList<String>();
        params.add((String) dataMap.get("workid"));
        params.add((String) dataMap.get("userid"));
        params.add((String) dataMap.get("Action"));
        params.add((String) dataMap.get("Memo"));
        XMLDBHandover.addSQL(saveMap, "insert into tw_horizon_history(workid, userid, action, memo) values(?,?,?,?)", params);
    }
}
