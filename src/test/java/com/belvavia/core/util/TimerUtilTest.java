/*
 * Tests keyed timers. Scheduling under a key already in use replaces the earlier task, which lets
 * a timeout stop an interval. Racing interval calls on one key must still leave a single
 * cancellable timer.
 */
package com.belvavia.core.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerUtilTest {

    @Test
    void timeoutIntervalAndReplace() throws Exception {
        AtomicInteger oldRuns = new AtomicInteger();
        CountDownLatch once = new CountDownLatch(1);
        TimerUtil.setTimeout("once", oldRuns::incrementAndGet, 300);
        // Reusing the key cancels the 300 ms task, which the 400 ms sleep below confirms.
        TimerUtil.setTimeout("once", once::countDown, 10);
        assertTrue(once.await(2, TimeUnit.SECONDS));

        AtomicInteger ticks = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        TimerUtil.setInterval("tick", () -> {
            ticks.incrementAndGet();
            three.countDown();
        }, 20);
        assertTrue(three.await(2, TimeUnit.SECONDS));
        // A no-op timeout on the interval's key stops the ticking. One tick already under way may
        // still land, hence the plus one.
        TimerUtil.setTimeout("tick", () -> { }, 1);
        int stopped = ticks.get();

        Thread.sleep(400);
        assertEquals(0, oldRuns.get());
        assertTrue(ticks.get() <= stopped + 1);
    }

    @Test
    void concurrentIntervalsOnOneKey() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CyclicBarrier barrier = new CyclicBarrier(2);
        Callable<Object> set = () -> {
            barrier.await();
            TimerUtil.setInterval("race", runs::incrementAndGet, 5);
            return null;
        };
        ExecutorService pool = Executors.newFixedThreadPool(2);
        for (int i = 0; i < 200; i++) {
            // The barrier releases both threads together for 200 rounds, so any interval orphaned
            // by the race would keep counting.
            for (Future<Object> f : pool.invokeAll(List.of(set, set))) {
                f.get();
            }
        }
        pool.shutdown();
        TimerUtil.setTimeout("race", () -> { }, 1);
        // The pause lets in-flight runs finish before the count is sampled.
        Thread.sleep(50);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
    }
}
