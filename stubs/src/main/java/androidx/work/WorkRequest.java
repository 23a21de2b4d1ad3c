// Stand-in for WorkManager (androidx.work, not served): a request to run a worker, with its backoff.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public static final long MIN_BACKOFF_MILLIS = 10_000L;

    private final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;
    final BackoffPolicy backoffPolicy;
    final long backoffMillis;

    WorkRequest(Builder<?, ?> builder) {
        workerClass = builder.workerClass;
        constraints = builder.constraints;
        backoffPolicy = builder.backoffPolicy;
        backoffMillis = builder.backoffMillis;
    }

    public UUID getId() {
        return id;
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        Constraints constraints = new Constraints.Builder().build();
        BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
        long backoffMillis = MIN_BACKOFF_MILLIS;

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @SuppressWarnings("unchecked")
        public B setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setBackoffCriteria(BackoffPolicy backoffPolicy, long backoffDelay, TimeUnit timeUnit) {
            this.backoffPolicy = backoffPolicy;
            this.backoffMillis = Math.max(MIN_BACKOFF_MILLIS, timeUnit.toMillis(backoffDelay));
            return (B) this;
        }

        public abstract W build();
    }
}
