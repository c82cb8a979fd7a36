/*
 * Declares the abstract coroutine scope type that lifecycle-bound scopes extend.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class LifecycleCoroutineScope : CoroutineScope
