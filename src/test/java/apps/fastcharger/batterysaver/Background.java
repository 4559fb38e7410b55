/*
 * Test helper that polls a condition while pumping Robolectric's main looper, so work finished on
 * other threads can deliver its results on the main thread before a test asserts.
 */
package apps.fastcharger.batterysaver;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lets background work (AsyncTasks, loaders, threads) post back: runs the main looper until done holds, up to 5 s.
 */
public final class Background {
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 100 rounds of 50 ms and returns without failing, so callers assert the
        // condition again afterwards.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * After a test: lets the loaders' threads finish and post back, so that none queries while Robolectric resets
     * the providers and hands a null cursor to the next test's main looper.
     */
    public static void drainLoaders() throws Exception {
        // Finds the support library's loader executor by name and reads its static field through
        // reflection; the cast assumes it is a ThreadPoolExecutor.
        ThreadPoolExecutor loaders = (ThreadPoolExecutor) Class.forName("android.support.v4.content.ModernAsyncTask")
                .getField("THREAD_POOL_EXECUTOR").get(null);
        // Done only when no loader task is running or queued and the main looper has nothing
        // pending.
        waitFor(() -> loaders.getActiveCount() == 0 && loaders.getQueue().isEmpty()
                && ShadowLooper.shadowMainLooper().isIdle());
    }
}
