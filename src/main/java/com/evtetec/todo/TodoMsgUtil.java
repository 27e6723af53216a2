package com.evtetec.todo;

import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.tenant.HzTenant;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.DateUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.Tools;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TodoMsgUtil {
	private static Logger logger = Logger.getLogger(TodoMsgUtil.class);
	/** 待办数据中的键 * */

	private static final String title = "TITLE";
	private static final String senduserid = "SENDUSERID";
	private static final String sendusername = "SENDUSERNAME";
	private static final String senduserdeptname = "SENDUSERDEPTNAME";
	private static final String sendtime = "SENDTIME";
	private static final String url = "URL";
	private static final String userid = "USERID";
	private static final String dataid = "DATAID";
	private static final String trackid = "TRACKID";
	private static final String modelname = "MODELNAME";
	private static final String modelid = "MODELID";
	private static final String importance = "IMPORTANCE";
	private static final String timelimit = "TIMELIMIT";
	private static final String SENDTENANT = "SENDTENANT";

	private static final String ADD_TODO = "insert into TD_HORIZON_Info(id,title,senduserid,sendtime,url,userid,todotype,modelname,modelid"
			+ ",importance,timelimit,sendusername,senduserdeptname,dataid,trackid,issendsuccess,tenantname"
			+ ",tenantcode,tenanturi,tenantrootpath,tenantdomain,fromtenantcode,serveruri,sendtoother)"
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private static final String ADD_TODO_USER = "insert into TD_HORIZON_User(id, todoid, dataid"
			+ ",trackid, userid, status) values(?,?,?,?,?,?)";

	/**
	 * Shared organization lookup used by getUserFromOrg for the user, department, role, group and
	 * position queries.
	 */
	private static final OrganizationCommonSelectInterface orgSelect = OrganizationCommonFactory.getOrgSelectInstance();

	/**
	 * 根据传来的待办userid获取组织结构下边的userid
	 * 
	 * @param todoUserid
	 *            需要发待办的userid
	 * @return 组织结构下边获取的所有人（包括传来的真实人）
	 */
	private static String getUserFromOrg(String todoUserid,
			String identifier) {
		// Blank input yields an empty string rather than null, so callers can append or split the
		// result directly.
		if (todoUserid == null || "".equals(todoUserid)) {
			return "";
		}
		StringBuffer temp = new StringBuffer();
		// When the number of pipe-separated ids returned equals the number given, every input was
		// taken as a user and the result is returned at once; for example "a|b" resolving to "a|b"
		// skips all other lookups.
		String userIds = orgSelect.getAllUserFromUser(todoUserid, identifier);
		// The buffer is seeded with the user result so the merges below skip ids already found
		// there.
		temp.append(userIds);
		if (userIds != null && !"".equals(userIds)
				&& todoUserid.split("\\|").length == userIds.split("\\|").length) {
			return userIds;
		}
		// 根据部门获取人
		String useridsByDept = orgSelect.getAllUserFromDept(todoUserid, "",
				identifier);
		// 根据角色获取人
		String useridsByRole = orgSelect.getAllUserFromRole(todoUserid,
				identifier);
		// 根据组织获取人
		String useridsByGroup = orgSelect.getAllUserFromGroup(todoUserid,
				identifier);
		// 根据职位获取人
		List<Map> useridsByPosition = orgSelect.getUsersByPositionIDs(
				todoUserid.split("\\|"), identifier);
		// 合成一个userids字符串
		if (useridsByDept != null && !"".equals(useridsByDept)) {
			// Department, role and group results carry a "U_" prefix on user ids; it is stripped
			// so the ids compare equal to those already in the buffer.
			useridsByDept = useridsByDept.replaceAll("U_", "");
			for (String id : useridsByDept.split("\\|")) {
				// Presence is tested with indexOf on the whole buffer, so an id that appears
				// anywhere inside it, even within a longer id, counts as already present.
				if (temp.indexOf(id) < 0) {
					temp.append(id);
					temp.append("|");
				}
			}
		}
		if (useridsByRole != null && !"".equals(useridsByRole)) {
			useridsByRole = useridsByRole.replaceAll("U_", "");
			for (String id : useridsByRole.split("\\|")) {
				if (temp.indexOf(id) < 0) {
					temp.append(id);
					temp.append("|");
				}
			}
		}
		if (useridsByGroup != null && !"".equals(useridsByGroup)) {
			useridsByGroup = useridsByGroup.replaceAll("U_", "");
			for (String id : useridsByGroup.split("\\|")) {
				if (temp.indexOf(id) < 0) {
					temp.append(id);
					temp.append("|");
				}
			}
		}
		// Position lookups return maps, and the user id is read from the "id" entry of each one.
		if (useridsByPosition != null) {
			for (Map position : useridsByPosition) {
				if (temp.indexOf((String) position.get("id")) < 0) {
					temp.append(position.get("id"));
					temp.append("|");
				}
			}
		}
		// Merged ids are each followed by "|", so a result built here usually ends with a trailing
		// separator.
		return temp.toString();
	}

	/**
	 * 根据租户code获取租户info
	 * @param tanentcode 接收待办租户code
	 * @param identifier 发送待办所在的租户库
	 * @return map的键name,code,rootpath,uri,domain
	 */
	public static Map getTenantInfoByCode(String tanentcode, String identifier) {
		// Returns null when the receiving tenant is the sender's own data source, and also when no
		// tenant row matches.
		if (tanentcode.equals(identifier)) {
			return null;
		}
		StringBuffer sql = new StringBuffer(11);
		sql.append("select t.tenant_name,t.tenant_code,t.tenant_rootpath,t.tenant_uri,t.tenant_domain ");
		sql.append("from ts_horizon_tenant t where t.tenant_code=? ");
		List<String> params = new ArrayList<String>();
		params.add(tanentcode);
		// The tenant table is read from the sender's data source, named by identifier.
		List resultList = Access.getMultiList(sql.toString(), params, identifier);	
		if (resultList != null && resultList.size() >0) {
			// Only the first matching row is used; columns follow the select order, and null
			// columns become empty strings under the keys name, code, rootpath, uri and domain.
			List thisTanent = (List) resultList.get(0);
			String tenantName = thisTanent.get(0)==null? "":thisTanent.get(0).toString();
			String tenantCode = thisTanent.get(1)==null? "":thisTanent.get(1).toString();
			String rootPath = thisTanent.get(2)==null? "":thisTanent.get(2).toString();
			String uri = thisTanent.get(3)==null? "":thisTanent.get(3).toString();
			String domain = thisTanent.get(4)==null? "":thisTanent.get(4).toString();
			Map<String, String> tenantMap = new HashMap<String, String>();
			tenantMap.put("name", tenantName);
			tenantMap.put("code", tenantCode);
			tenantMap.put("rootpath", rootPath);
			tenantMap.put("uri", uri);
			tenantMap.put("domain", domain);
			return tenantMap;
		}
		return null;
	}

	/**
	 * 发送待办方法
	 * @param todoData 待办数据源
	 * @param todoType 待办类型
	 */
	public static boolean sendTodo(LinkedHashMap todoData, String todoType) {
		// Single row for ADD_TODO; values must be added in the statement's column order, since
		// later code overwrites them by index.
		List todoValues = new ArrayList();// 业务实体：待办
		String todoUserid = (String) todoData.get(userid);// 接收人
		String todoDataid = (String) todoData.get(dataid);// 业务实体ID
		String todoTrackid = (String) todoData.get(trackid);// 流程跟踪ID
		String identifier = (String) todoData.get("IDENTIFIER");
		// One id ties the info row, every user row and the success update together.
		String todoid = Access.getUUID();// 业务待办id
		Date Lastdate = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 时间格式化
		// The deadline defaults to 365 days after SENDTIME; a TIMELIMIT that is empty, "null" or
		// "0" keeps 365, while "30" gives 30 days.
		int limittime = 365;// 持续天数
		String strlimit = (String) todoData.get(timelimit);
		if (StringUtil.hasValue(strlimit) && !"null".equals(strlimit)) {
			limittime = Integer.parseInt(strlimit);
		}
		if (limittime == 0) {
			limittime = 365;
		}
		try {
			// SENDTIME must match yyyy-MM-dd HH:mm:ss. When it is missing or doesn't, Lastdate stays
			// null and the todo is written without a timelimit.
			if (todoData.get(sendtime) != null)
				Lastdate = DateUtil.addDateDay(
					format.parse((String) todoData.get(sendtime)), limittime);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Object sendtenant = todoData.get(SENDTENANT);
		String tenantCode = "";
		if (sendtenant == null) {
			tenantCode = identifier;
		} else {
			String code = sendtenant.toString().toLowerCase();
			if ("null".equals(code)) {
				tenantCode = identifier;
			} else {
				tenantCode = code;
			}
		}

		// REQUESTMAP is optional, and its ProjectURL entry supplies the server URI when present.
		Map requestMap = todoData.get("REQUESTMAP") == null ? new HashMap()
				: (Map) todoData.get("REQUESTMAP");
		String serverUri = (String) requestMap.get("ProjectURL");

		if (!StringUtil.hasValue(serverUri)) {
			// 请求参数中没有服务器路径时，从租户所在服务器配置中查询
			String curServerSql = "select b.server_uri from ts_horizon_tenant a,ts_horizon_server b where a.tenant_server=b.server_code and a.tenant_code=?";
			List curServerParams = new ArrayList(1);
			curServerParams.add(identifier);
			// This query takes no identifier, so it runs on Access's default data source and uses
			// the first server_uri returned.
			List curServerList = Access.getSingleList(curServerSql, curServerParams);
			if (curServerList != null && curServerList.size() > 0) {
				serverUri = (String) curServerList.get(0);
			}
		}

		// Tenant details are looked up for the receiving tenant, not the sender.
		HzTenant tenant = HzTenantInfo.newInstance().tenantsByCode(tenantCode);

		// 租户及服务其他信息赋值
		String tenantName = "";
		String tenantUri = "";
		String tenantRootpath = "";
		String tenantDomain = "";
		String fromTenantCode = "";
		if (tenant != null) {
			tenantName = tenant.getTenantName();
			tenantUri = tenant.getTenantUri();
			tenantRootpath = tenant.getTenantRootpath();
			tenantDomain = tenant.getTenantDomain();
			String tenantServer = tenant.getTenantServer();
			String iscurrent = "1";// 默认当前
			if (StringUtil.hasValue(tenantServer)) {
				iscurrent = HzTenantInfo.newInstance()
						.getIscurrentByServercode(tenantServer);
			}

			// fromtenantcode is the plain identifier when the receiving tenant's server is
			// current, which is also assumed when it has no server code. Otherwise it is
			// identifier@server of the sender's tenant, for example "t1" on server "s2" gives
			// "t1@s2".
			if ("1".equals(iscurrent)) {// 当前服务器，那么fromtenantcode不用加服务地址
				fromTenantCode = identifier;
			} else {
				String fromServer = HzTenantInfo.newInstance()
						.tenantsByCode(identifier).getTenantServer();
				fromTenantCode = identifier + "@" + fromServer;
			}
		} else {// 未找到租户信息
			// With no tenant found, the tenant fields and fromtenantcode stay empty strings in the
			// row.
			System.out.println("...未找到租户信息...待办写回本数据源中...");
		}

		todoValues.add(todoid);
		todoValues.add(todoData.get(title));
		todoValues.add(todoData.get(senduserid));
		todoValues.add(todoData.get(sendtime));
		String urlPara = (String) todoData.get(url);
		// The data source is appended to the link unless it already names one, and "&" assumes a
		// query string exists, so "a.do?id=1" becomes "a.do?id=1&dbIdentifier=t1".
		if (StringUtil.hasValue(urlPara)
				&& urlPara.indexOf("dbIdentifier") < 0) {
			todoValues.add(urlPara + "&dbIdentifier=" + identifier);
		} else {
			todoValues.add(urlPara);
		}
		todoValues.add(todoUserid);
		todoValues.add(todoType);// 待办
		todoValues.add(todoData.get(modelname));
		todoValues.add(todoData.get(modelid));
		todoValues.add(todoData.get(importance));
		// The deadline is stored as text in the same yyyy-MM-dd HH:mm:ss pattern, or null when
		// SENDTIME was missing or unparsable.
		todoValues.add(Lastdate == null ? null : format.format(Lastdate));
		todoValues.add(todoData.get(sendusername));
		todoValues.add(todoData.get(senduserdeptname));
		todoValues.add(todoDataid);
		todoValues.add(todoTrackid);
		// issendsuccess starts as "false", and the update run later in the same batch switches it
		// to 'true'.
		todoValues.add("false");
		todoValues.add(tenantName);
		todoValues.add(tenantCode);
		todoValues.add(tenantUri);
		todoValues.add(tenantRootpath);
		todoValues.add(tenantDomain);
		todoValues.add(fromTenantCode);
		todoValues.add(serverUri);
		// sendtoother is "1" for the write to the receiving tenant; the copy rows get "1" or "0"
		// depending on that write.
		todoValues.add("1");
		List todoValuesList = new ArrayList();
		todoValuesList.add(todoValues);
		// With no recipients the method returns false before anything is written, even though the
		// info row is already built.
		if (todoUserid == null || "".equals(todoUserid)) {
			return false;
		}
		List<List<String>> userValuesList = new ArrayList<List<String>>();
		for (String part : todoUserid.split("\\|")) {// 每个接收人一条记录
			if (part != null && !"".equals(part)) {
				List userValues = new ArrayList();
				userValues.add(Access.getUUID());
				userValues.add(todoid);
				userValues.add(todoDataid);
				userValues.add(todoTrackid);
				userValues.add(part);
				userValues.add(todoType);
				userValuesList.add(userValues);
			}
		}
		String updateTodoSend = "update TD_HORIZON_Info set issendsuccess = 'true' where id = ?";
		List updateParams = new ArrayList(1);
		updateParams.add(todoid);
		// A LinkedHashMap keeps insertion order, so the info insert runs before the user inserts
		// that point at it and before the update that marks it sent; insert values are lists of
		// rows, and the update's value is one parameter list.
		LinkedHashMap sqlMap = new LinkedHashMap(3);
		sqlMap.put(ADD_TODO, todoValuesList);
		sqlMap.put(ADD_TODO_USER, userValuesList);
		sqlMap.put(updateTodoSend, updateParams);
		// An empty SENDTENANT lowercases to "", and that case falls back to the sender's
		// identifier here.
		if ("".equals(tenantCode))
			tenantCode = identifier;
		boolean issuccess = false;
		try{
			// The batch is written to the receiving tenant's data source.
			issuccess = Access.executeMultiUpdate(sqlMap, tenantCode);
		}catch(Exception e){
			e.printStackTrace();
			if (!tenantCode.equals(identifier)
					&& ("1".equals(todoType) || "2".equals(todoType) || "6".equals(todoType))) {
				todoType = "1" + todoType;
				List todoValuesCur = new ArrayList(todoValuesList);
				todoid = Access.getUUID();
				if (todoValuesCur != null && todoValuesCur.size() > 0) {
					List todoValuesRow = (List) todoValuesCur.get(0);
					todoValuesRow.set(0, todoid);
					todoValuesRow.set(6, todoType);
					if (issuccess) {
						todoValuesRow.set(23, "1");
					} else {
						todoValuesRow.set(23, "0");
					}
				}
				List userValuesCur = new ArrayList(userValuesList);
				if (userValuesCur != null && userValuesCur.size() > 0) {
					for (int ii = 0; ii < userValuesCur.size(); ii++) {
						List userValuesRow = (List) userValuesCur.get(ii);
						userValuesRow.set(0, Access.getUUID());
						userValuesRow.set(1, todoid);
						userValuesRow.set(5, todoType);
					}
					
				}
				updateParams = new ArrayList(updateParams);
				updateParams.set(0, todoid);
				sqlMap = new LinkedHashMap(3);
				sqlMap.put(ADD_TODO, todoValuesCur);
				sqlMap.put(ADD_TODO_USER, userValuesCur);
				sqlMap.put(updateTodoSend, updateParams);
				issuccess = Access.executeMultiUpdate(sqlMap, identifier);
			}
		}finally{
			if (!tenantCode.equals(identifier)
					&& ("1".equals(todoType) || "2".equals(todoType) || "6".equals(todoType))) {
				todoType = "1" + todoType;
				List todoValuesCur = new ArrayList(todoValuesList);
				todoid = Access.getUUID();
				if (todoValuesCur != null && todoValuesCur.size() > 0) {
					List todoValuesRow = (List) todoValuesCur.get(0);
					todoValuesRow.set(0, todoid);
					todoValuesRow.set(6, todoType);
					if (issuccess) {
						todoValuesRow.set(23, "1");
					} else {
						todoValuesRow.set(23, "0");
					}
				}
				List userValuesCur = new ArrayList(userValuesList);
				if (userValuesCur != null && userValuesCur.size() > 0) {
					for (int ii = 0; ii < userValuesCur.size(); ii++) {
						List userValuesRow = (List) userValuesCur.get(ii);
						userValuesRow.set(0, Access.getUUID());
						userValuesRow.set(1, todoid);
						userValuesRow.set(5, todoType);
					}
					
				}
				updateParams = new ArrayList(updateParams);
				updateParams.set(0, todoid);
				sqlMap = new LinkedHashMap(3);
				sqlMap.put(ADD_TODO, todoValuesCur);
				sqlMap.put(ADD_TODO_USER, userValuesCur);
				sqlMap.put(updateTodoSend, updateParams);
				issuccess = Access.executeMultiUpdate(sqlMap, identifier);
			}
		}
		// The result is that of the last write attempted: the sender-side copy when one was
		// written, otherwise the write to the receiving tenant.
		return issuccess;
	}

	/**
	 * 根据传来的id（用户、部门、角色、组织）获取所有用户id，已去重
	 */
	public static List getUserIds(String todoUserid, String identifier) {
		// Blank input returns null, the same as input that matches nobody.
		if (todoUserid == null || todoUserid.length() == 0) {
			return null;
		}
		List lstConditions = new ArrayList();
		List result = null;
		// Each pipe segment becomes one bind parameter, and the condition is " =?" for one id or "
		// in (?,?)" for two, reused for all four tables.
		String[] strs = todoUserid.split("\\|");
		String tempStr = "";
		for (int i = 0; i < strs.length; i++) {
			lstConditions.add(strs[i]);
			tempStr = tempStr + ",?";
		}
		tempStr = tempStr.substring(1);
		if (strs.length == 1) {
			tempStr = " =" + tempStr;
		} else {
			tempStr = " in (" + tempStr + ")";
		}
		logger.debug("str===="+strs);
		// The same id list is tried against the user, department, role and group tables, so each
		// id is sorted by whichever table holds it.
		String sql = "select id from TO_HORIZON_USER where id " + tempStr;
		// userList holds rows whose first value is a user id; department, role and group results
		// are merged into it in the same row shape.
		List userList = Access.getMultiList(sql, lstConditions, identifier);
		logger.debug(userList);
		// 查询部门的用户集合
		sql = "select id from TO_HORIZON_dept where id " + tempStr;
		List deptList = Access.getMultiList(sql, lstConditions, identifier);
		if (deptList != null) {
			int len = deptList.size();
			for (int i = 0; i < len; i++) {
				List tmpDept = (List) deptList.get(i);
				String deptId = (String) tmpDept.get(0);
				List userIdsByDeptId = getUserIdsByDeptId(deptId, identifier);
				Tools.getUnion(userList, userIdsByDeptId, false);
			}
		}
		// 查询角色得用户集合
		sql = "select id from TO_HORIZON_ROLE where id  " + tempStr;
		List roleList = Access.getMultiList(sql, lstConditions, identifier);
		if (roleList != null) {
			int len = roleList.size();
			for (int i = 0; i < len; i++) {
				List tmpRole = (List) roleList.get(i);
				String roleId = (String) tmpRole.get(0);
				List userIdsByRoleId = getUserIdsByRoleId(roleId, identifier);
				Tools.getUnion(userList, userIdsByRoleId, false);
			}
		}

		// 查询组织的用户集合
		sql = "select id from TO_HORIZON_Group where id  " + tempStr;
		List groupList = Access.getMultiList(sql, lstConditions, identifier);
		if (groupList != null) {
			int len = groupList.size();
			for (int i = 0; i < len; i++) {
				List tmpGroup = (List) groupList.get(i);
				String groupId = (String) tmpGroup.get(0);
				// The group helper merges directly into userList, including members of all child
				// groups.
				getUserIdsByGroupId(userList, groupId, identifier);
			}
		}
		if (userList == null || userList.isEmpty()) {// 业务参数没找到人。
			return null;
		} else {// 去重处理。
			result = new ArrayList();
			// Rows are flattened to ids, keeping the first occurrence of each in encounter order;
			// contains makes this quadratic in the number of rows.
			String tmpID = (String) ((List) userList.get(0)).get(0);
			result.add(tmpID);
			int n = userList.size();
			for (int i = 1; i < n; i++) {
				tmpID = (String) ((List) userList.get(i)).get(0);
				if (!result.contains(tmpID)) {
					result.add(tmpID);
				}
			}
		}
		return result;
	}

	/**
	 * 根据传来的部门id返回所有人
	 * 
	 * @param deptId
	 *            传来的部门id
	 * @return 部门下的userid||部门下关联的用户userid
	 */
	private static List getUserIdsByDeptId(String deptId, String identifier) {
		if (deptId == null || deptId.length() == 0) {
			return null;
		}
		// The department tree comes from the shared MemoryTree, and the query covers every node
		// that getAllNodes returns for the given department.
		Tree tree = MemoryTree.getInstance().getDeptTree();
		Node node = tree.getNode(deptId);
		List depts = tree.getAllNodes(node);
		String tempStr = "";
		List lstConditions = new ArrayList();
		int len = depts.size();
		for (int i = 0; i < len; i++) {
			Node tmpNode = (Node) depts.get(i);
			lstConditions.add(tmpNode.getId());
			tempStr = tempStr + ",?";
		}
		tempStr = tempStr.substring(1);
		// One node gives an equality test, and several give an in-list with one placeholder each.
		if (lstConditions.size() == 1) {
			tempStr = " =" + tempStr;
		} else {
			tempStr = " in (" + tempStr + ")";
		}
		String sql = "select user_id from TOR_HORIZON_USER_DEPT where dept_id  "
				+ tempStr;
		// Returns rows of user_id, the same shape that getUserIds merges into.
		return Access.getMultiList(sql, lstConditions, identifier);
	}

	/**
	 * 根据传来的用户组userid返回当前用户组下所有用户及所有其孩子组下的用户
	 * 
	 * @param lstUserIds
	 *            已取到的用户id集合，本组及子组的用户并入其中
	 * @param workgroupId
	 *            新传进来的（无论第一次传还是递归自己传入的）
	 */
	private static void getUserIdsByGroupId(List lstUserIds,
			String workgroupId, String identifier) {
		if (workgroupId == null || workgroupId.length() == 0) {
			return;
		}
		// Ids that are blank after trimming end the walk without a query.
		workgroupId = workgroupId.trim();
		if (workgroupId.trim().length() == 0) {
			return;
		}
		String sql = "select user_id from TOR_HORIZON_USER_Group where workgroup_id=?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(workgroupId);
		List lstId = Access.getMultiList(sql, lstConditions, identifier);
		// Members of this group are merged into the caller's list before its child groups are
		// visited.
		Tools.getUnion(lstUserIds, lstId, false);
		// The same parameter list, holding this group's id, now selects the groups whose parent is
		// this group.
		sql = "select id from TO_HORIZON_Group where parent_id=?";
		List sonGroupIds = Access
				.getMultiList(sql, lstConditions, identifier);
		if (sonGroupIds == null || sonGroupIds.size() <= 0) {
			return;
		}
		int len = sonGroupIds.size();
		for (int i = 0; i < len; i++) {
			List sonGroup = (List) sonGroupIds.get(i);
			String sonGroupId = (String) sonGroup.get(0);
			// Walks child groups depth first, so members of every descendant group end up in the
			// same list.
			getUserIdsByGroupId(lstUserIds, sonGroupId, identifier);
		}
	}

	/**
	 * 根据传来的角色roleID获取所有人的人id
	 * 
	 * @param roleId
	 *            角色id
	 * @return 当前角色关联的人员（可能是用户、部门、组织）下所有用户集合
	 */
	private static List getUserIdsByRoleId(String roleId, String identifier) {

		if (roleId == null || roleId.length() == 0) {// 角色id为空
			return null;
		}
		List userIds = new ArrayList();
		// 根据角色获取用户id
		String sql = "select object_id,object_type from TPR_HORIZON_Obj_Role where role_id = ?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(roleId);
		List objects = Access.getMultiList(sql, lstConditions, identifier);// 查询角色相关联的对象
		// A null query result gives an empty list, so callers can merge it without a null check.
		if (objects == null)
			return userIds;
		// 如果objects不为空需处理对象
		int len = objects.size();
		for (int i = 0; i < len; i++) {
			List tmpObject = (List) objects.get(i);
			String objectId = (String) tmpObject.get(0);// 对象id
			String objectType = (String) tmpObject.get(1);// 对象类型
			// User rows are added as they are, with object_id first, which matches the
			// one-id-first shape of the other rows; object types other than U, D and G are
			// ignored.
			if (objectType.equals("U")) {
				userIds.add(tmpObject);
			} else if (objectType.equals("D")) {
				Tools.getUnion(userIds, getUserIdsByDeptId(objectId, identifier), false);
			} else if (objectType.equals("G")) {
				getUserIdsByGroupId(userIds, objectId, identifier);
			}
		}
		return userIds;
	}
	

	/**
	 * 按待办ID获取待办对象
	 * 
	 * @param id
	 *            待办ID
	 * @param identifier
	 *            数据源ID
	 * @return Todo对象
	 */
	public static Todo getTodoURLById(String id, String identifier) {
		String sql = "select * from TD_HORIZON_Info t where id=?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(id);
		return (Todo) Access.getSingleObject(sql, lstConditions, Todo.class,
				identifier);
	}
}
