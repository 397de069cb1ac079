/*
 * Declares an empty class with no members or behaviour.
 */
package com.dalrafen.fxwallet

class SimulatorWalletPolicy
