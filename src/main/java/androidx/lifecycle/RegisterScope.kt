/*
 * Makes the lifecycle scope observe its lifecycle; if the lifecycle is already DESTROYED, the only
 * state below INITIALIZED, the scope is cancelled instead.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun registerScope(scope: CoroutineScope, lifecycleScope: LifecycleCoroutineScopeImpl) {
    if (lifecycleScope.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycleScope.lifecycle.addObserver(lifecycleScope)
    } else {
        scope.coroutineContext.cancel()
    }
}
