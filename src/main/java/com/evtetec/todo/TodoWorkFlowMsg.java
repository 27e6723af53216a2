/*
 * Workflow to-do message type whose sendMsg passes the map to AlertUtil.saveAlert and returns that
 * result.
 */
package com.evtetec.todo;

import com.evtetec.framework.online.AlertUtil;
import com.evtetec.workflow.flowengine.impl.entity.XMLTodo;

import java.util.LinkedHashMap;

/**
 * 待办消息。
 */
public class TodoWorkFlowMsg extends XMLTodo
{
  public TodoWorkFlowMsg()
  {
  }
  public boolean sendMsg(LinkedHashMap lhm)
  {
    return AlertUtil.saveAlert(lhm);
  }
}
