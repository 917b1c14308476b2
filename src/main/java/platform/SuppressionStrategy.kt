package platform

/**
 * Records an exception as suppressed by another. This base form looks up
 * Throwable.addSuppressed at run time and does nothing where the platform lacks it;
 * subclasses call the method directly when they know it is there.
 */
open class SuppressionStrategy {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Adds exception to cause's suppressed list. With no method found, nothing happens.
        addSuppressedMethod?.invoke(cause, exception)
    }

    private companion object {
        /**
         * Looked up once, by name and a single Throwable parameter. It is null where the runtime
         * lacks it.
         */
        val addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
