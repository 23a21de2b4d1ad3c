// Stand-in for WorkManager (androidx.work, not served): a worker whose work is a suspending function.
package androidx.work

import android.content.Context
import kotlinx.coroutines.runBlocking

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker(appContext, params) {

    abstract suspend fun doWork(): Result

    final override fun runWork(): Result = runBlocking { doWork() }
}
