/* 平台替身：数据库访问。按 identifier 取数据源（dbconfig.properties），JDBC 执行 SQL。 */
package com.evtetec.db;

import com.evtetec.db.xconnection.InvalidIdentifierException;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class Access {

    private static Logger logger = Logger.getLogger(Access.class);

    /**
     * 新的32位主键
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 数据源连接；未配置的数据源抛出非受检异常
     */
    private static Connection getConnection(String identifier) throws SQLException {
        try {
            return DriverManager.getConnection(DBConfigInfoHelper.getConfig(identifier, "url"),
                    DBConfigInfoHelper.getConfig(identifier, "user"),
                    DBConfigInfoHelper.getConfig(identifier, "password"));
        } catch (InvalidIdentifierException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static void setParams(PreparedStatement ps, List params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    /**
     * 查询：type 为 ArrayList 时每行是字符串列表，为 HashMap 时每行以小写列名为键，否则按 set列名 方法填充的对象
     */
    private static List query(String sql, List params, String identifier, Class type) {
        Connection conn = null;
        try {
            conn = getConnection(identifier);
            PreparedStatement ps = conn.prepareStatement(sql);
            setParams(ps, params);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            List rows = new ArrayList();
            while (rs.next()) {
                if (type == ArrayList.class) {
                    List<String> row = new ArrayList<String>(n);
                    for (int i = 1; i <= n; i++) {
                        row.add(rs.getString(i));
                    }
                    rows.add(row);
                } else if (type == HashMap.class) {
                    Map<String, String> row = new HashMap<String, String>();
                    for (int i = 1; i <= n; i++) {
                        row.put(md.getColumnLabel(i).toLowerCase(), rs.getString(i));
                    }
                    rows.add(row);
                } else {
                    Object bean = type.newInstance();
                    for (int i = 1; i <= n; i++) {
                        for (Method m : type.getMethods()) {
                            if (m.getName().equalsIgnoreCase("set" + md.getColumnLabel(i))
                                    && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class) {
                                m.invoke(bean, rs.getString(i));
                            }
                        }
                    }
                    rows.add(bean);
                }
            }
            return rows;
        } catch (SQLException e) {
            logger.error(sql, e);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            close(conn);
        }
    }

    private static void close(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                logger.warn(e);
            }
        }
    }

    private static Object first(List rows, Object none) {
        if (rows == null) {
            return null;
        }
        return rows.isEmpty() ? none : rows.get(0);
    }

    public static List getMultiList(String sql, List params) {
        return getMultiList(sql, params, null);
    }

    public static List getMultiList(String sql, List params, String identifier) {
        return query(sql, params, identifier, ArrayList.class);
    }

    public static List getSingleList(String sql, List params) {
        return getSingleList(sql, params, null);
    }

    public static List getSingleList(String sql, List params, String identifier) {
        return (List) first(query(sql, params, identifier, ArrayList.class), new ArrayList());
    }

    public static List getMultiMap(String sql, List params) {
        return getMultiMap(sql, params, null);
    }

    public static List getMultiMap(String sql, List params, String identifier) {
        return query(sql, params, identifier, HashMap.class);
    }

    public static Map getSingleMap(String sql, List params, String identifier) {
        return (Map) first(query(sql, params, identifier, HashMap.class), new HashMap());
    }

    public static List getMultiObject(String sql, List params, Class type, String identifier) {
        return query(sql, params, identifier, type);
    }

    public static Object getSingleObject(String sql, List params, Class type, String identifier) {
        return first(query(sql, params, identifier, type), null);
    }

    /**
     * 分页查询（MySQL 的 limit），pageNo 从1开始
     */
    public static List getPagingObject(String sql, List params, int pageNo, int pageSize, Class type,
            String identifier) {
        List pageParams = new ArrayList(params);
        pageParams.add(Integer.valueOf((pageNo - 1) * pageSize));
        pageParams.add(Integer.valueOf(pageSize));
        return query(sql + " limit ?,?", pageParams, identifier, type);
    }

    public static boolean executeUpdate(String sql, List params) {
        return executeUpdate(sql, params, null);
    }

    public static boolean executeUpdate(String sql, List params, String identifier) {
        LinkedHashMap sqlMap = new LinkedHashMap(1);
        sqlMap.put(sql, params);
        return executeMultiUpdate(sqlMap, identifier);
    }

    public static boolean executeUpdate(LinkedHashMap sqlMap, String identifier) {
        return executeMultiUpdate(sqlMap, identifier);
    }

    public static boolean executeMultiUpdate(LinkedHashMap sqlMap) {
        return executeMultiUpdate(sqlMap, null);
    }

    /**
     * 按 map 的顺序在一个事务中执行每条 SQL；值为一组参数，或多组参数（逐组执行）。失败时回滚并返回 false
     */
    public static boolean executeMultiUpdate(LinkedHashMap sqlMap, String identifier) {
        Connection conn = null;
        String sql = null;
        try {
            conn = getConnection(identifier);
            conn.setAutoCommit(false);
            for (Iterator it = sqlMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                sql = (String) entry.getKey();
                List params = (List) entry.getValue();
                PreparedStatement ps = conn.prepareStatement(sql);
                if (params != null && !params.isEmpty() && params.get(0) instanceof List) {
                    for (Object row : params) {
                        setParams(ps, (List) row);
                        ps.executeUpdate();
                    }
                } else {
                    setParams(ps, params);
                    ps.executeUpdate();
                }
            }
            conn.commit();
            return true;
        } catch (SQLException e) {
            logger.error(sql, e);
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (SQLException e1) {
                    logger.warn(e1);
                }
            }
            return false;
        } finally {
            close(conn);
        }
    }
}
