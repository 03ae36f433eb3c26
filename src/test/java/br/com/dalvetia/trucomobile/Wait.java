package br.com.dalvetia.trucomobile;

import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * The app's timers are real threads that post to the main looper: waits in a bounded loop,
 * running the main looper and moving its clock (animations) until the condition holds.
 */
final class Wait {

    /**
     * A condition that already holds returns without sleeping. Each turn sleeps 20 ms of real time
     * for the timer threads and moves the looper clock by 20 ms.
     */
    static void until(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The timeout is checked only between evaluations of the condition.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the timers and animations run for a while, whatever happens. */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The extra second keeps the inner timeout from firing before the time has passed.
        until("time to pass", ms + 1000, () -> System.currentTimeMillis() > end);
    }
}
