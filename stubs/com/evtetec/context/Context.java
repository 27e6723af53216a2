/* 平台替身：Web 动作的请求上下文。宿主设置用户、租户和请求参数，动作读取参数并留下消息。 */
package com.evtetec.context;

import java.util.HashMap;
import java.util.Map;

public class Context {

    private String userId;

    private String tenantCode;

    private String message;

    private Map<String, String> parameters = new HashMap<String, String>();

    private Map<String, Object> requestAttributes = new HashMap<String, Object>();

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getRequestAttribute(String name) {
        return requestAttributes.get(name);
    }

    public void setRequestAttribute(String name, Object value) {
        requestAttributes.put(name, value);
    }
}
