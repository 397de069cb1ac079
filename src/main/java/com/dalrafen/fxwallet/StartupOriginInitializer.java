/*
 * Chooses the startup origin from the storage inspection returned by isolation.inspect() and acts
 * on its decision. A local decision returns the inspection itself. Fresh, upgrade and restored
 * create a new origin and its key, write a transaction record, and then publish or continue it.
 * Resume continues the transaction found by the inspection. Unknown, or resume without a
 * transaction, goes to StateErrorReporter.fail.
 */
package com.dalrafen.fxwallet;

import java.util.UUID;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import unnamed.StateErrorReporter;
import unnamed.WhenErrors;

public final class StartupOriginInitializer implements Function0 {
    public final RestoredInstallationIsolation isolation;

    @Override
    public final Object invoke() {
        RestoredInstallationIsolation isolation = this.isolation;
        Pair<StartupStorageInspection, RestoredInstallationIsolation.Transaction> pair = isolation.inspect();
        StartupOriginKeys originKeys = isolation.originKeys;
        String bindingId = isolation.bindingId;
        StartupStorageInspection inspection = pair.getFirst();
        RestoredInstallationIsolation.Transaction transaction = pair.getSecond();
        switch (inspection.getDecision()) {
            case unknown:
                StateErrorReporter.fail("startup_origin_unconfirmed");
                return null;
            case local:
                return inspection;
            case fresh:
            // Fresh and upgrade share this branch and differ only in the mode string, "establish"
            // or "upgrade". Their origin has a null third value.
            case upgrade: {
                String originId = UUID.randomUUID().toString();
                RestoredInstallationIsolation.Origin origin = new RestoredInstallationIsolation.Origin(originId, bindingId, null);
                originKeys.createOriginKey(originId);
                String mode = inspection.getDecision() == StartupStorageDecision.upgrade ? "upgrade" : "establish";
                RestoredInstallationIsolation.Transaction publishing = new RestoredInstallationIsolation.Transaction(origin, mode, "publishing");
                isolation.writeTransactionRecord(publishing);
                return isolation.publish(publishing);
            }
            case restored: {
                String originId = UUID.randomUUID().toString();
                // Unlike the fresh and upgrade branch, a restored origin gets a second random UUID
                // as its third value. It also starts in state "moving" with mode "isolate".
                RestoredInstallationIsolation.Origin origin = new RestoredInstallationIsolation.Origin(originId, bindingId, UUID.randomUUID().toString());
                originKeys.createOriginKey(originId);
                RestoredInstallationIsolation.Transaction moving = new RestoredInstallationIsolation.Transaction(origin, "isolate", "moving");
                isolation.writeTransactionRecord(moving);
                return isolation.continueTransaction(moving);
            }
            case resume:
                if (transaction != null) {
                    return isolation.continueTransaction(transaction);
                }
                StateErrorReporter.fail("startup_origin_unconfirmed");
                return null;
            // Reached only for a decision value not listed above.
            default:
                WhenErrors.noBranchMatched();
                return null;
        }
    }

    public StartupOriginInitializer(RestoredInstallationIsolation isolation) {
        this.isolation = isolation;
    }
}
