/*
 * Request handlers for handing work items from one user to another and for managing the pending
 * handover records. Each reads its parameters from the current Context, splits the pipe-separated
 * idsList, and either passes work ids to XMLWork or runs parameterised SQL through Access against
 * the tenant's data source. Every handler returns "success" or "error" and, on success, sets the
 * request attribute "type" to "handwork".
 */
package com.evtetec.todo.handwork;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HandWorkAction {

    /**
     * Data-source identifier used when the context carries no tenant code.
     */
    public static final String DEFAULT_IDENTIFIER = "system";
    
    /**
     * 获取默认identifier
     * @param context
     * @return: java.lang.String
     */
    private String getDefaultIdentifier(Context context) {
        String identifier = context.getTenantCode();
        // isEmpty treats both null and "" as missing, so either falls back to "system".
        if(StringUtils.isEmpty(identifier)) {
            identifier = DEFAULT_IDENTIFIER;
        }
        return  identifier;
    }
		public String handWork()  {
		 	Context context =ContextFactory.getContext();
			try {
			    String identifier = getDefaultIdentifier(context);//租户编码，主要是获取identifier
				String idsList = context.getParameter("idsList");
				String newuserid = context.getParameter("userid");
				String pemession = context.getParameter("pemession");
				String oldUserid = context.getParameter("olduser");
				// Without an explicit old user, the current user is used with a "U_" prefix, e.g.
				// user id 42 gives "U_42".
				oldUserid = (oldUserid != null && !oldUserid.equals(""))? oldUserid : "U_"+context.getUserId();			
				// The pipe is escaped because split takes a regex; "a|b|" yields ["a","b"], since
				// trailing empty strings are dropped.
				String ids[] = idsList.split("\\|");
				ArrayList list = new ArrayList();
				for(int i=0;i<ids.length;i++){
					list.add(ids[i]);
				}
				// Only the exact value "1" keeps the old user's permissions; any other value drops
				// them.
				boolean preservePermissions = pemession.equals("1");
				// Here idsList holds work ids, which are handed over directly without a database
				// lookup.
				String backMsg = XMLWork.HandoverWork(list,oldUserid,newuserid,preservePermissions,identifier);
				context.setMessage("操作已完成！");
				System.out.println(backMsg);
				context.setRequestAttribute("type", "handwork");
				return "success";
			} catch (Exception e) {
				context.setMessage("操作错误，请重试！");
				e.printStackTrace();
				return "error";
			}
		}
		
		public String handFlowWork(){
		 	Context context =ContextFactory.getContext();
			try {
                String identifier = getDefaultIdentifier(context);//租户编码，主要是获取identifier
				
				String idsList = context.getParameter("idsList");
				String newuserid = context.getParameter("userid");
				String pemession = context.getParameter("pemession");
				String oldUserid = context.getParameter("olduser");
				oldUserid = (oldUserid != null && !oldUserid.equals(""))? oldUserid : "U_" + context.getUserId();			
				boolean preservePermissions = pemession.equals("1");
				String ids[] = idsList.split("\\|");
				ArrayList list = new ArrayList();
				String id = "";
				List<String> idPara = new ArrayList<String>();
				// Builds one placeholder per id, e.g. three ids give "?,?,?", with idPara holding
				// the ids in the same order.
				for(int i=0;i<ids.length;i++){
					if(i < ids.length -1){
						id += "?,";
					}else{
						id += "?";
					}
					idPara.add(ids[i]);
				}
				// Selects instances of the given flow definitions in which the old user appears in
				// any of six user columns, leaving out work the old user already has in a pending
				// or successful handover.
				String selectWorkId=" select ti.id  from tw_horizon_instance ti,tw_horizon_flow_def t,tw_horizon_author ta  "
						+"where ti.flowid=t.flowid and t.id in (" +id+") "
						+"and (ti.creator like ? or ti.reader like ? or ti.done like ? or ti.yzreader like ? or ti.yzdone like ? or ta.author like ?) and ta.workid=ti.id"
						+" and ti.id not in ( select t.workid from tw_horizon_handoverwork t where t.olduser=? union select t.workid from tw_horizon_handover_success t where t.olduser=?)";
				// 参数顺序：流程ID列表在前，其后为用户条件
				List<String> listPara = new ArrayList<String>(idPara);
				// Six "%U_42%"-style patterns fill the LIKE placeholders for creator, reader,
				// done, yzreader, yzdone and author, in that order after the flow ids.
				for(int i=0;i<6;i++){
					listPara.add("%"+oldUserid+"%");
				}
				// The last two placeholders are the exact olduser matches in the two subqueries,
				// so this order must follow the query text.
				for(int i=0;i<2;i++){
					listPara.add(oldUserid);
				}
				List workIdList = Access.getMultiMap(selectWorkId, listPara,identifier);
				if(workIdList!=null && !workIdList.isEmpty()){
					for(int i=0;i<workIdList.size();i++){
						Map map = (Map)workIdList.get(i);
						String workId = (String)map.get("id");
						list.add(workId);
					}	
					String backMsg = XMLWork.HandoverWork(list,oldUserid,newuserid,preservePermissions,identifier);
					context.setMessage("操作已完成！");
					System.out.println(backMsg);				
				}else{
					// No matching work means no handover call, but the handler still returns
					// "success".
					context.setMessage("没有要转移的数据！");
				}
				context.setRequestAttribute("type", "handwork");
				return "success";
			} catch (Exception e) {
				context.setMessage("操作错误，请重试！");
				e.printStackTrace();
				return "error";
			}
		}
		
		/**
		 * Here idsList holds handover record ids, which are mapped to their work ids before the
		 * handover is received.
		 */
		public String  receiveWork()  {
			try {
			 	Context context =ContextFactory.getContext();
				String idsList = context.getParameter("idsList");
                String identifier = getDefaultIdentifier(context);//租户编码，主要是获取identifier
				String ids[] = idsList.split("\\|");
				ArrayList list = new ArrayList();
				String id = "";
				List<String> idPara = new ArrayList<String>();
				for(int i=0;i<ids.length;i++){
					if(i < ids.length -1){
						id += "?,";
					}else{
						id += "?";
					}
					idPara.add(ids[i]);
				}
				String selectWorkId=" select workid from tw_horizon_handoverwork where id in ("+id+")";
				List workList = Access.getMultiMap(selectWorkId, idPara,identifier);
				// When no record matches, nothing is received and no message is set, yet the
				// result is still "success".
				if(workList != null && !workList.isEmpty()){
					for(int i=0;i<workList.size();i++){
						Map map = (Map)workList.get(i);
						String workId = (String)map.get("workid");
						list.add(workId);
					}
					String backMsg = XMLWork.receiveHandover(list,identifier);
					context.setMessage("操作已完成！");
					
					System.out.println("backMsg=:"+backMsg);
				}
				context.setRequestAttribute("type", "handwork");
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		
		public String updateHandWorkStatus(){
			try {
			 	Context context =ContextFactory.getContext();
				String idsList = context.getParameter("idsList");
                String identifier = getDefaultIdentifier(context);//租户编码，主要是获取identifier
				String status = context.getParameter("status");
				String ids[] = idsList.split("\\|");
				String id = "";
				List<String> idPara = new ArrayList<String>();
				for(int i=0;i<ids.length;i++){
					if(i < ids.length -1){
						id += "?,";
					}else{
						id += "?";
					}
					idPara.add(ids[i]);
				}
				// A blank or missing status skips the update but still reports completion.
				if(status!=null&&!status.equals("")){
					String updateStatus=" update tw_horizon_handoverwork  set status=? where id in ("+id+")";
					List<String> updatePara = new ArrayList<String>();
					// Status goes first because its placeholder precedes the id list in the
					// statement.
					updatePara.add(status);
					updatePara.addAll(idPara);
					Access.executeUpdate(updateStatus, updatePara,identifier);
				}				
				context.setMessage("操作已完成！");
				context.setRequestAttribute("type", "handwork");
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		
		public String cancelHandWork(){
			try {
			 	Context context =ContextFactory.getContext();
				String idsList = context.getParameter("idsList");
				String identifier = getDefaultIdentifier(context);//租户编码，主要是获取identifier
				String ids[] = idsList.split("\\|");
				String id = "";
				List<String> idPara = new ArrayList<String>();
				for(int i=0;i<ids.length;i++){
					if(i < ids.length -1){
						id += "?,";
					}else{
						id += "?";
					}
					idPara.add(ids[i]);
				}
				// Removes the pending handover records themselves; the work items they refer to
				// are not touched here.
				String deleteSql=" delete from tw_horizon_handoverwork  where id in ("+id+")";
				Access.executeUpdate(deleteSql, idPara,identifier);
				context.setMessage("操作已完成！");
				context.setRequestAttribute("type", "handwork");
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
	}
