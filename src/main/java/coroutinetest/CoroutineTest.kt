package coroutinetest

import coroutinetest.a_2
import java.util.concurrent.CancellationException

/**
 * Runs [testBody] on [testContext] and fails if the context recorded any
 * exception other than a cancellation.
 */
@Deprecated(
        "This API has been deprecated to integrate with Structured Concurrency.",
        ReplaceWith("testContext.runBlockingTest(testBody)", "kotlin.coroutines.test"),
        level = DeprecationLevel.ERROR
)
/**
 * ERROR-level deprecation makes any call fail to compile.
 */
fun runInTestContext(
        testContext: a_2 = a_2(),
        testBody: a_2.() -> Unit
): Unit {
    testContext.testBody()
    // Cancellations are ignored. Any other recorded exception fails after the body returns.
    if (testContext.G().any { it !is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n${testContext.G()}")
    }
}
