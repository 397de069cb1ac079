package unnamed

/**
 * Reports a broken startup or storage state by throwing IllegalStateException with the given
 * message; no call returns.
 */
object StateErrorReporter {
    /**
     * JvmStatic lets Java call report and fail directly. Both throw the same exception type.
     */
    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
