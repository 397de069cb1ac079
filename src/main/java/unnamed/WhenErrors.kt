package unnamed

/** Thrown where an exhaustive when meets a value it does not list. */
object WhenErrors {
    /**
     * The Nothing return tells Kotlin callers that control never continues past this call.
     */
    @JvmStatic
    fun noBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
