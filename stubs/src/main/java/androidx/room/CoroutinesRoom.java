// Stand-in for room-ktx's CoroutinesRoom (room-ktx is not served), the call that Room's generated code
// makes for a suspending DAO method: it runs the generated callable on the database's transaction or
// query executor and resumes the caller with its result.
package androidx.room;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

public class CoroutinesRoom {

    public static <R> Object execute(RoomDatabase db, boolean inTransaction, Callable<R> callable,
                                     Continuation<? super R> continuation) {
        return BuildersKt.withContext(
                ExecutorsKt.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor()),
                (scope, innerContinuation) -> {
                    try {
                        return callable.call();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                },
                continuation);
    }
}
