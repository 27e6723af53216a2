package com.evtetec.todo;

import com.evtetec.db.Access;
import com.evtetec.util.DateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TodoMsg
{
  /**
   * Used only by the delete-all path and the status-change path to log the SQL they run.
   */
  private static Logger logger = Logger.getLogger(TodoMsg.class);

  public TodoMsg()
  {
  }

  
  /**
   * The four send methods differ only in the type code they pass: "1" here, then "2", "3" and "6".
   */
  public static boolean sendTodo(LinkedHashMap lhm)
  {
    return TodoMsgUtil.sendTodo(lhm,"1");
  }
  
  
  public static boolean sendRead(LinkedHashMap lhm)
  {
    return TodoMsgUtil.sendTodo(lhm,"2");      
  }
  
  
  public static boolean sendDone(LinkedHashMap lhm)
  {
    return TodoMsgUtil.sendTodo(lhm,"3");      
  }

  
  public static boolean sendFlowRead(LinkedHashMap lhm)
  {
    return TodoMsgUtil.sendTodo(lhm,"6");      
  }
  
  /**
   * Returns false without touching the database when dataId or userId is null; otherwise returns
   * Access's result for the batched updates.
   */
  public static boolean setTodoDone(String dataId,String userId,boolean isAgent,String dbIdentifier ){
	  if(dataId!=null && userId!=null){
		    String whereStr="";
		    LinkedHashMap paraLmp = new LinkedHashMap(2); 
			List lstConditions = new ArrayList();
			// Parameter order must follow the placeholders: donetime, then dataid, then one value
			// per user for the userid clause.
			lstConditions.add(DateUtil.getNow());
			lstConditions.add(dataId);
		    if(userId!=null){
		    	// For "u1~u2" the list becomes [now, dataId, u1, u2] and whereStr is " and userid
		    	// in(?,?)"; a plain "u1" gives " and userid =?".
		    	if(userId.indexOf("~")>-1){
		    		String tempStr="";
		    		String[] strs=userId.split("~");
		    		for(int i=0;i<strs.length;i++){
		    			lstConditions.add(strs[i]);
		    			tempStr+="?";
		    			if(i<strs.length-1){
		    				tempStr+=",";
		    			}else{
		    				// Runs once, on the last split part, and only when exactly two users
		    				// are given; the first is taken as the principal and the second as the
		    				// agent user.
		    				if(isAgent && strs.length==2){
		    					//写代办的代理记录的历史表
		    					String agentHistorySql="select ta.id,ta.flowid,t.id as dataid from td_horizon_agent ta,tw_horizon_instance t where t.flowid=ta.flowid and t.id=? and ta.userid=? and ta.agentuserid=? and ta.status='1'";
		    					List agentParams = new ArrayList();
		    					agentParams.add(dataId);
		    					agentParams.add(strs[0]);
		    					agentParams.add(strs[1]);
		    					// Looks up an active ('1') agent record for this instance's flow;
		    					// when none is found, no history row is written.
		    					Map map = Access.getSingleMap(agentHistorySql,agentParams,dbIdentifier);
		    					if(map!=null && !map.isEmpty()){
		    						String insertAgentHis="insert into td_horizon_agent_history(id,savetime,objectid,workid,flowid) values(?,?,?,?,?)";
		    						List agentHisLstConditions = new ArrayList();
		    						agentHisLstConditions.add(Access.getUUID());
		    						agentHisLstConditions.add(DateUtil.getNow());
		    						agentHisLstConditions.add(map.get("id"));
		    						agentHisLstConditions.add(map.get("dataid"));
		    						agentHisLstConditions.add(map.get("flowid"));
		    						// Put into the map before both updates, so the history insert
		    						// comes first in the batch.
		    						paraLmp.put(insertAgentHis,agentHisLstConditions);
		    					}
		    					
		    				}
		    			}
		    		}
		    		
		    		whereStr=" and userid in("+tempStr+")";
		    	}else{
		    		whereStr = " and userid =?";
		    		lstConditions.add(userId);
		    	}
		    }
		    
		    String todoSql = "update TD_HORIZON_User set status = '3',donetime = ? where status='1' and dataid = ?"+whereStr;
		    String readSql = "update TD_HORIZON_User set status = '4',donetime = ? where (status='2' or status='6') and dataid = ?"+whereStr;
			// Both updates share one parameter list, which works because they have identical
			// placeholders in the same order.
			paraLmp.put(todoSql,lstConditions);
			paraLmp.put(readSql,lstConditions);
			return Access.executeUpdate(paraLmp,dbIdentifier);
	  }else{
		  return false;
	  }
  }
  
  /**
   * Same as the four-argument setTodoDone but limited to one trackid; trackid must be third in the
   * list to match "and trackid=?" in both statements.
   */
  public static boolean setTodoDone(String dataId,String trackid,String userId,boolean isAgent,String dbIdentifier ){
	  if(dataId!=null && userId!=null){
		    String whereStr="";
		    LinkedHashMap paraLmp = new LinkedHashMap(2); 
			List lstConditions = new ArrayList();
			lstConditions.add(DateUtil.getNow());
			lstConditions.add(dataId);
			lstConditions.add(trackid);
		    if(userId!=null){
		    	if(userId.indexOf("~")>-1){
		    		String tempStr="";
		    		String[] strs=userId.split("~");
		    		for(int i=0;i<strs.length;i++){
		    			lstConditions.add(strs[i]);
		    			tempStr+="?";
		    			if(i<strs.length-1){
		    				tempStr+=",";
		    			}else{
		    				if(isAgent && strs.length==2){
		    					//写代办的代理记录的历史表
		    					String agentHistorySql="select ta.id,ta.flowid,t.id as dataid from td_horizon_agent ta,tw_horizon_instance t where t.flowid=ta.flowid and t.id=? and ta.userid=? and ta.agentuserid=? and ta.status='1'";
		    					List agentParams = new ArrayList();
		    					agentParams.add(dataId);
		    					agentParams.add(strs[0]);
		    					agentParams.add(strs[1]);
		    					Map map = Access.getSingleMap(agentHistorySql,agentParams,dbIdentifier);
		    					if(map!=null && !map.isEmpty()){
		    						String insertAgentHis="insert into td_horizon_agent_history(id,savetime,objectid,workid,flowid) values(?,?,?,?,?)";
		    						List agentHisLstConditions = new ArrayList();
		    						agentHisLstConditions.add(Access.getUUID());
		    						agentHisLstConditions.add(DateUtil.getNow());
		    						agentHisLstConditions.add(map.get("id"));
		    						agentHisLstConditions.add(map.get("dataid"));
		    						agentHisLstConditions.add(map.get("flowid"));
		    						paraLmp.put(insertAgentHis,agentHisLstConditions);
		    					}
		    					
		    				}
		    			}
		    		}
		    		
		    		whereStr=" and userid in("+tempStr+")";
		    	}else{
		    		whereStr = " and userid =?";
		    		lstConditions.add(userId);
		    	}
		    }
		    
		    String todoSql = "update TD_HORIZON_User set status = '3',donetime = ? where status='1' and dataid = ? and trackid=?"+whereStr;
		    String readSql = "update TD_HORIZON_User set status = '4',donetime = ? where (status='2' or status='6') and dataid = ? and trackid=?"+whereStr;
			paraLmp.put(todoSql,lstConditions);
			paraLmp.put(readSql,lstConditions);
			return Access.executeUpdate(paraLmp,dbIdentifier);
	  }else{
		  return false;
	  }
  }

  public static boolean setTodoRead(String todoId,String userId,String dbIdentifier ){
    if(todoId!=null && userId!=null){
    	 List lstConditions = new ArrayList();
		 lstConditions.add(DateUtil.getNow());
		 lstConditions.add(todoId);
		 lstConditions.add(todoId);
		 String whereStr="";
		 if(userId!=null){
		    	if(userId.indexOf("~")>-1){
		    		String tempStr="";
		    		String[] strs=userId.split("~");
		    		for(int i=0;i<strs.length;i++){
		    			lstConditions.add(strs[i]);
		    			tempStr+="?";
		    			if(i<strs.length-1){
		    				tempStr+=",";
		    			}
		    		}
		    		whereStr=" and userid in("+tempStr+")";
		    	}else{
		    		whereStr = " and userid =?";
		    		lstConditions.add(userId);
		    	}
		 }
		String readSql = "update TD_HORIZON_User set status = '4',donetime = ? where (status='2' or status='6') and (todoid = ? or dataid=?)"+whereStr;	
		LinkedHashMap paraLmp = new LinkedHashMap(2); 
		paraLmp.put(readSql,lstConditions);
		return Access.executeUpdate(paraLmp,dbIdentifier);
		
    }else{
    	return false;
    }
  }
  
  /**
   * Builds and runs the same single statement as setTodoRead, with the same parameter order and
   * the same null handling.
   */
  public static boolean setTodoReaded(String todoId, String userId,String dbIdentifier)
  {
    if (todoId != null && userId != null){
      List lstConditions = new ArrayList();
      lstConditions.add(DateUtil.getNow());
      lstConditions.add(todoId);
      lstConditions.add(todoId);
      String whereStr="";
      if(userId!=null){
		   	if(userId.indexOf("~")>-1){
		   		String tempStr="";
		   		String[] strs=userId.split("~");
		   		for(int i=0;i<strs.length;i++){
		   			lstConditions.add(strs[i]);
		   			tempStr+="?";
		   			if(i<strs.length-1){
		   			tempStr+=",";
		   		 }
		   	}
		   		whereStr=" and userid in("+tempStr+")";
		   }else{
		   	    whereStr = " and userid =?";
		   		lstConditions.add(userId);
		   	}
      }
      String readSql = "update TD_HORIZON_User set status = '4',donetime = ? where (status='2' or status='6') and (todoid = ? or dataid=?)"+whereStr;
      
      LinkedHashMap paraLmp = new LinkedHashMap(2);

      paraLmp.put(readSql, lstConditions);
      return Access.executeUpdate(paraLmp,dbIdentifier);
    }else
    {
      return false;
    }
  }
  
  /**
   * An empty status sets status '5' on every row of this dataId for the given users, whatever
   * their current status.
   */
  public static boolean cancelToDoMsg(String dataId, String userId,String dbIdentifier)
  {
    return delToDoMsg(dataId,userId,"",dbIdentifier);
  }
  
 /**
  * Status selects the case: null sets '5' on all status-'1' rows of dataId for every user; ""
  * applies no status filter; any other value limits the change to rows currently in that status.
  */
 public static boolean delToDoMsg(String dataId,String userId,String status,String dbIdentifier)
  {
    if (status==null) return delToDoMsgAll(dataId,dbIdentifier);
    // Checked after the null-status branch, so a null userId with a null status still updates rows
    // for all users.
    if (dataId==null || userId==null) return false;
    String sql = "";
    List lstConditions = new ArrayList();
    lstConditions.add(dataId);
    if (userId.indexOf("|")>-1)
    {
      String tempStr = "";
      // The bar is escaped because String.split takes a regular expression, where an unescaped "|"
      // would split between every character.
      String[] strs = userId.split("\\|");
      for (int i=0;i<strs.length;i++)
      {
        lstConditions.add(strs[i]);
        tempStr += "?";
        if (i<strs.length-1) tempStr+=",";
      }
      sql = "update TD_HORIZON_User set status = '5' where dataid = ? and userid in(" + tempStr +")";
    }
    else
    {
      sql = "update TD_HORIZON_User set status = '5' where dataid = ? and userid = ?";
      lstConditions.add(userId);
    }
    if (status!= null && !status.equals(""))
    {
      sql+=" and status = ?";
      lstConditions.add(status);
    }
    LinkedHashMap paraLmp = new LinkedHashMap(1);
    paraLmp.put(sql,lstConditions);
    return Access.executeUpdate(paraLmp,dbIdentifier);
  }

  /**
   * Uses the single-statement overload of Access.executeUpdate, so no map is needed.
   */
  private static boolean delToDoMsgAll(String dataId,String dbIdentifier)
  {
    String sql = "update TD_HORIZON_User set status = '5' where dataid = ? and status = '1'";
    List lstConditions = new ArrayList(1);
    lstConditions.add(dataId);
    logger.debug("**********改待办为删除***********************");
    logger.debug(sql);
    return Access.executeUpdate(sql,lstConditions,dbIdentifier);
  }


  /**
   * Restores rows that were set to '5' for this dataId as '6'.
   */
  public static boolean changeTodo_Read(String dataID, String userId,String dbIdentifier)
  {
    return changeTodoReadStatus(dataID, userId,"5", "6",dbIdentifier);
  }
  
  /**
   * A null userId leaves out the user filter, so every user's row for dataId in oldStatus changes.
   */
  public static boolean changeTodoReadStatus(String dataId, String userId, String oldStatus, String newStatus,String dbIdentifier)
  {
    String sql = "update TD_HORIZON_User set status = ? where dataid = ? and status = ?";
    List lstConditions = new ArrayList();
    // newStatus goes first because the SET placeholder comes before the WHERE placeholders; for
    // example, ("d1", "a|b", "5", "6") gives [6, d1, 5, a, b].
    lstConditions.add(newStatus);
    lstConditions.add(dataId);
    lstConditions.add(oldStatus);
    if (userId!=null)
    {
      if (userId.indexOf("|")>-1)
      {
        String tempStr = "";
        String[] strs = userId.split("\\|");
        for (int i=0;i<strs.length;i++)
        {
          lstConditions.add(strs[i]);
          tempStr += "?";
          if (i<strs.length-1) tempStr+=",";
        }
        sql+=" and userid in(" + tempStr +")";
      }
      else
      {
        sql+=" and userid = ?";
        lstConditions.add(userId);
      }
    }
    logger.debug("**********改删除为读***********************");
    logger.debug(sql);
    return Access.executeUpdate(sql,lstConditions,dbIdentifier);
  }

  public static List getUserToDoList(String dataId, String userId,String dbIdentifier)
  {
    if (dataId==null || userId==null) return null;
    String sql = "select * from v_hzdrp_sys_todo where dataid =? and realuserid = ? order by sendtime desc";
    List lstConditions = new ArrayList(2);
    lstConditions.add(dataId);
    lstConditions.add(userId);
    return Access.getMultiObject(sql,lstConditions,Todo.class,dbIdentifier);
  }
  
  /**
   * Reads sendtime from the info row joined to this user's status-'1' row for dataId; returns null
   * when the arguments are null or no row matches.
   */
  public static String getTodoReceiveTime(String dataId,String userId,String dbIdentifier){
	  if(dataId!=null && userId!=null){
		  String sql="select a.sendtime "+" from TD_HORIZON_Info a,TD_HORIZON_User b "
	              +" where b.TODOID = a.ID and b.STATUS='1' and b.DATAID=? and b.userid=?";
	      ArrayList para =new ArrayList(2);
	      para.add(dataId);
	      para.add(userId);
	      List timeList = Access.getSingleList(sql, para,dbIdentifier);
	      if(timeList!=null && timeList.size()>0){
	    	  // Only the first value is returned when more than one row matches; it is cast to
	    	  // String.
	    	  return (String)timeList.get(0);
	      }else {
	    	  return null;
	      }
		  
	  }else{
		  return null;
	  }
  }
  
  public static boolean setOpenFlag(String todoid, String userid,String dbIdentifier)
  {
    String sql = "update TD_HORIZON_User set openflag = '1' where  todoid = ? and userid=?";
    List lstConditions = new ArrayList();
    lstConditions.add(todoid);
    lstConditions.add(userid);
    return Access.executeUpdate(sql,lstConditions,dbIdentifier);
  }
  
  /**
   * True only when a row exists and its openflag is exactly "1"; a missing row or a null flag
   * gives false.
   */
  public static boolean isOpened(String todoid,String userid,String dbIdentifier){
	  String sql = "select openflag from TD_HORIZON_User where  todoid = ? and userid=?";
	  List lstConditions = new ArrayList();
	  lstConditions.add(todoid);
	  lstConditions.add(userid);
	  Map map=Access.getSingleMap(sql,lstConditions,dbIdentifier);
	  if(map!=null && !map.isEmpty()){
		  String openflag=(String)map.get("openflag");
		  if(openflag!=null && openflag.equals("1")){
			  return true;
		  }else{
			  return false;
		  }
	  }else{
		  return false;
	  }
  }
  
}
