/* 平台替身：数据源标识无效时的异常。 */
package com.evtetec.db.xconnection;

public class InvalidIdentifierException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidIdentifierException(String identifier) {
        super("无效的数据源: " + identifier);
    }
}
