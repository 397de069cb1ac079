/*
 * Throws a DeviceKeyChannel.Failure with the given message from a method that declares no checked
 * exceptions, by passing it through the generic rethrow.
 */
package com.dalrafen.fxwallet;

public final class FailureThrower {
    public static void throwFailure(String message) {
        try {
            throw new DeviceKeyChannel.Failure(message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
