// Replacement for androidx.work: what enqueueUniquePeriodicWork does with a schedule of the same name.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    /**
     * Only KEEP here; androidx's enum also has REPLACE and UPDATE.
     */
    KEEP
}
