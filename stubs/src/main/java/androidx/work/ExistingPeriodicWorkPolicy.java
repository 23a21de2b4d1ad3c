// Stand-in for WorkManager (androidx.work, not served).
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    REPLACE, KEEP
}
