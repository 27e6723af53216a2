/* 平台替身：流程引擎的通知发送。代阅交给本模块的 TodoMsg；短信、邮件、即时消息是平台外的投递服务，这里只打印一行。 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.todo.TodoMsg;

import java.util.LinkedHashMap;

public class XMLTodo {

    public boolean sendRead(LinkedHashMap lhm) {
        return TodoMsg.sendRead(lhm);
    }

    public boolean sendNode(LinkedHashMap lhm) {
        return print("短信", lhm);
    }

    public boolean sendMail(LinkedHashMap lhm) {
        return print("邮件", lhm);
    }

    public boolean sendRTF(LinkedHashMap lhm) {
        return print("即时消息", lhm);
    }

    private boolean print(String channel, LinkedHashMap lhm) {
        System.out.println(channel + " -> " + lhm.get("USERID") + ": " + lhm.get("TITLE"));
        return true;
    }
}
