package apps.fastcharger.batterysaver.service;

import java.util.TimerTask;

/**
 * Task that checks available memory.
 */
class MemoryCheckTask extends TimerTask {

    private final WatchMemoryService service;

    MemoryCheckTask(WatchMemoryService service) {
        this.service = service;
    }

    @Override
    public void run() {
    	// only process the display limitation when we have period of time
        if (service.isDrained() && service.isLimitedTime()) {
            // Saving the time after showing starts the quiet period of remainingMinutes.
            service.showNotification();
            service.saveNotifiedTime();
        }
    }
}
