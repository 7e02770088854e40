/*
 * Runs background work on one shared pool created on first use. The SynchronousQueue holds no
 * waiting tasks, so a task that finds no idle thread gets a new thread, effectively without a cap.
 * One core thread stays alive, and extra idle threads end after 60 seconds.
 */
package com.example.dudao.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
	private static ThreadPoolExecutor threadPool;
	private static int corePoolSize = 1;
	private static int maximumPoolSize = Integer.MAX_VALUE;
	private static long keepAliveTime = 60;
	private static TimeUnit unit = TimeUnit.SECONDS;

	public static void execute(Runnable run) {
		createThreadPool();
		threadPool.execute(run);
	}

	public static <T> Future<T> submit(Callable<T> task) {
		createThreadPool();
		Future<T> future = threadPool.submit(task);
		return future;
	}

	private static void createThreadPool() {
		if (threadPool == null) {
			threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize ,
					keepAliveTime, unit,
					new SynchronousQueue<Runnable>());
		}
	}
}
