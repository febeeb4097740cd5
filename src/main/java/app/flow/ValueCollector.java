/*
 * Declares a direct way and a coroutine Continuation-based way to emit a value.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ValueCollector {
    void emitAndAwait(Object t);

    Object emit(Object t, Continuation<? super Unit> continuation);
}
