/*
 * Adapts ThreadLocalRandom to the Kotlin Random API, giving each calling thread its own generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Random source backed by the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    /**
     * Looked up on every access, so never cached across threads.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
