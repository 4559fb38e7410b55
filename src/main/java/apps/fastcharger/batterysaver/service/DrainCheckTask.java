/*
 * Timer job that raises the service's memory notification and records its time, but only when
 * memory is low and the notification interval has elapsed.
 */
package apps.fastcharger.batterysaver.service;

import java.util.TimerTask;

/**
 * Task that checks if battery has been drained.
 */
final class DrainCheckTask extends TimerTask {
    private final WatchMemoryService service;

    DrainCheckTask(WatchMemoryService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.isDrained() && service.isLimitedTime()) {
            service.showNotification();
            service.saveNotifiedTime();
        }
    }
}
