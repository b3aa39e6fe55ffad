package coroutinetest

import kotlinx.coroutines.test.TestCoroutineContext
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
        testContext: TestCoroutineContext = TestCoroutineContext(),
        testBody: TestCoroutineContext.() -> Unit
): Unit {
    testContext.testBody()
    // Cancellations are ignored. Any other recorded exception fails after the body returns.
    if (testContext.exceptions.any { it !is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n${testContext.exceptions}")
    }
}
