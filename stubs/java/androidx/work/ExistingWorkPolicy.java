// Replacement for androidx.work: what enqueueUniqueWork does with pending work of the same name.
package androidx.work;

public enum ExistingWorkPolicy {
    /**
     * Only REPLACE here; androidx's enum also has KEEP and APPEND.
     */
    REPLACE
}
