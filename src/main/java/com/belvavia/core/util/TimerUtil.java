package com.belvavia.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimerUtil {
    /**
     * The 20 threads are shared by all keys.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(20);

    private static final Map<String, ScheduledFuture<?>> futureMap = new ConcurrentHashMap<>();

    public static synchronized void setTimeout(String key, Runnable runnable, long delay) {
        // Reusing a key cancels its previous task, interrupting it if it is running. Finished
        // tasks stay in the map. Both setters hold the class lock, so a key has one task at a time.
        ScheduledFuture<?> future = futureMap.get(key);
        if (future != null) {
            future.cancel(true);
        }
        future = scheduler.schedule(runnable,delay,TimeUnit.MILLISECONDS);
        futureMap.put(key,future);
    }

    public static synchronized void setInterval(String key, Runnable runnable, long delay) {
        ScheduledFuture<?> future = futureMap.get(key);
        if (future != null) {
            future.cancel(true);
        }
        // The first run comes after delay, then one run every delay ms. delay must be positive,
        // and an exception in a run stops later runs.
        future = scheduler.scheduleAtFixedRate(runnable,delay,delay,TimeUnit.MILLISECONDS);
        futureMap.put(key,future);
    }

}
