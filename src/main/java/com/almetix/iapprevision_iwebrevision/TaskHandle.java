package com.almetix.iapprevision_iwebrevision;

/**
 * 异步批注解析任务句柄
 */
public interface TaskHandle {

    /**
     * 开启异步任务
     */
    void start();

    /**
     * 停止异步任务
     * @param mayInterruptIfRunning 如果任务正在执行，是否中止执行？
     */
    void cancel( boolean mayInterruptIfRunning );
}
