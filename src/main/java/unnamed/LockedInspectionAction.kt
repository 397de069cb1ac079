package unnamed

import com.dalrafen.fxwallet.RestoredInstallationIsolation

/** Inspects the startup storage; run under the startup lock, it yields the inspection alone. */
class LockedInspectionAction(val kind: Int, val isolation: RestoredInstallationIsolation) : () -> Any? {
    /**
     * Returns only the first element of the pair that inspect gives back. The rest is dropped.
     */
    override fun invoke(): Any? = isolation.inspect().first
}
