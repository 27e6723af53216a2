package com.evtetec.todo;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 待办处理类
 */
public class TodoAction {
    
    /** <默认字段id> */
    private static final long serialVersionUID = 1L;
    
    /** <添加被重新发送的待办用户> */
    private static final String ADD_TODO_USER = "insert into TD_HORIZON_User(id, todoid, dataid, userid, status) values(?,?,?,?,?)";
    
    /**
     * 获取用户待办信息列表
     * 
     * @param userId 用户id
     * @param count 待办数
     * @param dbIdentifier 数据源名
     * @return 待办用户对象集合
     */
    public static List getUserToDoList(String userId, int count,
            String dbIdentifier) {
        // Only rows for the given real user id with status '1' are taken, newest sendtime first;
        // count is passed on unchanged as the paging argument.
        String sql = "select * from v_hzdrp_sys_todo where realuserid = ? and status='1' order by sendtime desc";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        // 获取分页数据
        return Access.getPagingObject(sql, lstConditions, 1, count,
                Todo.class, dbIdentifier);
    }
    
    /**
     * 获取用户阅读信息列表
     * 
     * @param userId 用户id
     * @param count 待办数
     * @param dbIdentifier 数据源名
     * @return 阅读用户对象集合
     */
    public static List getUserReadList(String userId, int count,
            String dbIdentifier) {
        // Statuses '2' and '6' both count as read; filtering and paging otherwise match
        // getUserToDoList.
        String sql = "select * from v_hzdrp_sys_todo where realuserid = ? and (status='2' or status='6') order by sendtime desc";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userId);
        // 获取分页数据
        return Access.getPagingObject(sql, lstConditions, 1, count,
                Todo.class, dbIdentifier);
    }
    
    /**
     * 重新发送待办数据
     * 
     * @param todoIds 待办id集合
     * @param dbIdentifier 数据源名
     * @return 是否操作成功
     */
    public static boolean reSendTodo(String[] todoIds, String dbIdentifier) {
        
        // A null array fails at once; no query is run.
        if (todoIds == null) {
            return false;
        }
        List lstConditions = new ArrayList(1);
        String tempStr = "";
        String todoIdStr = "";
        int len = todoIds.length;
        // Builds one placeholder per id, so 3 ids give "?,?,?". lstConditions binds the ids in the
        // same order for sql. updateSql flags one resent id at a time.
        for (int i = 0; i < len; i++) {
            todoIdStr = todoIds[i];
            lstConditions.add(todoIdStr);
            tempStr += "?";
            if (i < len - 1) {
                tempStr += ",";
            }
        }
        // Only rows still flagged 'false' are picked up. Calling again with the same ids finds no
        // rows, runs no inserts and returns true.
        String sql = "select userid,id,dataid,todotype from TD_HORIZON_Info where issendsuccess = 'false' and id in("
                + tempStr + ")";
        String updateSql = "update TD_HORIZON_Info set issendsuccess = 'true' where id = ?";
        List todoList = Access.getMultiList(sql, lstConditions);
        // A null result from the select is reported as failure.
        if (todoList == null) {
            return false;
        }
        else {
            len = todoList.size();
        }
        int n;
        List tmpList;
        String todoUserid;
        String todoid;
        String todoDataid;
        String todoType;
        List todoParameter;
        List todoParameters;
        LinkedHashMap paraLmp;
        List userIds;
        for (int i = 0; i < len; i++) {
            tmpList = (List) todoList.get(i);
            todoUserid = (String) tmpList.get(0);
            todoid = (String) tmpList.get(1);
            todoDataid = (String) tmpList.get(2);
            todoType = (String) tmpList.get(3);
            // 取出发送待办人员ID根据分组、部门和角色包括个人获取真实的ID
            userIds = TodoMsgUtil.getUserIds(todoUserid, dbIdentifier);
            
            if (userIds == null) {
                return false;
            }
            // 发送待办人员个数
            n = userIds.size();
            // 批量插入用户待办数据
            // 放入参数列表
            todoParameters = new ArrayList(len);
            for (int j = 0; j < n; j++) {
                // 存储用户待办参数的列表
                todoParameter = new ArrayList(4);
                todoParameter.add(Access.getUUID());
                todoParameter.add(todoid);
                todoParameter.add(todoDataid);
                todoParameter.add(userIds.get(j));
                todoParameter.add(todoType);
                todoParameters.add(todoParameter);
            }
            // 存放多表更新参数信息
            paraLmp = new LinkedHashMap();
            paraLmp.put(ADD_TODO_USER, todoParameters);
            if (Access.executeMultiUpdate(paraLmp)) {
                lstConditions = new ArrayList(1);
                lstConditions.add(todoid);
                Access.executeUpdate(updateSql, lstConditions);
            }
            else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 处理待办发送失败 ，清除重复待办
     * 
     * @return 是否操作成功
     */
    public String dealTodoFailure() {
        Context context;
        try {
            context = ContextFactory.getContext();
            // 待办id
            String idsList = context.getParameter("idsList");
            // The pipe is escaped because split takes a regex; "a|b" gives two ids. A missing
            // idsList makes split throw, which the outer catch turns into "error".
            String[] ids = idsList.split("\\|");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                List idConditions = new ArrayList(1);
                idConditions.add(id);
                String tdinfoSql = "select t.* from  TD_HORIZON_Info t where t.id = ?";
                // Ids with no matching row are skipped without any message.
                List tdinfoList = Access.getSingleList(tdinfoSql, idConditions);
                if (tdinfoList != null && tdinfoList.size() > 0) {
                    String todotype = (String) tdinfoList.get(6);// 待办类型
                    String dataid = (String) tdinfoList.get(13);// DataID
                    String tenantcode = (String) tdinfoList.get(19);// 租户编码
                    // The constant is compared first, so a null type skips this branch. In the
                    // else branch, substring(1) then throws and the catch returns "error".
                    if ("19".equals(todotype)) {// 类型为19的删除租户库和本库中的待办及待办用户数据
                        boolean isOk = false;
                        try {
                            List dataidConditions = new ArrayList(1);
                            dataidConditions.add(dataid);
                            String delSql_Todo_User1 = "delete from TD_HORIZON_User where dataid = ?";
                            // The steps run in order: user rows before info rows, tenant database
                            // by dataid first, then the local database by id. Each step runs only
                            // if the previous one returned true.
                            isOk = Access.executeUpdate(delSql_Todo_User1,
                                    dataidConditions, tenantcode);
                            if (isOk) {
                                String delSql_Todo1 = "delete from TD_HORIZON_Info where dataid = ?";
                                isOk = Access.executeUpdate(delSql_Todo1, dataidConditions,
                                        tenantcode);
                            }
                            if (isOk) {
                                String delSql_Todo_User2 = "delete from TD_HORIZON_User where todoid = ?";
                                isOk = Access
                                        .executeUpdate(delSql_Todo_User2, idConditions);
                            }
                            if (isOk) {
                                String delSql_Todo2 = "delete from TD_HORIZON_Info where id = ?";
                                isOk = Access.executeUpdate(delSql_Todo2, idConditions);
                            }
                            if (!isOk) {
                                return "error";
                            }
                        }
                        catch (Exception e) {
                            // An exception or a failed step stops the remaining ids. Ids handled
                            // earlier stay changed.
                            e.printStackTrace();
                            return "error";
                        }
                    }
                    else {// 其他类型的以新id重新发送到租户库
                        boolean isOk = false;
                        try {
                            String tduserSql = "select t.* from TD_HORIZON_User t where todoid = ?";
                            List tduserList = Access
                                    .getMultiList(tduserSql, idConditions);
                            // With no user rows, nothing is copied and the original row is not
                            // marked, so this id is silently passed over.
                            if (tduserList != null && tduserList.size() > 0) {
                                String todoid = Access.getUUID();
                                tdinfoList.set(0, todoid);
                                tdinfoList.set(6, todotype.substring(1));
                                tdinfoList.set(23, "1");
                                List lst1Conditions = new ArrayList();
                                lst1Conditions.add(tdinfoList);// 待办信息
                                for (int j = 0; j < tduserList.size(); j++) {
                                    List templist = (List) tduserList.get(j);
                                    templist.set(0, Access.getUUID());
                                    templist.set(1, todoid);
                                    templist.set(4, todotype.substring(1));
                                }
                                LinkedHashMap lhps = new LinkedHashMap(3);
                                // 待办信息添加语句
                                String addToDo = "insert into TD_HORIZON_Info(id,title,senduserid,sendtime,url,userid,todotype,modelname,importance,timelimit,sendusername,senduserdeptname,issendsuccess,dataid,modelid,trackid,tenanturi,tenantdomain,tenantrootpath,tenantcode,tenantname,fromtenantcode,serveruri,sendtoother) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                                // 待办用户添加语句
                                String addToDoUser = "insert into TD_HORIZON_User(id, todoid, dataid, userid, status, donetime, openflag, trackid, isagent) values(?,?,?,?,?,?,?,?,?)";
                                String updateTodoSend = "update TD_HORIZON_Info set issendsuccess = 'true' where id = ?";
                                List lst3Conditions = new ArrayList(1);
                                lst3Conditions.add(todoid);
                                lhps.put(addToDo, lst1Conditions);
                                lhps.put(addToDoUser, tduserList);
                                lhps.put(updateTodoSend, lst3Conditions);
                                isOk = Access.executeMultiUpdate(lhps,
                                        tenantcode);
                                if (isOk) {
                                    // The original local row is marked only after the tenant write
                                    // succeeds. If this update fails, the tenant copy remains and
                                    // the method returns "error".
                                    String updateSql = "update TD_HORIZON_Info set sendtoother='1' where id = ?";
                                    isOk = Access.executeUpdate(updateSql, idConditions);
                                }
                                if (!isOk) {
                                    return "error";
                                }
                                
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            return "error";
                        }
                    }
                }
            }
            // Reached unless a step fails or throws.
            context.setMessage("操作已完成！");
        }
        catch (Exception e) {
            // Catches anything thrown outside the per-id try blocks, such as a failing context
            // lookup or a null idsList.
            e.printStackTrace();
            return "error";
        }
        // Also returned when no id matched any row, since nothing then fails.
        return "success";
    }
}
