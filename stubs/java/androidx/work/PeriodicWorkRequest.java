// Replacement for androidx.work's PeriodicWorkRequest: work that runs now and then every interval.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {

    public static final class Builder {
        private final PeriodicWorkRequest request = new PeriodicWorkRequest();

        public Builder(Class<? extends Worker> workerClass, long interval, TimeUnit unit) {
            request.workerClass    = workerClass;
            // There is no 15-minute minimum here; androidx raises shorter intervals to it.
            request.intervalMillis = unit.toMillis(interval);
        }

        public PeriodicWorkRequest build() {
            return request;
        }
    }
}
