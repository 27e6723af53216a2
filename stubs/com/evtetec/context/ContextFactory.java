/* 平台替身：当前请求（线程）的上下文。 */
package com.evtetec.context;

public class ContextFactory {

    private static final ThreadLocal<Context> current = new ThreadLocal<Context>();

    public static Context getContext() {
        return current.get();
    }

    /**
     * 宿主在处理请求前设置
     */
    public static void setContext(Context context) {
        current.set(context);
    }
}
