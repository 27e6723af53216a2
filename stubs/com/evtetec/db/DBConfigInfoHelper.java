/* 平台替身：数据源配置，读 dbconfig.properties（类路径根，源文件在 stubs/）。 */
package com.evtetec.db;

import com.evtetec.db.xconnection.InvalidIdentifierException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBConfigInfoHelper {

    /** 默认数据源，identifier 为 null 或空串时使用 */
    public static final String DEFAULT_IDENTIFIER = "system";

    private static final Properties config = new Properties();

    static {
        try (InputStream in = DBConfigInfoHelper.class.getResourceAsStream("/dbconfig.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 取数据源的某项配置（type、url、user、password）
     */
    static String getConfig(String identifier, String key) throws InvalidIdentifierException {
        if (identifier == null || identifier.length() == 0) {
            identifier = DEFAULT_IDENTIFIER;
        }
        String value = config.getProperty(identifier + "." + key);
        if (value == null) {
            throw new InvalidIdentifierException(identifier);
        }
        return value;
    }

    public static String getDatabaseType(String identifier) throws InvalidIdentifierException {
        return getConfig(identifier, "type");
    }
}
