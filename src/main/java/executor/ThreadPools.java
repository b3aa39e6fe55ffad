/*
 * Holds two fixed pools of three threads each, created on first request by their getters. Every
 * later caller of a getter shares that pool's three workers.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static ExecutorService firstPool; // 一级线程池
    public static ExecutorService secondPool; // 二级线程池

    public static ExecutorService getSecondPool() { // 获取二级线程池
        if (secondPool == null) {
            // The first call creates the pool and later calls return the same instance. Because
            // the fields are public, reading them directly before any getter call gives null.
            secondPool = Executors.newFixedThreadPool(3);
        }
        return secondPool;
    }

    public static ExecutorService getFirstPool() { // 获取一级线程池
        if (firstPool == null) {
            firstPool = Executors.newFixedThreadPool(3);
        }
        return firstPool;
    }
}
