package com.dalrafen.fxwallet;

import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import unnamed.StateErrorReporter;
import unnamed.WhenErrors;

/**
 * Settles the startup storage origin according to the inspection decision and returns the
 * inspection or the transaction outcome.
 */
public final class StartupOriginInitializer implements Function0 {
    public final RestoredInstallationIsolation isolation;

    @Override
    public final Object invoke() {
        RestoredInstallationIsolation restoredInstallationIsolation = this.isolation;
        Pair pair = restoredInstallationIsolation.inspect();
        StartupOriginKeys startupOriginKeys = restoredInstallationIsolation.originKeys;
        String str = restoredInstallationIsolation.bindingId;
        StartupStorageInspection startupStorageInspection = (StartupStorageInspection) pair.getFirst();
        RestoredInstallationIsolation.Transaction transaction = (RestoredInstallationIsolation.Transaction) pair.getSecond();
        StartupStorageDecision startupStorageDecision = startupStorageInspection.getDecision();
        switch (startupStorageDecision) {
            // An unknown decision, or resume without a stored transaction, fails instead of
            // guessing a state.
            case unknown:
                StateErrorReporter.fail("startup_origin_unconfirmed");
                return null;
            case local:
                return startupStorageInspection;
            case fresh:
            case upgrade: {
                String originId;
                // Fresh installs and upgrades get a new random origin id; its key is created and
                // the transaction record written before publishing, so it can be resumed.
                RestoredInstallationIsolation.Origin origin = new RestoredInstallationIsolation.Origin(Objects.requireNonNull(originId = UUID.randomUUID().toString()), str, null);
                ((AndroidStartupOriginKeys) startupOriginKeys).createOriginKey(originId);
                // The transaction mode records whether this was an upgrade or a first setup.
                String mode = startupStorageInspection.getDecision() == StartupStorageDecision.upgrade ? "upgrade" : "establish";
                RestoredInstallationIsolation.Transaction transaction3 = new RestoredInstallationIsolation.Transaction(origin, mode, "publishing");
                restoredInstallationIsolation.writeTransactionRecord(transaction3);
                return restoredInstallationIsolation.publish(transaction3);
            }
            case restored: {
                String originId;
                // A restored install gets a new origin with a second random id, and is recorded as
                // "moving" before isolation starts.
                RestoredInstallationIsolation.Origin origin = new RestoredInstallationIsolation.Origin(Objects.requireNonNull(originId = UUID.randomUUID().toString()), str, UUID.randomUUID().toString());
                ((AndroidStartupOriginKeys) startupOriginKeys).createOriginKey(originId);
                RestoredInstallationIsolation.Transaction transaction2 = new RestoredInstallationIsolation.Transaction(origin, "isolate", "moving");
                restoredInstallationIsolation.writeTransactionRecord(transaction2);
                return restoredInstallationIsolation.continueTransaction(transaction2);
            }
            case resume:
                // Resume continues the isolation from the stored transaction rather than creating
                // a new origin.
                if (transaction != null) {
                    return restoredInstallationIsolation.continueTransaction(transaction);
                }
                StateErrorReporter.fail("startup_origin_unconfirmed");
                return null;
            default:
                WhenErrors.noBranchMatched();
                return null;
        }
    }

    public StartupOriginInitializer(RestoredInstallationIsolation restoredInstallationIsolation) {
        this.isolation = restoredInstallationIsolation;
    }
}
