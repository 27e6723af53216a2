// 启动示例：做平台一方的事，调用本模块。运行：bash stubs/setup-db.sh && mvn -q compile exec:exec
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.todo.*;
import com.evtetec.todo.grdb.*;
import com.evtetec.todo.handwork.HandWorkAction;
import com.evtetec.util.DateUtil;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import java.util.*;

// Web 层：当前请求的上下文，用户 1，租户 system
Context context = new Context();
context.setUserId("1");
context.setTenantCode("system");
ContextFactory.setContext(context);

// 引擎：给用户 1、2 发待办
LinkedHashMap<String, Object> todo = new LinkedHashMap<String, Object>();
todo.put("TITLE", "请审批：采购申请");
todo.put("SENDUSERID", "9");
todo.put("SENDUSERNAME", "张三");
todo.put("SENDTIME", DateUtil.getNow());
todo.put("URL", "/workflow/open.do?workid=w1");
todo.put("USERID", "1|2");
todo.put("DATAID", "w1");
todo.put("TRACKID", "k1");
todo.put("MODELID", "f1");
todo.put("MODELNAME", "采购");
todo.put("TIMELIMIT", "7");
todo.put("IDENTIFIER", "system");
System.out.println("TodoMsg.sendTodo: " + TodoMsg.sendTodo(todo));

// 用户 1 的待办列表
for (Object o : TodoAction.getUserToDoList("1", 10, "system")) {
    Todo t = (Todo) o;
    System.out.println("待办: " + t.getTitle() + " | " + t.getSendtime() + " | 期限 " + t.getTimelimit() + " | " + t.getUrl());
}

// Web 层：把工作 w1 移交给用户 2，保留原权限
context.setParameter("idsList", "w1");
context.setParameter("userid", "U_2");
context.setParameter("pemession", "1");
System.out.println("HandWorkAction.handWork: " + new HandWorkAction().handWork() + ", " + context.getMessage());

// 引擎：向组织类要处理人的代办人
System.out.println("getAgentUser: " + StaticFun.getXMLOrg().getAgentUser("U_1|U_2", "f1", "w1", "", false, "system"));

// 调度器：对数据源 system 运行 GrdbTask
System.out.println("GrdbTask: " + new GrdbTask().run("system"));
