/*
 * Lists the outcomes that RestoredInstallationIsolation.inspect can return, from local data to
 * unknown.
 */
package com.dalrafen.fxwallet

enum class StartupStorageDecision {
  local,
  fresh,
  upgrade,
  restored,
  resume,
  unknown,
}
