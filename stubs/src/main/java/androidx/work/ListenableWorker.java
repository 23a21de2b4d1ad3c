// Stand-in for WorkManager (androidx.work, not served): the base of every worker and its results.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext.getApplicationContext();
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final java.util.UUID getId() {
        return workerParams.getId();
    }

    /** Runs the work on the calling thread; WorkManager calls it on its own background thread. */
    public abstract Result runWork();

    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result retry() {
            return new Retry();
        }

        public static Result failure() {
            return new Failure();
        }

        static final class Success extends Result {
        }

        static final class Retry extends Result {
        }

        static final class Failure extends Result {
        }
    }
}
