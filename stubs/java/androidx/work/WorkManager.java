// Replacement for androidx.work's WorkManager: runs unique work off the main thread, one run at a
// time, again after a backoff on retry, and every interval for periodic work.
package androidx.work;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkManager {

    private static final long  BACKOFF_MILLIS = 30_000;
    private static WorkManager instance;

    private final Context                  app;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    // The request each unique name stands for; a scheduled run of any other does nothing.
    private final Map<String, WorkRequest> current  = new ConcurrentHashMap<>();

    private WorkManager(Context app) {
        this.app = app;
    }

    /** One per app. */
    public static synchronized WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        return instance != null && instance.app == app ? instance : (instance = new WorkManager(app));
    }

    /** REPLACE: pending work of that name is dropped and the new work runs now. */
    public void enqueueUniqueWork(String name, ExistingWorkPolicy policy,
                                  OneTimeWorkRequest request) {
        current.put(name, request);
        schedule(name, request, 0);
    }

    /** KEEP: a schedule of that name stays as it is. */
    public void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy,
                                          PeriodicWorkRequest request) {
        // The policy is ignored and every call keeps an existing schedule, whereas androidx
        // applies the policy passed.
        if (current.putIfAbsent(name, request) == null) schedule(name, request, 0);
    }

    private void schedule(String name, WorkRequest request, long delayMillis) {
        executor.schedule(() -> run(name, request), delayMillis, TimeUnit.MILLISECONDS);
    }

    private void run(String name, WorkRequest request) {
        if (current.get(name) != request) return;
        Worker.Result result;
        try {
            result = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(app, new WorkerParameters()).doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (current.get(name) != request)     return;
        // Retries always wait a fixed 30 s, whereas androidx defaults to an exponential backoff
        // starting at 30 s.
        if (result == Worker.Result.RETRY)    schedule(name, request, BACKOFF_MILLIS);
        else if (request.intervalMillis > 0) schedule(name, request, request.intervalMillis);
        else                                 current.remove(name, request);
    }
}
