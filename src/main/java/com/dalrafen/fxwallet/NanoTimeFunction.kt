/*
 * Supplies System.nanoTime as a function, DeviceKeyPromptTimings' default clock.
 */
package com.dalrafen.fxwallet

internal class NanoTimeFunction : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
