// Replacement for androidx.work's WorkRequest: which Worker to run, and how often.
package androidx.work;

/**
 * There is no id or tags here, unlike androidx's WorkRequest.
 */
public abstract class WorkRequest {

    Class<? extends Worker> workerClass;
    long                    intervalMillis;   // 0: runs once
}
