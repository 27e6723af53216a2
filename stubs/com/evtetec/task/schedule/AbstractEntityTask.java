/* 平台替身：调度任务的基类，调度器按数据源运行。 */
package com.evtetec.task.schedule;

public abstract class AbstractEntityTask {

    /**
     * 调度器对数据源 identifier 运行任务
     */
    public boolean run(String identifier) {
        return execute(identifier);
    }

    protected abstract boolean execute(String identifier);
}
