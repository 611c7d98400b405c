/*
 * Lazily created singleton that begins, tracks and ends one statistics event through StatService,
 * passing itself as the event owner. beginEvent marks the tracker started, trackEvent adds data,
 * and endEvent drops the singleton. After endEvent, the next getInstance builds a fresh tracker
 * with started false and count 0.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class StatEventTracker {
    private static StatEventTracker instance;
    private boolean started;
    private int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private StatEventTracker() {
    }

    public static StatEventTracker getInstance() {
        if (instance == null) {
            instance = new StatEventTracker();
        }
        return instance;
    }

    public void beginEvent(Map<String, Object> map) {
        StatService service = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
        if (service != null && map != null) {
            service.beginEvent("4fe07b5de306e577c49baa22d9624e43", this, null, map);
        }
        // started becomes true even when the service is missing or map is null.
        started = true;
    }

    public void trackEvent(Map<String, Object> map) {
        StatService service = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
        if (service != null && map != null) {
            service.trackEvent(this, null, map);
        }
    }

    public void endEvent(Map<String, Object> map) {
        StatService service = (StatService) AppContextHolder.getInstance().findService(StatService.class.getName());
        if (service != null && map != null) {
            service.endEvent(this, map, null, null);
        }
        // Reset runs whether or not the service was found.
        reset();
    }

    public boolean isStarted() {
        return started;
    }

    public void reset() {
        // Only the static reference is cleared; anyone still holding this object keeps its old
        // count.
        instance = null;
        started = false;
    }
}
