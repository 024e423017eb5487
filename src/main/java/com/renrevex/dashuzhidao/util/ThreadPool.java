/*
 * One process-wide cached pool: each task runs at once on an idle thread or a new one, with no
 * queue and no thread cap.
 */
package com.renrevex.dashuzhidao.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，用于阻塞的网络请求(如解析下载地址)
 */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
