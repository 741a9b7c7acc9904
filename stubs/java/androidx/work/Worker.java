// Replacement for androidx.work's Worker: work that WorkManager runs off the main thread.
package androidx.work;

import android.content.Context;

public abstract class Worker {

    /** SUCCESS ends the run; RETRY runs the same work again after a backoff. */
    public enum Result {
        /**
         * There is no failure() here; androidx's Result also has failure() and output data.
         */
        SUCCESS, RETRY;

        public static Result success() { return SUCCESS; }
        public static Result retry()   { return RETRY; }
    }

    private final Context context;

    public Worker(Context context, WorkerParameters params) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public abstract Result doWork();
}
