/* 平台替身：工作移交记录（tw_horizon_handoverwork）的实体，组装保存 SQL。 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XMLDBHandover {

    private String id;

    private String workid;

    private String olduser;

    private String newuser;

    private String preservepermissions;

    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public void setOlduser(String olduser) {
        this.olduser = olduser;
    }

    public void setNewuser(String newuser) {
        this.newuser = newuser;
    }

    public void setPreservepermissions(String preservepermissions) {
        this.preservepermissions = preservepermissions;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 把本记录的插入语句加入保存集合
     */
    public void getSQL(Map saveMap) {
        List<String> params = new ArrayList<String>();
        params.add(id);
        params.add(workid);
        params.add(olduser);
        params.add(newuser);
        params.add(preservepermissions);
        params.add(status);
        addSQL(saveMap, "insert into tw_horizon_handoverwork(id, workid, olduser, newuser, preservepermissions, status) values(?,?,?,?,?,?)", params);
    }

    /**
     * 同一条 SQL 共用一个参数组列表，每次追加一组
     */
    public static void addSQL(Map saveMap, String sql, List params) {
        List lstcondition = (List) saveMap.get(sql);
        if (lstcondition == null) {
            lstcondition = new ArrayList();
            saveMap.put(sql, lstcondition);
        }
        lstcondition.add(params);
    }
}
