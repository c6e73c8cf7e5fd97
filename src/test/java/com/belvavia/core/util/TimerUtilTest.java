package com.belvavia.core.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerUtilTest {

    @Test
    void timeoutIntervalAndReplace() throws Exception {
        AtomicInteger oldRuns = new AtomicInteger();
        CountDownLatch once = new CountDownLatch(1);
        TimerUtil.setTimeout("once", oldRuns::incrementAndGet, 300);
        TimerUtil.setTimeout("once", once::countDown, 10);
        assertTrue(once.await(2, TimeUnit.SECONDS));

        AtomicInteger ticks = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        TimerUtil.setInterval("tick", () -> {
            ticks.incrementAndGet();
            three.countDown();
        }, 20);
        assertTrue(three.await(2, TimeUnit.SECONDS));
        TimerUtil.setTimeout("tick", () -> { }, 1);
        int stopped = ticks.get();

        Thread.sleep(400);
        assertEquals(0, oldRuns.get());
        assertTrue(ticks.get() <= stopped + 1);
    }
}
