/*
 * Provides one shared executor for image tasks, sized from the CPU count.
 */
package de.fenvovex.thankslocals.images;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ImageThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * For example, 4 CPUs give 5 core and 9 maximum threads. Threads above the core start only
     * when this 128-slot queue is full, and further tasks are then rejected with
     * ThreadPoolExecutor's default abort policy.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);

    private static final Executor IMAGE_THREAD_POOL_EXECUTOR;

    static {
        IMAGE_THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, sPoolWorkQueue);
    }

    public static Executor getInstance() {
        return IMAGE_THREAD_POOL_EXECUTOR;
    }
}
