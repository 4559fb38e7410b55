package apps.fastcharger.batterysaver;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Lets background work (AsyncTasks, loaders, threads) post back: runs the main looper until done holds, up to 5 s.
 */
public final class Background {
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
