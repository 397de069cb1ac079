/*
 * Declares an empty class with no fields, methods or state.
 */
package com.dalrafen.fxwallet

class DeviceKeyBiometricStatus
