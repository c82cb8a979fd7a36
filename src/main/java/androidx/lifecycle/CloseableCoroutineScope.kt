/*
 * A coroutine scope that can be closed like any Closeable; closing cancels the context's Job and
 * with it the scope's coroutines.
 */
package androidx.lifecycle

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(override val coroutineContext:
                           CoroutineContext) : Closeable, CoroutineScope {
    
    override fun close() {
        coroutineContext.cancel()
    }
}
