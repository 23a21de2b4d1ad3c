// Stand-in for WorkManager (androidx.work, not served). Requests run on one background thread of the process
// rather than through the system job scheduler: a request waits while its network constraint is unmet, a worker
// asking to retry runs again after its backoff, a periodic request runs again after its interval. Nothing is
// kept across process restarts.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final long MAX_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(5);
    private static WorkManager instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Work> uniqueWork = new HashMap<>();
    private final Map<UUID, MutableLiveData<WorkInfo>> infos = new HashMap<>();
    private Context context;

    private WorkManager() {
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (keepsExisting(uniqueWorkName, policy == ExistingWorkPolicy.KEEP)) {
            return;
        }
        enqueue(uniqueWorkName, request, 0L);
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                       PeriodicWorkRequest request) {
        if (keepsExisting(uniqueWorkName, policy == ExistingPeriodicWorkPolicy.KEEP)) {
            return;
        }
        enqueue(uniqueWorkName, request, request.intervalMillis);
    }

    public synchronized LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        return liveData(id);
    }

    private boolean keepsExisting(String name, boolean keep) {
        Work existing = uniqueWork.get(name);
        if (existing == null || existing.finished) {
            return false;
        }
        if (keep) {
            return true;
        }
        existing.cancel();
        return false;
    }

    private void enqueue(String name, WorkRequest request, long intervalMillis) {
        Work work = new Work(request, intervalMillis);
        uniqueWork.put(name, work);
        work.schedule(0L);
    }

    private MutableLiveData<WorkInfo> liveData(UUID id) {
        MutableLiveData<WorkInfo> data = infos.get(id);
        if (data == null) {
            data = new MutableLiveData<>();
            infos.put(id, data);
        }
        return data;
    }

    private void publish(UUID id, WorkInfo.State state) {
        synchronized (this) {
            liveData(id).postValue(new WorkInfo(id, state));
        }
    }

    private boolean constraintsMet(Constraints constraints) {
        if (constraints.getRequiredNetworkType() == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private final class Work implements Runnable {
        final WorkRequest request;
        final long intervalMillis;
        int attempts;
        volatile boolean finished;
        ScheduledFuture<?> future;

        Work(WorkRequest request, long intervalMillis) {
            this.request = request;
            this.intervalMillis = intervalMillis;
        }

        void schedule(long delayMillis) {
            publish(request.getId(), WorkInfo.State.ENQUEUED);
            future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
        }

        void cancel() {
            finished = true;
            if (future != null) {
                future.cancel(false);
            }
            publish(request.getId(), WorkInfo.State.CANCELLED);
        }

        @Override
        public void run() {
            if (finished) {
                return;
            }
            if (!constraintsMet(request.constraints)) {
                schedule(request.backoffMillis);
                return;
            }
            publish(request.getId(), WorkInfo.State.RUNNING);
            ListenableWorker.Result result;
            try {
                result = newWorker().runWork();
            } catch (Exception e) {
                result = ListenableWorker.Result.failure();
            }
            if (finished) {
                return;
            }
            if (result instanceof ListenableWorker.Result.Retry) {
                attempts++;
                schedule(backoff());
            } else if (intervalMillis > 0) {
                attempts = 0;
                schedule(intervalMillis);
            } else {
                finished = true;
                publish(request.getId(), result instanceof ListenableWorker.Result.Success
                        ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED);
            }
        }

        private long backoff() {
            long delay = request.backoffPolicy == BackoffPolicy.LINEAR
                    ? request.backoffMillis * attempts
                    : request.backoffMillis << Math.min(attempts - 1, 20);
            return Math.min(delay, MAX_BACKOFF_MILLIS);
        }

        private ListenableWorker newWorker() throws Exception {
            Constructor<? extends ListenableWorker> constructor =
                    request.workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, new WorkerParameters(request.getId()));
        }
    }
}
