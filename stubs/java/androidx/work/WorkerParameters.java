// Replacement for androidx.work: the parameters WorkManager hands to each Worker it creates.
package androidx.work;

/**
 * Holds nothing here, whereas androidx's carries the work id and input data.
 */
public final class WorkerParameters {
}
