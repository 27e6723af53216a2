package com.evtetec.todo.grdb;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.todo.TodoWorkFlowMsg;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHandover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GrdbUtil {

	public static String Table_Work = "TW_HORIZON_AUTHOR";
	public static String Table_INSTANCE = "TW_HORIZON_INSTANCE";
	
	public GrdbUtil() {
	}
	
	/**
	 * memo/ 设置代办
	 * @param hashMap 参数
	 * @return  结果消息
	 */
	public String agentUserSet(LinkedHashMap hashMap) {
		String userid = (String) hashMap.get("userid");
		String username = (String) hashMap.get("username");
		String userdeptname = (String) hashMap.get("userdeptname");
		String agentName = (String) hashMap.get("agentName");
		String agentID = (String) hashMap.get("agentID");
		String notice = (String) hashMap.get("notice");
		String noticetype = StaticFun.join((String[]) hashMap.get("noticetype"));
		// Each "|"-separated entry is "flowid~flowname", e.g. "F1~Leave|F2~Expense" gives two
		// entries; the agent branch reads both parts, the cancel branch only the first.
		String ids[] = ((String)hashMap.get("ids")).split("\\|");
		String actionName = (String) hashMap.get("actionName");
		String movetodo = (String) hashMap.get("movetodo");
		String begindate = (String) hashMap.get("begindate");
		String enddate = (String) hashMap.get("enddate");
		String dbIdentifier = (String) hashMap.get("dbIdentifier");
		String SQL_UPDATE = "UPDATE TD_HORIZON_Agent SET STATUS=? where flowid=? and userid=?";
		String SQL_INSERT = "INSERT INTO TD_HORIZON_Agent (ID,USERID,USERNAME,AGENTUSERID,AGENTUSERNAME,FLOWID,FLOWNAME,STATUS,begindate,enddate) Values(?,?,?,?,?,?,?,?,?,?)";
		LinkedHashMap<String, List<List<String>>> saveMap = new LinkedHashMap<String, List<List<String>>>();
		int n = ids.length;
		List<String> idlst = new ArrayList<String>();
		// Any actionName other than "1" cancels: every listed flow of this user is queued for
		// STATUS 0.
		if(!"1".equals(actionName)){
			List<List<String>> lst = new ArrayList<List<String>>(n);
			List<String> flowidlst = new ArrayList<String>(n);
			for(int i=0; i<n; i++){
				String tmpID[] = ids[i].split("~");
				List<String> tmplst = new ArrayList<String>();
				tmplst.add("0");
				tmplst.add(tmpID[0]);
				tmplst.add(userid);
				lst.add(tmplst);
				flowidlst.add(tmpID[0]);
			}
			saveMap.put(SQL_UPDATE,lst);
			List templst = new ArrayList();
			// This reads the ids of the user's still-active records before executeMultiUpdate runs
			// the status update below, so idlst names the records being cancelled; after the
			// update the status='1' filter would match none of them.
			if(flowidlst.size() > 0){
				StringBuffer sb = new StringBuffer("select id from TD_HORIZON_Agent where status='1' and userid=? and flowid in(");
				for(int i=0;i<flowidlst.size();i++){
					sb.append("?,");
				}
				// Drops the comma after the last "?", so two flows give "in(?,?)".
				sb.deleteCharAt(sb.length()-1);
				sb.append(")");
				List<String> params = new ArrayList<String>(flowidlst.size() + 1);
				params.add(userid);
				params.addAll(flowidlst);
				templst = Access.getMultiList(sb.toString(), params);
			}			
			for(int i=0; i<templst.size(); i++){
				ArrayList<String> tmpLst = (ArrayList<String>)templst.get(i);
				idlst.add(tmpLst.get(0));
			}
		}else{
			// With a null or empty agentID nothing is queued, and saveMap stays empty.
			if(agentID != null && !"".equals(agentID)){
				List<List<String>> lst1 = new ArrayList<List<String>>(n);
				List<List<String>> lst2 = new ArrayList<List<String>>(n);
				for(int i=0; i<n; i++){
					String tmpID[] = ids[i].split("~");
					List<String> tmplst1 = new ArrayList<String>();
					tmplst1.add("0");//state
					tmplst1.add(tmpID[0]);//flowid
					tmplst1.add(userid);//userid
					lst1.add(tmplst1);
					// idlst collects only the UUIDs created in this call, so the move and notice
					// steps below work on the new records alone.
					String id = Access.getUUID();
					idlst.add(id);
					List<String> tmplst2 = new ArrayList<String>();
					tmplst2.add(id);//id
					tmplst2.add(userid);//userid
					tmplst2.add(username);//username
					// substring(2) stores agentID without its first two characters, so agentID
					// must be at least two characters long.
					tmplst2.add(agentID.substring(2));//agentuserid
					tmplst2.add(agentName);//agentusername
					tmplst2.add(tmpID[0]);//flowid
					tmplst2.add(tmpID[1]);//flowname
					tmplst2.add("1");//state
					tmplst2.add(begindate);
					tmplst2.add(enddate);
					lst2.add(tmplst2);
				}
				// The update closes any earlier active record for the same flow and user, and the
				// insert adds the new STATUS 1 record; the LinkedHashMap keeps the update ahead of
				// the insert in the map's order.
				saveMap.put(SQL_UPDATE,lst1);
				saveMap.put(SQL_INSERT,lst2);
			}
		}
		// 运行SQL
		boolean result = Access.executeMultiUpdate(saveMap);
		StringBuffer backMsg = new StringBuffer();
		if(result){
			if("1".equals(actionName)){
				backMsg.append("代办设置成功!");
			}else{
				backMsg.append("取消代办设置成功!");
			}
			// movetodo and notice are dereferenced with equals, so both keys must be present in
			// the map.
			if(movetodo.equals("1")){
				backMsg.append(movetodoForAgent(ids, userid, idlst, dbIdentifier));
			}
			if(notice.equals("1")){
				backMsg.append(sendNoticeForAgent(userid, username, userdeptname, actionName, noticetype, ids, idlst));
			}
		}
		return backMsg.toString();
	}

	/**
	 * memo/ 设置代办
	 * 动态关联
	 * @param hashMap 参数
	 * @return  结果消息
	 */	
	public String agentUserSetDBGL(LinkedHashMap hashMap) {
		String userid = (String) hashMap.get("userid");
		String username = (String) hashMap.get("username");
		String userdeptname = (String) hashMap.get("userdeptname");
		String agentName = (String) hashMap.get("agentName");
		String agentID = (String) hashMap.get("agentID");
		String notice = (String) hashMap.get("notice");
		String noticetype = StaticFun.join((String[]) hashMap.get("noticetype"));
		String ids[] = ((String)hashMap.get("ids")).split("\\|");
		String actionName = (String) hashMap.get("actionName");
		String movetodo = (String) hashMap.get("movetodo");
		String begindate = (String) hashMap.get("begindate");
		String enddate = (String) hashMap.get("enddate");
		String dbIdentifier = (String) hashMap.get("dbIdentifier");
		String SQL_UPDATE = "UPDATE TD_HORIZON_Agent SET STATUS=? where flowid=? and userid=?";
		String SQL_INSERT = "INSERT INTO TD_HORIZON_Agent (ID,USERID,USERNAME,AGENTUSERID,AGENTUSERNAME,FLOWID,FLOWNAME,STATUS,begindate,enddate) Values(?,?,?,?,?,?,?,?,?,?)";
		String SQL_UPDATEBYIDS = "UPDATE TD_HORIZON_Agent SET STATUS=? where id=?";
		List deptList = new ArrayList();
		// The user's department name is read here and, if a row is found, replaces the passed
		// userdeptname in the notice title; a null or empty userid skips the query.
		if(userid != null && !"".equals(userid)){
			String sql = "select d.dept_name from TO_HORIZON_dept d,TOR_HORIZON_USER_DEPT ud where d.id=ud.dept_id and ud.user_id=?";
			List<String> params = new ArrayList<String>();
			params.add(userid);
			deptList = Access.getMultiList(sql, params);
		}
		
		LinkedHashMap<String,  List<List<String>>> saveMap = new LinkedHashMap<String, List<List<String>>>();
		List<String> idlst = new ArrayList<String>();
		int n = ids.length;
		// actionName is dereferenced here, so it must be present, unlike in agentUserSet, which
		// uses "1".equals(actionName).
		if(!actionName.equals("1")){//取消代办
			List<List<String>> lst = new ArrayList<List<String>>(n);
			// In this variant the cancel entries carry agent record ids in their first part: each
			// record is updated by id, and its id goes straight into idlst with no status query.
			for(int i=0; i<n; i++){
				String tmpID[] = ids[i].split("~");
				List<String> tmplst = new ArrayList<String>();
				tmplst.add("0");
				tmplst.add(tmpID[0]);
				lst.add(tmplst);
				idlst.add(tmpID[0]);
			}
			saveMap.put(SQL_UPDATEBYIDS,lst);
		}else{//代办
			if(agentID != null && !"".equals(agentID)){
				List<List<String>> lst1 = new ArrayList<List<String>>(n);
				List<List<String>> lst2 = new ArrayList<List<String>>(n);
				for(int i=0; i<n; i++){
					String tmpID[] = ids[i].split("~");
					List<String> tmplst1 = new ArrayList<String>();
					tmplst1.add("0");//state
					tmplst1.add(tmpID[0]);//flowid
					tmplst1.add(userid);//userid
					lst1.add(tmplst1);
					String id = Access.getUUID();
					idlst.add(id);
					List<String> tmplst2 = new ArrayList<String>();
					tmplst2.add(id);//id
					tmplst2.add(userid);//userid
					tmplst2.add(username);//username
					tmplst2.add(agentID.substring(2));//agentuserid
					tmplst2.add(agentName);//agentusername
					tmplst2.add(tmpID[0]);//flowid
					tmplst2.add(tmpID[1]);//flowname
					tmplst2.add("1");//state
					tmplst2.add(begindate);
					tmplst2.add(enddate);
					lst2.add(tmplst2);
				}
				saveMap.put(SQL_UPDATE,lst1);
				saveMap.put(SQL_INSERT,lst2);
			}
		}
		boolean result = Access.executeMultiUpdate(saveMap);
		StringBuffer backMsg = new StringBuffer();
		if(result){
			if("1".equals(actionName)){
				backMsg.append("代办设置成功!");
			}else{
				backMsg.append("取消代办设置成功!");
			}
			if(movetodo.equals("1")){
				backMsg.append(movetodoForAgent(ids, userid, idlst, dbIdentifier));
			}
			if(notice.equals("1")){
				if(deptList.size() > 0){
					// Takes the first column of the first returned row.
					userdeptname = (String) ((List) deptList.get(0)).get(0);
				}
				backMsg.append(sendNoticeForAgent(userid, username, userdeptname.toString(), actionName, noticetype, ids, idlst));
			}
		}
		return backMsg.toString();
	}

/**
 * memo/ 根据条件用代办人替换流程处理人
 * @param author 源格式字符串
 * @param userid 用户ID
 * @param agentid 代办ID
 * @return 转码后的字符串
 */
  private String replaceAuthorByAgent(String author, String userid, String agentid) {
    // The result always starts with "|" and closes each kept entry with "|"; empty entries are
    // dropped. For example, author "u1|u2" with userid "u1" and agentid "a9" gives "|u1~a9|u2|".
    String authors[] = author.split("\\|");
    StringBuffer sb = new StringBuffer();
    sb.append("|");
    int n = authors.length;
    for (int i=0; i<n; i++) {
    	if(authors[i].length() == 0){
    		continue;
    	}
      // Matching is by substring, so any entry containing userid counts as that user's entry.
      if (authors[i].indexOf(userid) == -1) {
        sb.append(authors[i]).append("|");
        continue;
      }
      // An entry that already contains agentid is kept as is, so calling this again does not add
      // the agent twice.
      if (authors[i].indexOf(agentid) > -1) {
        sb.append(authors[i]).append("|");
        continue;
      }
      sb.append(authors[i]).append("~").append(agentid).append("|");
    }
    return sb.toString();
  }

  /**
   * memo/ 发送代办设置或取消代办通知
   * @param userid 用户id
   * @param username 用户姓名
   * @param userdeptname 用户部门
   * @param actionName 用户动作
   * @param noticetype 通知类型
   * @param ids id
   * @return 发送后结果消息
   */
  private String sendNoticeForAgent(String userid, String username,String userdeptname, String actionName, String noticetype, String[] ids, List<String> idlst) {
	  	
	  	// With no records there is no query and no notice, and the result is "".
	  	if(idlst == null || idlst.size() == 0){
	  		return "";
	  	}
	  	
		StringBuffer sql = new StringBuffer();
		sql.append("Select ID,AGENTUSERID,flowID,flowname FROM TD_HORIZON_Agent where id ");
		int n = idlst.size();
		// A single id uses "=(?)", and several use "in(?,?,...)".
		if(n == 1){
			sql.append("=(");
		}else{
			sql.append(" in(");
		}
		for(int i=0;i<n;i++){
			sql.append("?,");
		}
		sql.deleteCharAt(sql.length()-1);
		sql.append(")");
		
		List resultlst = Access.getMultiMap(sql.toString(), idlst);		
		HashMap<String, String> tmpMap;
		LinkedHashMap<String, String> todoHM = new LinkedHashMap<String, String>();
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID",userid);
		todoHM.put("SENDUSERNAME", username);
		todoHM.put("SENDUSERDEPTNAME", userdeptname);
		todoHM.put("IMPORTANCE", "");
		todoHM.put("URL", "");
		todoHM.put("TIMELIMIT", "0");
		todoHM.put("LIMITTYPE", "1");
		todoHM.put("MODELID", "");
		todoHM.put("MODELNAME", "代办设置");
		todoHM.put("DATAID", "");
		todoHM.put("IDENTIFIER", ContextFactory.getContext().getTenantCode());

		String key;
		String rs = "";
		if(resultlst == null || resultlst.size() == 0){
			return rs;
		}
		String types[];
		n = resultlst.size();
		Map<String, String> catMap = new LinkedHashMap<String, String>();//按代办人归类
		List<String> keylist = new ArrayList<String>();
		// Groups flow names by agent in first-seen order. For example, rows (A,X), (B,Y), (A,Z)
		// give keylist [A,B] with A→"X;Z" and B→"Y", so each agent gets one notice that lists all
		// its flows.
		for(int i=0; i<n; i++){
			tmpMap = (HashMap<String, String>)resultlst.get(i);
			key = tmpMap.get("agentuserid");
			String tmpname = catMap.get(key);
			if(tmpname == null){
				keylist.add(key);
				catMap.put(key,tmpMap.get("flowname"));
			}else{
				catMap.put(key, tmpname  + ";" +tmpMap.get("flowname"));
			}
		}
		n = keylist.size();
		for(int i=0; i<n; i++){
			key = keylist.get(i);
			todoHM.put("TITLE", username + "(" + userdeptname + ")" + (actionName.equals("1")?"设置以下流程由您代为办理":"取消以下流程的代理权") +":"+catMap.get(key));
			todoHM.put("USERID", key);
			// noticetype is split on "|". Each channel name is compared ignoring case, and unknown
			// names are ignored. Every failed send appends a "<br>" message, so an empty result
			// means every send reported success.
			types = noticetype.split("\\|");
			TodoWorkFlowMsg todo = new TodoWorkFlowMsg();
			for(String t:types){
				if(t.equalsIgnoreCase("ReadMsg")){
					if(!todo.sendRead(todoHM)){
						rs = rs + "<br>代阅通知失败!";
					}
				}else if(t.equalsIgnoreCase("Msg")){
					if(!todo.sendMsg(todoHM)){
						rs = rs + "<br>在线消息发送失败!";
					}
				}else if(t.equalsIgnoreCase("Note")){
					if(!todo.sendNode(todoHM)){
						rs = rs + "<br>短信通知失败!";
					}
				}else if(t.equalsIgnoreCase("Mail")){
					if(!todo.sendMail(todoHM)){
						rs = rs + "<br>邮件发送失败!";
					}
				}else if(t.equalsIgnoreCase("RTF")){
					if(!todo.sendRTF(todoHM)){
						rs = rs + "<br>即时通知失败!";
					}
				}
			}
		}
		return rs;
	}

  /**
   * memo/ 代办待办任务转移
   * @param ids  代办ids
   * @param userid  用户id
   * @param identifier 数据库链接配置
   * @return 返回操作结果
   */
	private String movetodoForAgent(String[] ids, String userid, List<String> idlst, String identifier) {		
		// saveMap collects the statements for all handovers, isagent flags and history rows, and
		// is executed once at the end.
		LinkedHashMap<String, Object> saveMap = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, String> agentUser = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> agentID = new LinkedHashMap<String, String>();
		StringBuffer sql = new StringBuffer();
		int n = idlst.size();
		if(n == 0){
			return "指定流程没有有效的代办设置.忽略已有待办转移操作";
		}
		// For n=2 the text goes ",?,?" → "?,?" → " in (?,?" → " in (?,?)", then gets the select
		// prefix and the status filter, so only records still active are used.
		for(int i=0;i<n;i++){
			sql.append(",?");
		}
		sql.deleteCharAt(0);
		if(n == 1){
			sql.insert(0, "=(");
		}else{
			sql.insert(0, " in (");
		}
		sql.append(")");
		sql.insert(0, "select flowid, agentuserid, id,begindate,enddate from TD_HORIZON_Agent where id ");
		sql.append(" and status='1'");
		List agentList = Access.getMultiMap(sql.toString(), idlst);
		if(agentList == null || agentList.size() == 0){
			return "指定流程没有有效的代办设置.忽略已有待办转移操作";
		}
		// The buffer is cleared and reused for the OR'ed modelid clause.
		sql.delete(0, sql.length());
		List<String> flowidlst = new ArrayList<String>();
		String flowid,agentuser,begindate,enddate;
		Map tmpMap;
		int m = agentList.size();//有效代办项列表
		int k = 0;//有效代办转移列表
		for(int i=0; i<m; i++){
			tmpMap = (HashMap)agentList.get(i);
			agentuser = String.valueOf(tmpMap.get("agentuserid"));
			flowid = String.valueOf(tmpMap.get("flowid"));
			begindate = String.valueOf(tmpMap.get("begindate"));
			enddate = String.valueOf(tmpMap.get("enddate"));
			if(agentuser == null || agentuser.length() == 0){
				continue;
			}
			// agentUser and agentID map each flowid to its agent user and record id; a later row
			// for the same flow overwrites an earlier one.
			agentUser.put(flowid, agentuser);
			agentID.put(flowid, String.valueOf(tmpMap.get("id")));
			k++;
			// The last row closes the parenthesis that the prefix inserted below opens, e.g. two
			// flows give "a.modelid=? or a.modelid=? )".
			if(i<m-1){
				sql.append("a.modelid=? or ");
			}else{
				sql.append("a.modelid=? )");
			}
			flowidlst.add(flowid);
		}
		sql.insert(0, "select a.id,a.dataid,a.modelid,b.id as tduserid from TD_HORIZON_Info a,TD_HORIZON_USER b where a.id=b.todoid and b.status='1' and b.isagent='N' and b.userid=? and ( ");
		List<String> params = new ArrayList<String>(flowidlst.size() + 1);
		params.add(userid);
		params.addAll(flowidlst);
		List resultlst = Access.getMultiMap(sql.toString(), params);
		if(resultlst == null || resultlst.size() == 0){
			return "<br>没有待办需要转移";
		}
		int size = resultlst.size();
		HashMap tmpmap;
		String newName,oldName;
		String workid,oldUser,newUser,tdUserid;
		// oldName is looked up once. newName is looked up for each row, because each row's agent
		// comes from its own modelid.
		oldName = StaticFun.getXMLOrg().getUserInfoByID(StaticFun.reUserOrg(userid, StaticVar.UserFix), identifier, null);
		for(int i=0; i<size; i++){
			tmpmap = (HashMap)resultlst.get(i);
			workid = String.valueOf(tmpmap.get("dataid"));
			oldUser = StaticFun.reUserOrg(userid, StaticVar.UserFix);
			newUser = String.valueOf(agentUser.get(String.valueOf(tmpmap.get("modelid"))));
			newUser = StaticFun.reUserOrg(newUser, StaticVar.UserFix);
			newName = StaticFun.getXMLOrg().getUserInfoByID(StaticFun.reUserOrg(newUser, StaticVar.UserFix), identifier, null);
			tdUserid = String.valueOf(tmpmap.get("tduserid"));
			/* 实体类，填充数据手段及事务的SQL组装 begin */
			XMLDBHandover xHandover = new XMLDBHandover();
			xHandover.setId(StaticFun.getXMLAccess().getUNID());
			xHandover.setWorkid(workid);
			xHandover.setOlduser(oldUser);
			xHandover.setNewuser(newUser);
			xHandover.setPreservepermissions("2");
			xHandover.setStatus("0");
			xHandover.getSQL(saveMap);
			/* 更新TD_HORIZON_USER的isagent字段 */
			updateTdUser(saveMap, tdUserid);
			/**
			 * 增加历史记录
			 */
			makeHistory(saveMap, workid, oldUser, "设置代办时,移交待办(" + oldName + "->" + newName + ")", null);
			/* 实体类，填充数据手段及事务的SQL组装  end */
		}	
		// On failure the result is the StaticVar WF_00170 message; on success it is an empty
		// string.
		boolean result = StaticFun.getXMLAccess().executeMultiUpdate(saveMap,null);
		if(!result){
			return StaticVar.getInstance().WF_00170();
		}
		return "";
	}

	/**
	 * memo/ 获取处理人的代办人
	 * @param userid 用户ID
	 * @return  追加了代办人的用户串，无代办时末尾追加"~"
	 */
	public String getAgentUser(String userid, String flowid, String workid, boolean issave, String identifier) {
		// An empty userid, a database identifier the config rejects, or no usable ids all return
		// "~", the mark for "no agent".
		if(userid.length() == 0){
			return "~";
		}
		String sql = "";
		String drivername = "";
		try{
			drivername = DBConfigInfoHelper.getDatabaseType(identifier);
		}catch(InvalidIdentifierException e){
			return "~";
		}
		// Each branch keeps records with Status '1' for this flow whose begindate..enddate range
		// covers today, or that have no dates. Oracle and DB2 test the dates for NULL, MySQL and
		// SQL Server for empty strings. The text ends in "and " so the userid condition can
		// follow.
		if ("ORACLE".equalsIgnoreCase(drivername)) {//oracle
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((to_date(begindate, 'yyyy-mm-dd')<=to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-mm-dd') and to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-mm-dd')<=to_date(enddate, 'yyyy-mm-dd')) OR (begindate IS NULL and enddate is null)) and flowID=? and ";
		}else if ("MySQL".equalsIgnoreCase(drivername)) {//mysql
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((CURDATE()>=begindate and  CURDATE()<=enddate) OR (begindate='' and enddate='')) and flowID=? and ";
		}else if ("SQLSERVER".equalsIgnoreCase(drivername)) {//sqlserver
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((begindate<=CONVERT(varchar(20), GETDATE(), 23) and CONVERT(varchar(20), GETDATE(), 23)<=enddate) OR (begindate='' and enddate='')) and flowID=? and ";
		}else if ("DB2".equalsIgnoreCase(drivername)) {//db2
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and (to_date(begindate,'yyyy-MM-dd')<=to_date(char(current date),'yyyy-MM-dd')and to_date(char(current date),'yyyy-MM-dd')<=to_date(enddate,'yyyy-MM-dd') OR (begindate IS NULL and enddate is null)) and flowID=? and ";
		}
		List<String> params = new ArrayList<String>();
		params.add(flowid);
		StringBuffer sb = new StringBuffer();
		String userids[] = StaticFun.subUserOrg(userid, StaticVar.UserFix).split("\\|");
		int k = 0;
		int n = userids.length;
		// Blank ids are skipped, and k counts the placeholders added. One id gives "userid=?", and
		// several give "userid in (?,?,...)".
		for(int i=0;i<n;i++){
			if(userids[i].trim().length() > 0){
				if(k > 0){
					sb.append(",");
				}
				sb.append("?");
				params.add(userids[i]);
				k++;
			}
		}
		if(k == 0){
			return "~";
		}else if(k == 1){
			sb.insert(0, sql + "  userid=");
		}else if(k > 1){
			sb.insert(0, sql + " userid in (");
			sb.append(")");
		}
		List result = Access.getMultiList(sb.toString(), params, identifier);
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
		List tmpLst;
		int n1 = result.size();
		for(int i=0;i<n1;i++){
			tmpLst = (List)result.get(i);
			// Keys and values get the UserFix prefix and "_" so they match the ids inside userid;
			// when a user has several rows, the last row's agent wins.
			resultMap.put(StaticVar.UserFix +"_"+ tmpLst.get(0), StaticVar.UserFix +"_"+ tmpLst.get(1));
		}
		k = 0;
		String fieldName,agentID;
		Iterator<String> it = resultMap.keySet().iterator();
		while (it.hasNext()){
			fieldName = it.next();
			agentID = StaticFun.getValueFromHashMapByName(resultMap, fieldName);
			if(agentID.length() > 0){
				// Only a whole "|"-separated id is replaced, not one inside a longer id. Example,
				// with UserFix written as P: input "P_1|P_12" with agent 9 for user 1 gives
				// "P_1~P_9|P_12".
				userid = userid.replaceAll("(?<![^|])" + fieldName + "(?![^|])", fieldName + "~" + agentID);
				k++;
			}
		}
		// "~" is appended only when no agent was applied, e.g. input "P_1" with no agent rows
		// returns "P_1~".
		if(k == 0){
			userid = userid + "~";
		}
		return userid;
	}
	
	
	//增加历史明细
	private static void makeHistory(LinkedHashMap saveMap, String workid, String oldUser, String memo, String identifier) {
		// Builds a HandoverWork history entry for workid and oldUser with the given memo, leaving
		// the other fields empty and using identifier as both the flow and data identifier.
		// saveMap is handed to saveHistory, and movetodoForAgent executes that map afterwards.
		LinkedHashMap dataMap=new LinkedHashMap();
		dataMap.put("curSetDoUser","");
		dataMap.put("userid",oldUser);
		dataMap.put("Memo",memo);
		dataMap.put("flowid","");
		dataMap.put("flowname","");
		dataMap.put("workid",workid);
		dataMap.put("curNodeid","");
		dataMap.put("curNodename","");
		dataMap.put("username","");
		dataMap.put("Action","HandoverWork");
		dataMap.put("comments","");
		dataMap.put("sxComments", "");
		dataMap.put("title","");
		dataMap.put("nowtime","");
		dataMap.put("dotime", "");
		dataMap.put("limitTime","");
		dataMap.put("flowIndentifier",identifier);
		dataMap.put("dataIndentifier",identifier);
		dataMap.put("version","");
		StaticFun.getXMLHistoryInterface().saveHistory(saveMap, saveMap, dataMap);
	}
	
	/** 更新TD_HORIZON_USER的isagent字段
	 * @param saveMap
	 * @param tdUserId
	 */
	public static void updateTdUser(Map saveMap, String tdUserId) {
		String sql = "update td_horizon_user t set t.isagent='Y' where t.id=?";
		List<String> params = new ArrayList<String>();
		params.add(tdUserId);
		if (saveMap.get(sql) == null) {
			// 没有相同的数据库操作类
			List<Object> lstcondition = new ArrayList<Object>();
			lstcondition.add(params);
			saveMap.put(sql, lstcondition);
		} else {
			// 有相同的数据库操作类
			List<Object> lstcondition = (List<Object>) saveMap.get(sql);
			lstcondition.add(params);
			saveMap.put(sql, lstcondition);
		}
	}
}
