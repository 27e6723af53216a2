/*
 * Expires agent (proxy) records for one data source as a scheduled task: each row of
 * td_horizon_agent still marked status '1' whose end date lies before the current time is set to
 * status '0'. The comparison SQL is chosen from the database type reported for the identifier.
 */
package com.evtetec.todo.grdb;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.task.schedule.AbstractEntityTask;
import com.evtetec.util.DateUtil;

import java.util.Date;

public class GrdbTask extends AbstractEntityTask{

	@Override
	protected boolean execute(String identifier) {
		//当前时间
		String nowDate=DateUtil.formatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
		// Default statement, reused for any database type not matched below; the current time is
		// formatted as, for example, "2024-01-31 08:05:09" to match the yyyy-MM-dd HH24:mi:ss
		// mask.
		String updateSql="update td_horizon_agent t set t.status='0' where t.status='1' and to_date(t.enddate,'yyyy-MM-dd HH24:mi:ss')<to_date('"+nowDate+"','yyyy-MM-dd HH24:mi:ss')";
		//根据不同数据库定义不同操作
		String drivername="";
		try {
			drivername =DBConfigInfoHelper.getDatabaseType(identifier);
			if("ORACLE".equalsIgnoreCase(drivername)){
				updateSql="update td_horizon_agent t set t.status='0' where t.status='1' and to_date(t.enddate,'yyyy-MM-dd HH24:mi:ss')<to_date('"+nowDate+"','yyyy-MM-dd HH24:mi:ss')";
			}else if("MySQL".equalsIgnoreCase(drivername)){
				updateSql="update td_horizon_agent t set t.status='0' where t.status='1' and date_format(t.enddate,'%Y-%m-%d %H:%i:%S')<date_format('"+nowDate+"','%Y-%m-%d %H:%i:%S')";
			}else if("SQLSERVER".equalsIgnoreCase(drivername)){
				updateSql="update td_horizon_agent t set t.status='0' where t.status='1' and to_date(t.enddate,'yyyy-MM-dd HH24:mi:ss')<to_date('"+nowDate+"','yyyy-MM-dd HH24:mi:ss')";
			}
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return false;
		}
		// The update's boolean result becomes the task's outcome.
		return Access.executeUpdate(updateSql, null, identifier);
	}

}
