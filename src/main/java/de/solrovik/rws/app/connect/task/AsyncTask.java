package de.solrovik.rws.app.connect.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Android's AsyncTask, whose results reach the main looper from whichever thread a task is
 * started, plus a one-thread executor for work that must not load a busy device further.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

	public static final Executor THREAD_POOL_EXECUTOR_MIN_SIZE = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
}
