// Stand-in for AndroidX Activity's ActivityResult (not served here): the result code of an activity.
package androidx.activity.result;

public final class ActivityResult {
    /**
     * Drops the result intent AndroidX keeps.
     */
    private final int resultCode;

    public ActivityResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
